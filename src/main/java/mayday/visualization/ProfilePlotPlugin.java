package mayday.visualization;

import java.util.List;

import javax.swing.JScrollPane;

import mayday.core.DataSet;

/**
 * Opens a window with the profiles of the probes of the probe lists.
 */
public class ProfilePlotPlugin extends VisualizationPlugin {
	
	public void run(List probeLists, DataSet dataSet) {
		Visualizer visualizer = new Visualizer(probeLists, dataSet);
		visualizer.showView("Profile Plot", new JScrollPane(new ProfilePlot(visualizer)));
	}
}
