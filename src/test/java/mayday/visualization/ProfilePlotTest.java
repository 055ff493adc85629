/*
 * Tests ProfilePlot on the window that ProfilePlotPlugin opens for the example file, using the
 * event-thread rule and the open helper of TabularProbeListViewerTest. Each test gets a fresh plot
 * in setUp and disposes its window in tearDown. The checks cover geometry, ticks, grid toggles,
 * hidden lists, mouse selection, segment bounds and recomputing on master table changes.
 */
package mayday.visualization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import mayday.core.DataSet;
import mayday.core.Main;
import mayday.core.MasterTable;
import mayday.core.MasterTableEvent;
import mayday.core.Probe;
import mayday.core.ProbeList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class ProfilePlotTest {
	
	@Rule
	public TestRule onTheEventThread = TabularProbeListViewerTest.ON_THE_EVENT_THREAD;
	
	private ProfilePlot plot;
	
	@Before
	public void setUp() throws IOException {
		plot = (ProfilePlot)TabularProbeListViewerTest.open(new ProfilePlotPlugin(), Main.load("examples/expression.tsv"));
	}
	
	@After
	public void tearDown() {
		SwingUtilities.getWindowAncestor(plot).dispose();
	}
	
	private void paint() {
		// Paints into an off-screen image of the plot's size, so the segment pieces have shapes to
		// click on.
		plot.paint(new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
	}
	
	@Test
	public void geometryAndScaleFollowTheData() {
		// values from -2.6 to 2.45 over 5 experiments
		assertEquals(4, plot.getNumberOfSegments());
		// The range is 2.45-(-2.6)=5.05, the width is 4/3 of it, the shift is the top value, and
		// 300 pixels of height over 5.05 give the scale.
		assertEquals(5.05, plot.getVerticalRange(), 1e-9);
		assertEquals(4.0/3*5.05, plot.getHorizontalRange(), 1e-9);
		assertEquals(2.45, plot.getVerticalShift(), 0);
		assertEquals(300/5.05, plot.getScale(), 1e-9);
		assertEquals((int)(400+plot.getHorizontalBorders()), plot.getPreferredSize().width, 1);
		assertEquals((int)(300+plot.getVerticalBorders()), plot.getPreferredSize().height, 1);
		int height = plot.adjustHeight(420);
		// For width 420 the inner area keeps a 3:4 ratio, so (420 minus horizontal borders) times
		// 3/4, plus vertical borders, gives the height.
		assertEquals(Math.round((420-plot.getHorizontalBorders())*3/4+plot.getVerticalBorders()), height);
		// the inverse, but for rounding
		assertEquals(420, plot.adjustWidth(height), 1);
	}
	
	@Test
	public void tickIntervalsArePowersOfTwo() {
		// 2 and 2.25 are the largest multiples of 1 and 0.25 not above the top value 2.45.
		assertEquals(1, plot.getYMajorTickInterval(), 0);
		assertEquals(0.25, plot.getYMinorTickInterval(), 0);
		assertEquals(2, plot.getYMajorTickBegin(), 0);
		assertEquals(2.25, plot.getYMinorTickBegin(), 0);
		plot.setYMajorTickExponent(-1);
		assertEquals(0.125, plot.getYMinorTickInterval(), 0);
	}
	
	@Test
	public void togglesSwitchFlagLabelAndTheirMinorToggle() {
		CoordinateSystemPlot.ToggleGridLinesAction major = plot.getToggleYMajorGridLinesAction();
		CoordinateSystemPlot.ToggleGridLinesAction minor = plot.getToggleYMinorGridLinesAction();
		assertEquals("Show Y Major Grid", major.getValue(major.NAME));
		// The minor toggle is disabled while major lines are off, and triggering it then leaves
		// minor lines off.
		assertFalse(minor.isEnabled());
		minor.actionPerformed(null);
		assertFalse(plot.hasYMinorGridLines());
		major.actionPerformed(null);
		assertTrue(plot.hasYMajorGridLines());
		assertEquals("Hide Y Major Grid", major.getValue(major.NAME));
		assertTrue(minor.isEnabled());
		minor.actionPerformed(null);
		assertTrue(plot.hasYMinorGridLines());
		double height = plot.getPreferredSize().height;
		plot.getToggleXMajorGridScaleAction().actionPerformed(null);
		assertTrue(plot.hasXMajorGridScale());
		assertTrue(plot.getToggleXMinorGridScaleAction().isEnabled());
		// Showing the x major grid scale makes the preferred height grow.
		assertTrue(plot.getPreferredSize().height>height);
		plot.getToggleGridLocationAction().actionPerformed(null);
		assertEquals("Send grid to back", plot.getToggleGridLocationAction().getValue("Name"));
	}
	
	@Test
	public void hiddenProbeListsLeaveThePlot() {
		// The example holds one list of ten probes, so hiding it empties the unique probes and
		// showing all restores them.
		ProbeList all = (ProbeList)plot.getViewer().getObjects().get(0);
		plot.setProbeListVisible(all, false);
		assertFalse(plot.isProbeListVisible(all));
		assertEquals(0, plot.getUniqueProbes().size());
		plot.setAllProbeListsVisible();
		assertEquals(10, plot.getUniqueProbes().size());
		plot.setAllProbeListsInvisible();
		assertEquals(0, plot.getUniqueProbes().size());
	}
	
	@Test
	public void aClickSelectsTheProfileUnderItAndAMissClears() {
		paint();
		// The click at the midpoint of this piece selects its probe; the click at (1,1) hits no
		// piece and clears the selection.
		GraphicalRepresentative piece = (GraphicalRepresentative)plot.getSegment(2).get(3);
		double x = (piece.getShape().getX1()+piece.getShape().getX2())/2;
		double y = (piece.getShape().getY1()+piece.getShape().getY2())/2;
		plot.mouseClicked(new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, 0, 0, (int)x, (int)y, 1, false, MouseEvent.BUTTON1));
		assertEquals(piece.getProbe(), plot.getViewer().getSelection().getProbe(0));
		plot.mouseClicked(new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		assertEquals(0, plot.getViewer().getSelection().getNumberOfProbes());
	}
	
	@Test
	public void segmentsOutsideTheRangeDoNotExist() {
		try {
			// Segments run from 0 to 3, so 4 and -1 are both rejected.
			plot.addSegment(null, 4);
			fail("segment 4 of 4");
		} catch (RuntimeException e) {
			assertEquals("Segment 4 does not exist.", e.getMessage());
		}
		try {
			plot.getSegment(-1);
			fail("segment -1");
		} catch (RuntimeException e) {
			assertEquals("Segment -1 does not exist.", e.getMessage());
		}
	}
	
	@Test
	public void masterTableChangesRecomputeTheGeometry() {
		double[] values = { 0, 1, 2 };
		ProbeList list = new ProbeList("list", null);
		list.addProbe(new Probe("P", values));
		DataSet dataSet = new DataSet("set", new MasterTable(new String[] { "A", "B", "C" }, Arrays.asList(new Probe[] { list.getProbe(0) })));
		dataSet.getProbeLists().add(list);
		SwingUtilities.getWindowAncestor(plot).dispose();
		plot = (ProfilePlot)TabularProbeListViewerTest.open(new ProfilePlotPlugin(), dataSet);
		// The array given to the probe is changed in place; the event with 0x10 leaves the range
		// at 2, while the one with 8 recomputes it to 4, with 4 as the shift.
		values[2] = 4;
		plot.masterTableChanged(new MasterTableEvent(this, 0x10));
		assertEquals(2, plot.getVerticalRange(), 0);
		plot.masterTableChanged(new MasterTableEvent(this, 8));
		assertEquals(4, plot.getVerticalRange(), 0);
		assertEquals(4, plot.getVerticalShift(), 0);
	}
}
