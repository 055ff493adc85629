package mayday.visualization;

import java.awt.Component;
import java.util.List;

import javax.swing.JFrame;

import mayday.core.DataSet;
import mayday.core.ProbeListViewer;

/**
 * One window over one probe list viewer, showing the view that a plug-in gives it.
 */
public class Visualizer extends JFrame {
	
	private ProbeListViewer viewer;
	
	public Visualizer(List probeLists, DataSet dataSet) {
		super(dataSet.getName());
		this.viewer = new ProbeListViewer(dataSet, probeLists);
		// closing disposes only this window
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
	
	public ProbeListViewer getViewer() {
		return this.viewer;
	}
	
	public void setViewer(ProbeListViewer viewer) {
		this.viewer = viewer;
	}
	
	public void showView(String title, Component view) {
		this.setTitle(title+" - "+this.getTitle());
		this.getContentPane().add(view);
		this.pack();
		this.setVisible(true);
	}
}
