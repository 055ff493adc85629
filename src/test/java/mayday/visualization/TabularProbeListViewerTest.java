/*
 * Tests TabularProbeListViewer on the window its plug-in opens for the example file, and provides
 * the event-thread rule and open helper that ProfilePlotTest reuses. Each test gets a fresh table
 * in setUp and disposes its window in tearDown. The helpers read column 0, the selected rows and a
 * row's rendered colour, so the tests can compare probe orders and list colours.
 */
package mayday.visualization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import mayday.core.DataSet;
import mayday.core.Main;
import mayday.core.MaydayDefaults;
import mayday.core.Probe;
import mayday.core.ProbeList;
import mayday.core.ProbeListViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public class TabularProbeListViewerTest {
	
	/**
	 * Runs a test, with its set-up and tear-down, on the event thread, as the start runs the plug-ins.
	 */
	static final TestRule ON_THE_EVENT_THREAD = new TestRule() {
		public Statement apply(final Statement test, Description description) {
			return new Statement() {
				public void evaluate() throws Throwable {
					// run can neither throw a checked exception nor assign a local, so the test's
					// own error is kept in a one-element array and rethrown here on the calling
					// thread.
					final Throwable[] thrown = new Throwable[1];
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								test.evaluate();
							} catch (Throwable t) {
								thrown[0] = t;
							}
						}
					});
					if (thrown[0]!=null) throw thrown[0];
				}
			};
		}
	};
	
	@Rule
	public TestRule onTheEventThread = ON_THE_EVENT_THREAD;
	
	private TabularProbeListViewer table;
	private ProbeListViewer viewer;
	
	/**
	 * Runs the plug-in as the start does and returns the view of the window it opened.
	 */
	static Object open(VisualizationPlugin plugin, DataSet dataSet) {
		plugin.run(dataSet.getProbeLists(), dataSet);
		// Takes the last of the frames as the window just opened, then returns the view inside its
		// scroll pane.
		Frame[] frames = Frame.getFrames();
		Visualizer visualizer = (Visualizer)frames[frames.length-1];
		return ((JScrollPane)visualizer.getContentPane().getComponent(0)).getViewport().getView();
	}
	
	@Before
	public void setUp() throws IOException {
		table = (TabularProbeListViewer)open(new TabularProbeListViewerPlugin(), Main.load("examples/expression.tsv"));
		viewer = table.getViewer();
	}
	
	@After
	public void tearDown() {
		table.getVisualizationUnit().dispose();
	}
	
	private String column0() {
		String s = "";
		for (int i=0; i<table.getRowCount(); i++) s += " "+table.getValueAt(i, 0);
		return s.trim();
	}
	
	private String selected() {
		String s = "";
		int[] rows = table.getSelectedRows();
		for (int i=0; i<rows.length; i++) s += " "+table.getValueAt(rows[i], 0);
		return s.trim();
	}
	
	private Color colour(int row) {
		// The foreground of the rendered identifier cell carries the colour of the probe's top
		// list.
		return table.prepareRenderer(table.getCellRenderer(row, 0), row, 0).getForeground();
	}
	
	private int row(String identifier) {
		for (int i=0; i<table.getRowCount(); i++) 
			if (table.getValueAt(i, 0).toString().equals(identifier)) return i;
		// -1 when no row shows the identifier.
		return -1;
	}
	
	@Test
	public void showsOneRowPerProbeWithItsValuesAndListColour() {
		// The identifier column plus five experiments; 4h, the third experiment, is column 3.
		assertEquals(6, table.getColumnCount());
		assertEquals("Identifier", table.getColumnName(0));
		assertEquals("4h", table.getColumnName(3));
		assertEquals("YAL012W YAL011W YAL010C YAL009W YAL008W YAL007C YAL005C YAL003W YAL002W YAL001C", column0());
		assertEquals(Double.valueOf(2.45), table.getValueAt(row("YAL007C"), 3));
		assertEquals(MaydayDefaults.Colors.PROBE_LISTS[0], colour(0));
	}
	
	@Test
	public void selectionFlowsBothWays() {
		// Selecting rows 1 and 2 sets the viewer's selection; clearing the viewer clears the rows;
		// selecting the probe of row 5 selects that row.
		table.setRowSelectionInterval(1, 2);
		assertEquals("YAL011W YAL010C", viewer.getSelection().getProbe(0)+" "+viewer.getSelection().getProbe(1));
		viewer.clearSelection();
		assertEquals("", selected());
		viewer.addSelected((Probe)table.getValueAt(5, 0));
		assertEquals("YAL007C", selected());
	}
	
	@Test
	public void newProbeListFromSelectionRecoloursAndKeepsTheSelection() {
		// The new list goes to the front, so its probes lead the rows in colour index 1, while the
		// selection stays.
		table.setRowSelectionInterval(6, 7);
		viewer.newProbeListFromSelection("Up");
		assertEquals("YAL005C YAL003W", selected());
		// substring(0, 23) covers three seven-character identifiers and the two spaces between
		// them.
		assertEquals("YAL005C YAL003W YAL012W", column0().substring(0, 23));
		assertEquals(MaydayDefaults.Colors.PROBE_LISTS[1], colour(0));
		ProbeList up = (ProbeList)viewer.getObjects().get(0);
		// Sending the list back makes the original list colour YAL005C; bringing it forward
		// restores colour 1 and row 0.
		viewer.new SendProbeListToBackAction(up).actionPerformed(null);
		assertEquals(MaydayDefaults.Colors.PROBE_LISTS[0], colour(row("YAL005C")));
		viewer.new BringProbeListToFrontAction(up).actionPerformed(null);
		assertEquals(MaydayDefaults.Colors.PROBE_LISTS[1], colour(row("YAL005C")));
		assertEquals(0, row("YAL005C"));
	}
	
	@Test
	public void sortActionsOrderTheRows() {
		// Sorts on experiment index 2, the 4h column, with 1 ascending and 2 descending; YAL007C
		// leads the descending order with 2.45.
		table.new SortByExperimentAction("4h", 2, 1).actionPerformed(null);
		assertEquals("YAL010C YAL002W YAL012W", column0().substring(0, 23));
		table.new SortByExperimentAction("4h", 2, 2).actionPerformed(null);
		assertEquals("YAL007C YAL011W YAL001C", column0().substring(0, 23));
		table.new SortByProbeIdentifierAction("Probe Identifier", 1).actionPerformed(null);
		assertEquals("YAL001C YAL002W YAL003W", column0().substring(0, 23));
		// With one list every probe has the same top list, so the identifier order stays.
		table.new SortByTopPriorityProbeListAction("Probe List", 1).actionPerformed(null);
		assertEquals("YAL001C YAL002W YAL003W", column0().substring(0, 23));
		// each rebuild leaves the table listening to its own mouse events once
		assertEquals(1, Collections.frequency(Arrays.asList(table.getMouseListeners()), table));
	}
	
	@Test
	public void goToProbeSelectsItsRow() {
		table.goToProbe("YAL005C");
		assertEquals("YAL005C", selected());
		assertEquals("YAL005C", viewer.getSelection().getProbe(0).toString());
	}
	
	@Test
	public void exportWritesTheChosenColumnsRowsAndSeparator() throws IOException {
		File file = File.createTempFile("export", ".txt");
		file.deleteOnExit();
		// Comparing the three calls, the flags choose the header, identifiers only and selected
		// rows only; this call writes the header and all ten rows, 11 lines.
		table.export(file.getPath(), "\t", true, false, false);
		List lines = read(file);
		assertEquals(11, lines.size());
		assertEquals("Identifier\t0h\t2h\t4h\t8h\t12h", lines.get(0));
		assertEquals("YAL012W\t-2.05\t-1.15\t-0.25\t0.55\t2.2", lines.get(1));
		table.setRowSelectionInterval(2, 3);
		// No header and identifiers only, for the selected rows 2 and 3.
		table.export(file.getPath(), ";", false, true, true);
		assertArrayEquals(new Object[] { "YAL010C", "YAL009W" }, read(file).toArray());
		table.export(file.getPath(), ",", true, false, true);
		assertEquals("YAL009W,2.3,1.6,0.7,-0.35,-1.1", read(file).get(2));
	}
	
	private static List read(File file) throws IOException {
		List lines = new ArrayList();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		for (String line = reader.readLine(); line!=null; line = reader.readLine()) lines.add(line);
		reader.close();
		return lines;
	}
}
