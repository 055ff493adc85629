package mayday.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the master table: an identifier (the name of its annotation) and one value per
 * experiment. It knows the probe lists that hold it.
 */
public class Probe {
	
	private Annotation annotation;
	private double[] values;
	private List probeLists = new ArrayList();
	
	public Probe(String identifier, double[] values) {
		this.annotation = new Annotation(identifier);
		this.values = values;
	}
	
	public Annotation getAnnotation() {
		return this.annotation;
	}
	
	public int getNumberOfExperiments() {
		return this.values.length;
	}
	
	public double getValue(int experiment) {
		return this.values[experiment];
	}
	
	/**
	 * Every probe list that was given this probe with ProbeList.addProbe.
	 */
	public List getProbeLists() {
		return this.probeLists;
	}
	
	/**
	 * The identifier.
	 */
	public String toString() {
		return this.annotation.getName();
	}
}
