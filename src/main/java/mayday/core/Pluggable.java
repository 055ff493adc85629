package mayday.core;

import java.util.List;

public interface Pluggable {
	
	/**
	 * Runs the plug-in on probe lists of the data set.
	 */
	public void run(List probeLists, DataSet dataSet);
}
