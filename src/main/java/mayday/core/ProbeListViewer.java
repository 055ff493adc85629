package mayday.core;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * The model behind one window: the data set, the shown probe lists in priority order (the front
 * list first), the selection and the listeners. While silent, no listener is told of a change.
 */
public class ProbeListViewer extends ProbeListContainer {
	
	private DataSet dataSet;
	// not added with addProbe, so it never shows in Probe.getProbeLists()
	private ProbeList selection = new ProbeList("Selection", MaydayDefaults.Colors.SELECTION);
	private Vector listeners = new Vector();
	private boolean isSilent = false;
	
	public ProbeListViewer(DataSet dataSet, List probeLists) {
		this.dataSet = dataSet;
		for (int i=0; i<probeLists.size(); i++) 
			this.addObject(probeLists.get(i));
	}
	
	public DataSet getDataSet() {
		return this.dataSet;
	}
	
	/**
	 * The probes of every probe list not in hidden, each once, front list first. hidden may be
	 * null.
	 */
	public ArrayList getUniqueProbes(ProbeListContainer hidden) {
		LinkedHashSet unique = new LinkedHashSet();
		for (int i=0; i<this.getNumberOfObjects(); i++) {
			ProbeList probeList = (ProbeList)this.getObjects().get(i);
			if ((hidden==null) || !hidden.contains(probeList)) 
				for (int j=0; j<probeList.getNumberOfProbes(); j++) 
					unique.add(probeList.getProbe(j));
		}
		return new ArrayList(unique);
	}
	
	public ArrayList sortByProbeIdentifier(List probes, int direction) {
		return this.sort(probes, 1, 0, direction);
	}
	
	public ArrayList sortByTopPriorityProbeList(List probes, int direction) {
		return this.sort(probes, 2, 0, direction);
	}
	
	public ArrayList sortByExperiment(List probes, int experiment, int direction) {
		return this.sort(probes, 3, experiment, direction);
	}
	
	/**
	 * Stable sort by key 1 identifier, 2 top-priority probe list (a list nearer the front ranks
	 * higher) or 3 the value of the experiment. Direction 1 is ascending, 2 descending.
	 */
	private ArrayList sort(List probes, final int key, final int experiment, final int direction) {
		ArrayList sorted = new ArrayList(probes);
		Collections.sort(sorted, new Comparator() {
			public int compare(Object o1, Object o2) {
				Probe p1 = (Probe)o1;
				Probe p2 = (Probe)o2;
				int c;
				switch (key) {
					case 3:
						c = Double.compare(transform(p1.getValue(experiment)), transform(p2.getValue(experiment)));
						break;
					case 2:
						c = getObjects().indexOf(getTopPriorityProbeList(p2.getProbeLists()))
							- getObjects().indexOf(getTopPriorityProbeList(p1.getProbeLists()));
						break;
					default:
						c = p1.toString().compareTo(p2.toString());
				}
				return (direction==2)?-c:c;
			}
		});
		return sorted;
	}
	
	/**
	 * Applies the transformation mode. The identity, id 0, is the only mode in use.
	 */
	public double transform(double value) {
		return value;
	}
	
	public TransformationMode getTransformationMode() {
		return this.dataSet.getMasterTable().getTransformationMode();
	}
	
	public void setSilent(boolean silent) {
		this.isSilent = silent;
	}
	
	public ProbeList getSelection() {
		return this.selection;
	}
	
	public void clearSelection() {
		this.selection.probes.clear();
		this.fireProbeListViewerChanged(4);
	}
	
	public void addSelected(Probe probe) {
		this.selection.probes.add(probe);
		this.fireProbeListViewerChanged(4);
	}
	
	/**
	 * Checks whether a probe list of this viewer holds a probe with the identifier.
	 */
	public boolean findProbe(String identifier) {
		for (int i=0; i<this.getNumberOfObjects(); i++) 
			if (((ProbeList)this.getObjects().get(i)).contains(identifier)) return true;
		return false;
	}
	
	/**
	 * Of the given probe lists, the one nearest the front of this viewer's lists, or null.
	 */
	public ProbeList getTopPriorityProbeList(List probeLists) {
		for (int i=0; i<this.getNumberOfObjects(); i++) 
			if (probeLists.contains(this.getObjects().get(i))) return (ProbeList)this.getObjects().get(i);
		return null;
	}
	
