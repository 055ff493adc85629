package mayday.core;

import java.util.EventObject;

/**
 * Tells of a change in a probe list viewer. The change is a bit mask: 1 the order of the probe
 * lists changed, 2 probe lists were added or removed, 4 the selection changed.
 */
public class ProbeListViewerEvent extends EventObject {
	
	private int change;
	
	public ProbeListViewerEvent(Object source, int change) {
		super(source);
		this.change = change;
	}
	
	public int getChange() {
		return this.change;
	}
}
