/*
 * Exercises ProbeListViewer over two probe lists, front above back, whose probes share one
 * experiment. It covers sorting, unique probes, selection events, new lists and layer actions. The
 * test registers itself as the listener, so each event's change code lands in changes, in order,
 * for the tests to compare.
 */
package mayday.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ProbeListViewerTest implements ProbeListViewerListener {
	
	/**
	 * a lies in both lists, and b and d share the value 3, which the sorts use to show stability.
	 */
	private Probe a = new Probe("A", new double[] { 1 });
	private Probe b = new Probe("B", new double[] { 3 });
	private Probe c = new Probe("C", new double[] { 2 });
	private Probe d = new Probe("D", new double[] { 3 });
	private ProbeList front = new ProbeList("front", Color.red);
	private ProbeList back = new ProbeList("back", Color.blue);
	private ProbeListViewer viewer;
	private List changes = new ArrayList();
	
	public void probeListViewerChanged(ProbeListViewerEvent e) {
		changes.add(Integer.valueOf(e.getChange()));
	}
	
	@Before
	public void setUp() {
		front.addProbe(a);
		front.addProbe(b);
		back.addProbe(c);
		back.addProbe(d);
		back.addProbe(a);
		// front comes first in the viewer's lists, so it has top priority over back.
		DataSet dataSet = new DataSet("test", new MasterTable(new String[] { "E" }, Arrays.asList(new Probe[] { a, b, c, d })));
		viewer = new ProbeListViewer(dataSet, Arrays.asList(new ProbeList[] { front, back }));
		viewer.addProbeListViewerListener(this);
	}
	
	/**
	 * Joins the probes' string forms, their identifiers, so an order reads as, for example,
	 * "ACDB".
	 */
	private String names(List probes) {
		String s = "";
		for (int i=0; i<probes.size(); i++) s += probes.get(i);
		return s;
	}
	
	@Test
	public void sortsByEachKeyAndDirectionStably() {
		List probes = Arrays.asList(new Probe[] { c, a, d, b });
		// Direction 1 sorts ascending and 2 descending, for each key.
		assertEquals("ABCD", names(viewer.sortByProbeIdentifier(probes, 1)));
		assertEquals("DCBA", names(viewer.sortByProbeIdentifier(probes, 2)));
		// equal values keep their order
		assertEquals("ACDB", names(viewer.sortByExperiment(probes, 0, 1)));
		// With c=2, a=1, d=3, b=3, descending gives d and b first in their input order, then c,
		// then a.
		assertEquals("DBCA", names(viewer.sortByExperiment(probes, 0, 2)));
		// descending puts the front list's probes first; a is in both lists, so in front
		assertEquals("ABCD", names(viewer.sortByTopPriorityProbeList(viewer.sortByProbeIdentifier(probes, 1), 2)));
		// Ascending puts back's c and d first, then front's a and b.
		assertEquals("CDAB", names(viewer.sortByTopPriorityProbeList(viewer.sortByProbeIdentifier(probes, 1), 1)));
	}
	
	@Test
	public void uniqueProbesHoldEachProbeOnceAndSkipHiddenLists() {
		// With nothing hidden, front's a and b come first, then back's c and d, and a is not
		// repeated.
		assertEquals("ABCD", names(viewer.getUniqueProbes(null)));
		ProbeListContainer hidden = new ProbeListContainer();
		hidden.addObject(front);
		// Hiding front leaves back's probes in the order they were added.
		assertEquals("CDA", names(viewer.getUniqueProbes(hidden)));
		assertTrue(viewer.findProbe("D"));
		assertFalse(viewer.findProbe("E"));
	}
	
	@Test
	public void selectionFiresUnlessSilentAndStaysOutOfTheProbesLists() {
		// a and d each fire one change with code 4; selecting c and clearing fire nothing while
		// silent, though the clearing still drops a.
		viewer.addSelected(a);
		viewer.setSilent(true);
		viewer.addSelected(c);
		viewer.clearSelection();
		viewer.setSilent(false);
		viewer.addSelected(d);
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(4), Integer.valueOf(4) }), changes);
		assertTrue(viewer.getSelection().contains("D"));
		assertFalse(viewer.getSelection().contains("A"));
		// d stays only in back, so selecting a probe does not add it to a list.
		assertEquals(1, d.getProbeLists().size());
		// lists that the viewer does not hold do not count
		assertSame(back, viewer.getTopPriorityProbeList(Arrays.asList(new ProbeList[] { new ProbeList("x", Color.black), back })));
		assertNull(viewer.getTopPriorityProbeList(new ArrayList()));
	}
	
	@Test
	public void newProbeListFromSelectionGoesToTheFrontInTheNextColour() {
		viewer.addSelected(b);
		viewer.addSelected(c);
		changes.clear();
		// The new list takes colour index 2, after the two existing lists, and fires one change
		// with code 2.
		viewer.newProbeListFromSelection("new");
		ProbeList made = (ProbeList)viewer.getObjects().get(0);
		assertEquals("new", made.getAnnotation().getName());
		assertEquals(MaydayDefaults.Colors.PROBE_LISTS[2], made.getColor());
		// As the front list, its probes b and c lead the unique probes.
		assertEquals("BC", names(viewer.getUniqueProbes(null)).substring(0, 2));
		assertSame(made, viewer.getTopPriorityProbeList(c.getProbeLists()));
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(2) }), changes);
	}
	
	@Test
	public void layerActionsMoveTheListAndFireOrderChange() {
		// Each move fires one change with code 1.
		viewer.new BringProbeListToFrontAction(back).actionPerformed(null);
		assertEquals(Arrays.asList(new ProbeList[] { back, front }), viewer.getObjects());
		viewer.new SendProbeListToBackAction(back).actionPerformed(null);
		assertEquals(Arrays.asList(new ProbeList[] { front, back }), viewer.getObjects());
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(1), Integer.valueOf(1) }), changes);
	}
	
	@Test
	public void lookupActionsSearchForTheIdentifier() {
		// The identifier is form-encoded after the search prefix, a space becoming a plus and a
		// slash becoming %2F.
		Probe odd = new Probe("YAL 1/2", new double[] { 0 });
		assertEquals(MaydayDefaults.ENSEMBL_SEARCH_URL+"YAL+1%2F2", viewer.getLookupProbeIdentifierEnsemblAction().getURL(odd));
		assertEquals(MaydayDefaults.SGD_SEARCH_URL+"A", viewer.getLookupProbeIdentifierSGDAction().getURL(a));
	}
}