	public void addProbeListViewerListener(ProbeListViewerListener listener) {
		this.listeners.add(listener);
	}
	
	protected void fireProbeListViewerChanged(int change) {
		if (this.isSilent) return;
		for (int i=0; i<this.listeners.size(); i++) 
			((ProbeListViewerListener)this.listeners.get(i)).probeListViewerChanged(new ProbeListViewerEvent(this, change));
	}
	
	/**
	 * Puts a probe list of the selected probes, in the next colour of the palette, at the front.
	 */
	public void newProbeListFromSelection(String name) {
		ProbeList probeList = new ProbeList(name, 
			MaydayDefaults.Colors.PROBE_LISTS[this.getNumberOfObjects() % MaydayDefaults.Colors.PROBE_LISTS.length]);
		for (int i=0; i<this.selection.getNumberOfProbes(); i++) 
			probeList.addProbe(this.selection.getProbe(i));
		this.getObjects().add(0, probeList);
		this.fireProbeListViewerChanged(2);
	}
	
	private void moveProbeList(ProbeList probeList, int position) {
		this.getObjects().remove(probeList);
		this.getObjects().add(position, probeList);
		this.fireProbeListViewerChanged(1);
	}
	
	private boolean isSelectionEmpty() {
		if (this.selection.getNumberOfProbes()>0) return false;
		JOptionPane.showMessageDialog(null, "No probe is selected.", "Information", JOptionPane.INFORMATION_MESSAGE);
		return true;
	}
	
	public AbstractAction getNewProbeListFromSelectionAction() {
		return new NewProbeListFromSelectionAction();
	}
	
	public LookupProbeIdentifierAction getLookupProbeIdentifierEnsemblAction() {
		return new LookupProbeIdentifierAction("Ensembl", MaydayDefaults.ENSEMBL_SEARCH_URL);
	}
	
	public LookupProbeIdentifierAction getLookupProbeIdentifierSGDAction() {
		return new LookupProbeIdentifierAction("SGD", MaydayDefaults.SGD_SEARCH_URL);
	}
	
	public class NewProbeListFromSelectionAction extends AbstractAction {
		
		public NewProbeListFromSelectionAction() {
			super("New Probe List from Selection");
		}
		
		public void actionPerformed(ActionEvent event) {
			if (isSelectionEmpty()) return;
			String name = JOptionPane.showInputDialog(null, "Enter a name for the new probe list.");
			// cancelled or blank: nothing is made
			if ((name==null) || name.trim().equals("")) return;
			newProbeListFromSelection(name);
		}
	}
	
	/**
	 * Opens the system's web browser at a search page for the identifier of each selected probe.
	 */
	public class LookupProbeIdentifierAction extends AbstractAction {
		
		private String searchURL;
		
		public LookupProbeIdentifierAction(String name, String searchURL) {
			super(name);
			this.searchURL = searchURL;
		}
		
		public String getURL(Probe probe) {
			return this.searchURL + URLEncoder.encode(probe.toString(), StandardCharsets.UTF_8);
		}
		
		public void actionPerformed(ActionEvent event) {
			if (isSelectionEmpty()) return;
			for (int i=0; i<getSelection().getNumberOfProbes(); i++) {
				String url = this.getURL(getSelection().getProbe(i));
				try {
					Desktop.getDesktop().browse(new URI(url));
				} catch (Exception e) {
					// no desktop browsing, no browser, or it failed
					JOptionPane.showMessageDialog(null, "Could not open the web browser at\n"+url, "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	public class BringProbeListToFrontAction extends AbstractAction {
		
		private ProbeList probeList;
		
		public BringProbeListToFrontAction(ProbeList probeList) {
			super("Bring to Front");
			this.probeList = probeList;
		}
		
		public void actionPerformed(ActionEvent event) {
			moveProbeList(this.probeList, 0);
		}
	}
	
	public class SendProbeListToBackAction extends AbstractAction {
		
		private ProbeList probeList;
		
		public SendProbeListToBackAction(ProbeList probeList) {
			super("Send to Back");
			this.probeList = probeList;
		}
		
		public void actionPerformed(ActionEvent event) {
			moveProbeList(this.probeList, getNumberOfObjects()-1);
		}
	}
}
