/*
 * Keeps objects in a Vector in insertion order; getObjects returns the Vector itself, so callers
 * can insert or move entries at given positions.
 */
package mayday.core;

import java.util.List;
import java.util.Vector;

/**
 * An ordered list of probe lists.
 */
public class ProbeListContainer {
	
	private Vector objects = new Vector();
	
	public List getObjects() {
		return this.objects;
	}
	
	public int getNumberOfObjects() {
		return this.objects.size();
	}
	
	public void addObject(Object object) {
		this.objects.add(object);
	}
	
	public void removeObject(Object object) {
		// Removes only the first equal entry; nothing changes if it is absent.
		this.objects.remove(object);
	}
	
	public boolean contains(Object object) {
		return this.objects.contains(object);
	}
	
	public void clear() {
		this.objects.clear();
	}
}
