package mayday.core;

import java.awt.Color;
import java.util.ArrayList;

/**
 * A named, coloured list of probes, in the order they were added.
 */
public class ProbeList {
	
	private Annotation annotation;
	private Color color;
	// package-private: the viewer's selection adds to it without registering with the probes
	ArrayList probes = new ArrayList();
	
	public ProbeList(String name, Color color) {
		this.annotation = new Annotation(name);
		this.color = color;
	}
	
	/**
	 * Adds the probe and registers this list with it.
	 */
	public void addProbe(Probe probe) {
		this.probes.add(probe);
		probe.getProbeLists().add(this);
	}
	
	public Annotation getAnnotation() {
		return this.annotation;
	}
	
	public Color getColor() {
		return this.color;
	}
	
	public int getNumberOfProbes() {
		return this.probes.size();
	}
	
	public Probe getProbe(int index) {
		return (Probe)this.probes.get(index);
	}
	
	/**
	 * Checks for a probe by its identifier.
	 */
	public boolean contains(String identifier) {
		for (int i=0; i<this.probes.size(); i++) 
			if (this.probes.get(i).toString().equals(identifier)) return true;
		return false;
	}
}
