package mayday.core;

import java.util.List;

/**
 * The experiments and all probes of a data set.
 */
public class MasterTable {
	
	private String[] experimentNames;
	private List probes;
	private Annotation dataMode = new Annotation("Expression Values");
	
	public MasterTable(String[] experimentNames, List probes) {
		this.experimentNames = experimentNames;
		this.probes = probes;
	}
	
	public int getNumberOfExperiments() {
		return this.experimentNames.length;
	}
	
	public String getExperimentName(int experiment) {
		return this.experimentNames[experiment];
	}
	
	public List getProbes() {
		return this.probes;
	}
	
	/**
	 * The kind of values the table holds, printed as its name.
	 */
	public Annotation getDataMode() {
		return this.dataMode;
	}
	
	public TransformationMode getTransformationMode() {
		return TransformationMode.NONE;
	}
}
