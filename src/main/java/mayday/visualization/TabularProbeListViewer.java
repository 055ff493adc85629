package mayday.visualization;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

import mayday.core.Probe;
import mayday.core.ProbeList;
import mayday.core.ProbeListViewer;
import mayday.core.ProbeListViewerEvent;
import mayday.core.ProbeListViewerListener;

/**
 * Table with one row per unique probe of the viewer. Column 0 holds the Probe object itself and
 * columns 1..n hold transformed experiment values. Selection is mirrored between this table and
 * the viewer in both directions.
 */
public class TabularProbeListViewer extends JTable
	implements ListSelectionListener, ProbeListViewerListener, MouseListener {
	
	private Visualizer visualizer;
	/**
	 * While isSilent is true, valueChanged does not push the table selection to the viewer. This
	 * keeps selection rebuilt from the viewer from being echoed back.
	 */
	private boolean isSilent;
	/**
	 * The menus use 1 for "Ascending By" and 2 for "Descending By".
	 */
	private int sortDirection;
	/**
	 * The sort actions set 1 for probe identifier, 2 for top-priority probe list and 3 for
	 * experiment.
	 */
	private int sortMode;
	/**
	 * Master-table experiment index used only when sortMode is 3.
	 */
	private int sortExperiment;
	private boolean sortUpdated;
	
	/**
	 * Public constructor.
	 * 
	 * @param visualizer - TabularProbeListViewer needs its dataset already to create its components.
	 */
	public TabularProbeListViewer(Visualizer visualizer) {
		super();
		this.visualizer = visualizer;
		this.isSilent = false;
		// Starts descending, sorted by top-priority probe list.
		this.sortDirection = 2;
		this.sortMode = 2;
		this.sortExperiment = 0;
		this.sortUpdated = true;
		
		// enable default editor
		this.setDefaultEditor(Object.class, new TabularProbeListViewerCellEditor());
		// enable default column model
		this.setColumnModel(new TabularProbeListViewerTableColumnModel());
		// initialize my self
		this.init();	
	}
	
	/**
	 * Rebuilds the whole model from scratch on every call. Column j+1 shows experiment j of the
	 * master table.
	 */
	protected void init() {
		// deactivate auto-resizing of columns
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			DefaultTableModel m = new DefaultTableModel();
			// create column headers
			m.addColumn("Identifier");
			for (int i=0; i<visualizer.getViewer().getDataSet().getMasterTable().getNumberOfExperiments(); i++) 
				m.addColumn(visualizer.getViewer().getDataSet().getMasterTable().getExperimentName(i));
			// get array of probes from the list of unique probe identifiers
			ArrayList unique = getViewer().getUniqueProbes(null);
			if (this.isSortUpdated()) {
				// sort again
				unique = getViewer().sortByProbeIdentifier(unique, this.sortDirection);
				// check mode
				switch (this.sortMode) {
					case 3:
						unique = getViewer().sortByExperiment(unique, this.sortExperiment, this.sortDirection);
						break;
					case 2:
						unique = getViewer().sortByTopPriorityProbeList(unique, this.sortDirection);
						break;
				}
				// sorting completed
				this.setSortUpdated(false);
			}
			// one row per unique probe
			int i = 0;
			int n = unique.size();
			Object[] arr = unique.toArray();
			Probe probe = null;
			int experiments = 0;
			Object[] row = null;
			while (i<n) {
				// check current probe
				probe = (Probe)arr[i];
				// get number of experiments
				experiments = probe.getNumberOfExperiments();
				// then create row array
				row = new Object[1+experiments];
				// add probe as object
				row[0] = probe;
				// add transformed values of all experiments
				for (int j=0; j<experiments; j++) 
					row[j+1] = getViewer().transform(probe.getValue(j));
				// add row to model
				m.addRow(row);
				// increase i
				i++;
			}
			this.setModel(m);
			// The lookup goes by header text, so it must match the first addColumn name. It is set
			// again after each setModel because the columns are rebuilt.
			this.getColumn("Identifier").setCellRenderer(new IdentifierTableCellRenderer());
			// enable mouse listener, once across rebuilds
			this.removeMouseListener(this);
			this.addMouseListener(this);
	}
	
	/**
	 * Scans rows in model order and compares the annotation name of the column 0 probe with p_id.
	 * It stops at the first match.
	 */
	public void goToProbe(String p_id) {
		DefaultTableModel dtm = (DefaultTableModel)this.getModel();
		Vector v = dtm.getDataVector();
		int i = 0;
		while (i<v.size()) 
			if (((Probe)((Vector)v.get(i)).get(0)).getAnnotation().getName().equals(p_id)) break;
			else i++;
		if (i<v.size()) this.changeSelection(i, 0, false, false);
	}
	
	public void setSortUpdated(boolean sort_updated) {
		/**
		 * Sets the "sorting updated" state.
		 */
		this.sortUpdated = true;
	}
	
	public boolean isSortUpdated() {
		/**
		 * Returns the "sorting updated" state.
		 */
		return this.sortUpdated;
	}
	
	public ProbeListViewer getViewer() {
		return this.visualizer.getViewer();
	}
	
	public void setViewer(ProbeListViewer the_viewer) {
		this.visualizer.setViewer(the_viewer);
	}
	
	public Visualizer getVisualizationUnit() {
		return this.visualizer;
	}
	
	public void setVisualizationUnit(Visualizer visualizer) {
		this.visualizer = visualizer;
	}
	
	/**
	 * Copies the table selection into the viewer.
	 */
	public void valueChanged(ListSelectionEvent e) {
		/**
		 * Must be implemented when ListSelectionListener is implemented.
		 */
		if (!this.isSilent()) {
			if (visualizer==null) return;
			if (getViewer()==null) return;
			// silence the viewer while its selection is rebuilt
			getViewer().setSilent(true);
			getViewer().clearSelection();
			int[] selected = this.getSelectedRows();
			for (int i=0; i<selected.length; i++) {
				if (i==selected.length-1) getViewer().setSilent(false);
				getViewer().addSelected((Probe)this.getModel().getValueAt(selected[i],0));
			}
			// With no rows selected, the viewer is unsilenced here, after clearSelection.
			if (selected.length==0) getViewer().setSilent(false);
		}
		// Always reached, so the table's own selection handling runs even while silent.
		super.valueChanged(e);
	}
	
	/**
	 * Change flags are bit masks. Flags 8 or 2 rebuild and restore selection, 1 and 0x20 re-sort
	 * and rebuild, and 4 only restores selection.
	 */
	public void probeListViewerChanged(ProbeListViewerEvent e) {
		/**
		 * Each ProbeListViewerListener must implement this method.
		 */
		if (((e.getChange() & 8)!=0) |
			((e.getChange() & 2)!=0)) {
			// turn on and off selections
			getViewer().setSilent(true);
			// Both sides are silenced so the model swap in init and the selection changes made
			// below do not flow back through valueChanged.
			setSilent(true);
			// reinitialize
			this.init();
			DefaultTableModel df = ((DefaultTableModel)this.getModel());
			Vector v = df.getDataVector();
			this.getSelectionModel().clearSelection();
			Vector u;
			for (int i=0; i<getViewer().getSelection().getNumberOfProbes(); i++) 
				for (int j=0; j<v.size(); j++) {
					// get row
					u = (Vector)v.get(j);
					for (int k=0; k<u.size(); k++) {
						// try for probe equality
						if ((u.get(k) instanceof Probe) &&
							(u.get(k).equals(getViewer().getSelection().getProbe(i)))) {
							this.getSelectionModel().addSelectionInterval(j,j);
							// This break ends only the cell scan of this row; later rows are still
							// checked for the same probe.
							break;
						}
					}
				}
			getViewer().setSilent(false);
			setSilent(false);
		}
		if ((e.getChange() & 1)!=0) {
			// The flag is set before init so init re-sorts.
			this.setSortUpdated(true);
			this.init();
		}
		if ((e.getChange() & 0x20)!=0) {
			this.setSortUpdated(true);
			this.init();
		}
		if ((e.getChange() & 4)!=0) {
			if (getViewer().getSelection().getNumberOfProbes()>0) {
				// An empty table has nothing to match; the selection is cleared and the method
				// returns.
				if (((DefaultTableModel)this.getModel()).getDataVector().size()<=0) {
					this.getSelectionModel().clearSelection();
					return;
				}
				DefaultTableModel df = ((DefaultTableModel)this.getModel());
				Vector v = df.getDataVector();
				// turn on and off selections
				getViewer().setSilent(true);
				setSilent(true);
				this.getSelectionModel().clearSelection();
				Vector u;
				for (int i=0; i<getViewer().getSelection().getNumberOfProbes(); i++) 
					for (int j=0; j<v.size(); j++) {
						// get row
						u = (Vector)v.get(j);
						// try for probe equality
						if ((u.get(0) instanceof Probe) &&
							(u.get(0).equals(getViewer().getSelection().getProbe(i)))) {
							this.getSelectionModel().addSelectionInterval(j,j);
							// This break ends the row scan, so only the first matching row is
							// selected for each probe.
							break;
						}
					}
				getViewer().setSilent(false);
				setSilent(false);
			} else this.getSelectionModel().clearSelection();
		}
	}
	
	public boolean isSilent() {
		/**
		 * this method returns the "silent" modus.
		 */
		return this.isSilent;
	}
	
	public void setSilent(boolean silent) {
		/**
		 * this method sets the "silent" modus.
		 */
		this.isSilent = silent;
	}
	
	/**
	 * One submenu per viewer object, each cast to ProbeList and tinted with its colour, holding
	 * bring-to-front and send-to-back items.
	 */
	public JMenu getLayersMenu() {
		/**
		 * This method creates a JMenu containing all JMenuItem's related to the "Layers" issue.
		 */
		JMenu mn_layers = new JMenu("Layers");
		if (this.getViewer().getNumberOfObjects()>0) {
			for (int i=0; i<this.getViewer().getNumberOfObjects(); i++) {
				String name = ((ProbeList)this.getViewer().getObjects().get(i)).getAnnotation().getName();
				JMenu mn_layer = new JMenu(name);
				mn_layer.setForeground(((ProbeList)this.getViewer().getObjects().get(i)).getColor());
				JMenuItem mn_layer_up = new JMenuItem(this.getViewer().new BringProbeListToFrontAction((ProbeList)this.getViewer().getObjects().get(i)));
				mn_layer_up.setMnemonic(KeyEvent.VK_F);
				JMenuItem mn_layer_down = new JMenuItem(this.getViewer().new SendProbeListToBackAction((ProbeList)this.getViewer().getObjects().get(i)));
				mn_layer_down.setMnemonic(KeyEvent.VK_B);
				mn_layer.add(mn_layer_up);
				mn_layer.add(mn_layer_down);
				mn_layers.add(mn_layer);
			}
		}
		return mn_layers;
	}
	
	/**
	 * Direction 1 items go under "Ascending By" and 2 under "Descending By". Experiment entries
	 * use master-table index i, matching column i+1.
	 */
	public JMenu getSortMenu() {
		/**
		 * This method creates a JMenu containing all JMenuItem's related to the "Ordering" issue.
		 */
		JMenu mn_Order = new JMenu("Sort");
		mn_Order.setMnemonic(KeyEvent.VK_S);
		JMenu mn_Order_Ascending_By = new JMenu("Ascending By");
		mn_Order_Ascending_By.setMnemonic(KeyEvent.VK_A);
		JMenu mn_Order_Descending_By = new JMenu("Descending By");
		mn_Order_Descending_By.setMnemonic(KeyEvent.VK_D);
		JMenuItem mn_Order_Ascending_By_ProbeBranch = new JMenuItem(new SortByProbeIdentifierAction("Probe Identifier", 1));
		mn_Order_Ascending_By_ProbeBranch.setMnemonic(KeyEvent.VK_I);
		mn_Order_Ascending_By.add(mn_Order_Ascending_By_ProbeBranch);
		JMenuItem mn_Order_Descending_By_ProbeBranch = new JMenuItem(new SortByProbeIdentifierAction("Probe Identifier", 2));
		mn_Order_Descending_By_ProbeBranch.setMnemonic(KeyEvent.VK_I);
		mn_Order_Descending_By.add(mn_Order_Descending_By_ProbeBranch);
		JMenuItem mn_Order_Ascending_By_ProbeListBranch = new JMenuItem(new SortByTopPriorityProbeListAction("Probe List", 1));
		mn_Order_Ascending_By_ProbeListBranch.setMnemonic(KeyEvent.VK_L);
		mn_Order_Ascending_By.add(mn_Order_Ascending_By_ProbeListBranch);
		JMenuItem mn_Order_Descending_By_ProbeListBranch = new JMenuItem(new SortByTopPriorityProbeListAction("Probe List", 2));
		mn_Order_Descending_By_ProbeListBranch.setMnemonic(KeyEvent.VK_L);
		mn_Order_Descending_By.add(mn_Order_Descending_By_ProbeListBranch);
		// add separators
		mn_Order_Ascending_By.addSeparator();
		mn_Order_Descending_By.addSeparator();
		for (int i=0; i<this.getViewer().getDataSet().getMasterTable().getNumberOfExperiments(); i++) {
			AbstractAction mn_Experiment = new SortByExperimentAction(this.getViewer().getDataSet().getMasterTable().getExperimentName(i),i,1);
			mn_Order_Ascending_By.add(mn_Experiment);
			AbstractAction mn_Experiment2 = new SortByExperimentAction(this.getViewer().getDataSet().getMasterTable().getExperimentName(i),i,2);
			mn_Order_Descending_By.add(mn_Experiment2);
		}
		mn_Order.add(mn_Order_Ascending_By);
		mn_Order.add(mn_Order_Descending_By);
		return mn_Order;
	}
	
	/**
	 * Writes one line per model row, with the separator between cells and none after the last.
	 * Null cells are written as empty text.
	 */
	public void export(String filename, String separator, boolean with_col_names, boolean ids_only, boolean selected_only) 
		throws FileNotFoundException, IOException {
		// create the file writer
		FileWriter fw = new FileWriter(filename); 
		try {
			int i,j;
			String s;
			Object o;
			int rows = this.getModel().getRowCount();
			int cols = 1;
			// With ids_only, only column 0 is written.
			if (!ids_only) cols = this.getModel().getColumnCount();
			// first line
			if (with_col_names) {
				fw.write("Identifier");
				if (!ids_only) {
					// Header names come from the master table, not from the model's column headers.
					for (i=0; i<this.getViewer().getDataSet().getMasterTable().getNumberOfExperiments(); i++) {
						fw.write(separator);
						fw.write(this.getViewer().getDataSet().getMasterTable().getExperimentName(i));
					}
				}
				fw.write("\n");
			}
			// iterate through rows
			for (i=0; i<rows; i++) {
				if (selected_only) {
					o = this.getModel().getValueAt(i,0);
					if (o==null) continue;
					else {
						// check if the probe is contained in the selection
						s = o.toString();
						// A row is kept only if the string form of its column 0 value is contained in
						// the viewer selection.
						if (!this.getViewer().getSelection().contains(s)) continue;
					}
				}
				for (j=0; j<cols; j++) {
					o = this.getModel().getValueAt(i,j);
					if (o!=null) fw.write(o.toString());
					else fw.write("");
					if (j<cols-1) fw.write(separator); 
				}
				fw.write("\n");
			}
		} finally {
			// close the file writer, also when a write fails
			fw.close();
		}
	}
	
	public void mouseClicked(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
		// The popup is built anew on each right-button press, so the layer and sort menus reflect
		// the current lists and experiments.
		if (e.getButton()==MouseEvent.BUTTON3) {
			JMenu submenu_Look_up = new JMenu("Look up Selection");
			submenu_Look_up.setMnemonic(KeyEvent.VK_U);
			submenu_Look_up.add(this.getViewer().getLookupProbeIdentifierEnsemblAction());
			submenu_Look_up.add(this.getViewer().getLookupProbeIdentifierSGDAction());
			JMenu mnGoTo = new JMenu("Go to");
			mnGoTo.setMnemonic(KeyEvent.VK_G);
			JMenuItem go_to_probe = new JMenuItem(new GoToProbeAction("Probe ..."));
			go_to_probe.setMnemonic(KeyEvent.VK_P);
			mnGoTo.add(go_to_probe);
			JPopupMenu pop_up = new JPopupMenu();
			JMenuItem mnNewProbeList = new JMenuItem(this.getViewer().getNewProbeListFromSelectionAction());
			mnNewProbeList.setMnemonic(KeyEvent.VK_P);
			JMenuItem mnExport = new JMenuItem(new ExportAction("Export ..."));
			mnExport.setMnemonic(KeyEvent.VK_X);
			JMenu mnLayers = this.getLayersMenu();
			mnLayers.setMnemonic(KeyEvent.VK_L);
			JMenu mnSort = this.getSortMenu();
			mnSort.setMnemonic(KeyEvent.VK_R);
			pop_up.add(mnNewProbeList);
			pop_up.add(submenu_Look_up);
			pop_up.addSeparator();
			pop_up.add(mnGoTo);
			pop_up.addSeparator();
			pop_up.add(mnLayers);
			pop_up.add(mnSort);
			pop_up.addSeparator();
			pop_up.add(mnExport);
			pop_up.show(this,e.getX(),e.getY());
		}
	}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
		
	protected class GoToProbeAction extends AbstractAction {
		/**
		 * Public constructor for GoToProbeAction class.
		 * 
		 * @param name - Action name
		 * @param icon - Icon
		 */
		public GoToProbeAction(String name, Icon icon) {
			super(name, icon);
		};
		
		/**
		 * Public constructor for GoToProbeAction class.
		 * 
		 * @param name - Action name
		 */
		public GoToProbeAction(String name) {
			super(name);
		};
		
		/**
		 * Public constructor for GoToProbeAction class.
		 */
		public GoToProbeAction() {
			super("Go to probe ...");
		};
		
		
		/**
		 * The actionPerfomed method.
		 */
		public void actionPerformed(ActionEvent event) {
			String probe;
			// Asks again while the input is blank.
			do {
				probe = (String)JOptionPane.showInputDialog(null,"Enter a probe identifier.",
					"Information",JOptionPane.INFORMATION_MESSAGE, null, null, "");
				// Cancel returns null. The break leaves the loop before the while test, which
				// would call trim on null.
				if (probe==null) break;
				if (probe.trim().equals("")) 
					JOptionPane.showMessageDialog(null, "Empty probe names do not exist.", "Error",JOptionPane.ERROR_MESSAGE);
			} while (probe.trim().equals(""));
			if (probe == null) return;
			else {
				// search the given identifier in this view
				if (getViewer().findProbe(probe)) 
					goToProbe(probe);
				else JOptionPane.showMessageDialog(
						null,
						"Probe \""+probe+"\" not contained in this view.",
						"Information",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
	protected class TabularProbeListViewerTableColumnModel extends DefaultTableColumnModel {
		/**
		 * This method prevents columns from being moved.
		 */
		public void moveColumn(int a, int b) {
			// do nothing
		}
	}
	
	protected class TabularProbeListViewerCellEditor extends DefaultCellEditor {
		/**
		 * This class implements a TabularProbeViewerCellEditor to prevent editing of
		 * table cells.
		 */
		TabularProbeListViewerCellEditor() {
			super(new JTextField());
		}
		
		public boolean isCellEditable(EventObject e) {
			return(false);
		}
	}
	
	protected class SortByTopPriorityProbeListAction extends AbstractAction {
		/**
		 * An ActionDefinition for "sort by top priority probe list".
		 * 
		 */
		private int dir;
		
		public SortByTopPriorityProbeListAction(String s, int direction) {
			/**
			 * Public constructor for the SortByTopPriorityProbeListAction class.
			 */
			super(s);
			this.dir = direction;
		}
		
		/**
		 * Direction and mode are stored before init runs, so init sorts with the new values.
		 */
		public void actionPerformed(ActionEvent event) {
			/**
			 * The actionPerformed method.
			 */
			if (TabularProbeListViewer.this.sortDirection!=this.dir) {
				TabularProbeListViewer.this.sortDirection = this.dir;
				TabularProbeListViewer.this.setSortUpdated(true);
			}
			if (TabularProbeListViewer.this.sortMode!=2) {
				TabularProbeListViewer.this.sortMode = 2;
				TabularProbeListViewer.this.setSortUpdated(true);
			}
			if (TabularProbeListViewer.this.isSortUpdated()) TabularProbeListViewer.this.init();
		}
	}
	
	protected class SortByProbeIdentifierAction extends AbstractAction {
		/**
		 * An ActionDefinition for "sort by probe identifer".
		 * 
		 */
		private int dir;
		
		public SortByProbeIdentifierAction(String s, int direction) {
			/**
			 * Public constructor for the SortByProbeIdentifierAction class.
			 */
			super(s);
			this.dir = direction;
		}
		
		public void actionPerformed(ActionEvent event) {
			/**
			 * The actionPerformed method.
			 */
			if (TabularProbeListViewer.this.sortDirection!=this.dir) {
				TabularProbeListViewer.this.sortDirection = this.dir;
				TabularProbeListViewer.this.setSortUpdated(true);
			}
			if (TabularProbeListViewer.this.sortMode!=1) {
				TabularProbeListViewer.this.sortMode = 1;
				TabularProbeListViewer.this.setSortUpdated(true);
			}
			if (TabularProbeListViewer.this.isSortUpdated()) TabularProbeListViewer.this.init();
		}
	}
	
	protected class SortByExperimentAction extends AbstractAction {
		/**
		 * An ActionDefinition for "sort by experiment".
		 * 
		 */
		private int experiment;
		private int dir;
		
		public SortByExperimentAction(String s, int index, int direction) {
			/**
			 * Public constructor for the SortByExperimentAction class.
			 */
			super(s);
			this.experiment = index;
			this.dir = direction;
		}
		
		public void actionPerformed(ActionEvent event) {
			/**
			 * The actionPerformed method.
			 */
			if (TabularProbeListViewer.this.sortExperiment!=this.experiment) {
				TabularProbeListViewer.this.sortExperiment = this.experiment;
				TabularProbeListViewer.this.setSortUpdated(true);
			}
			if (TabularProbeListViewer.this.sortDirection!=this.dir) {
				TabularProbeListViewer.this.sortDirection = this.dir;
				TabularProbeListViewer.this.setSortUpdated(true);
			}
			if (TabularProbeListViewer.this.sortMode!=3) {
				TabularProbeListViewer.this.sortMode = 3;
				TabularProbeListViewer.this.setSortUpdated(true);
			}
			if (TabularProbeListViewer.this.isSortUpdated()) TabularProbeListViewer.this.init();
		}
	}	
	
	public class ExportAction extends AbstractAction {
		/**
		 * An ActionDefinition for opening the export dialog.
		 * 
		 */

		public ExportAction(String name) {
			/**
			 * Public constructor for the ExportAction class.
			 */
			super(name);
		}
		
		public void actionPerformed(ActionEvent event) {
			/**
			 * The actionPerformed method.
			 */
			ExportTabularProbeListViewerDialog export = new ExportTabularProbeListViewerDialog(TabularProbeListViewer.this);
			export.setVisible(true);
		}	
	}
		
	protected class IdentifierTableCellRenderer extends DefaultTableCellRenderer {
		/**
		 * This TableCellRenderer is responsible for printing the identifiers.
		 */
		
		public void setValue(Object value) {
			/**
			 * Overwriting the setValue from DefaultTableCellRenderer.
			 * Note: Be carefull with the cast of table cell value to the right object type.
			 */
			if (value instanceof Probe) {
				Probe p = (Probe)value;
				// Colour follows the top-priority list among the lists containing the probe.
				// Values that are not probes fall back to default rendering.
				this.setForeground(getViewer().getTopPriorityProbeList(p.getProbeLists()).getColor());
				this.setText(p.getAnnotation().getName());
			} else super.setValue(value);
		}
	}
}
