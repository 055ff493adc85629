package mayday.core;

import java.util.EventObject;

/**
 * Tells of a change in the master table. The change is a bit mask.
 */
public class MasterTableEvent extends EventObject {
	
	private int change;
	
	public MasterTableEvent(Object source, int change) {
		super(source);
		this.change = change;
	}
	
	public int getChange() {
		return this.change;
	}
}
