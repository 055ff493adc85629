package mayday.visualization;

import java.util.List;

import javax.swing.JScrollPane;

import mayday.core.DataSet;

/**
 * Opens a window with the probes of the probe lists in a table.
 */
public class TabularProbeListViewerPlugin extends VisualizationPlugin {
	
	public void run(List probeLists, DataSet dataSet) {
		Visualizer visualizer = new Visualizer(probeLists, dataSet);
		TabularProbeListViewer table = new TabularProbeListViewer(visualizer);
		visualizer.getViewer().addProbeListViewerListener(table);
		visualizer.showView("Table", new JScrollPane(table));
	}
}
