/*
 * Callback a ProbeListViewer makes on each change unless silent.
 */
package mayday.core;

public interface ProbeListViewerListener {
	
	public void probeListViewerChanged(ProbeListViewerEvent e);
}
