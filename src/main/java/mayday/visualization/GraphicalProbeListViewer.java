/*
 * Keeps a plot's state for one viewer: the probes of its visible lists, the master table's value
 * range, border sizes, legend flags and an image buffer. Subclasses supply the ranges, scale, top
 * and bottom annotation sizes and drawPlot; resize turns these into the component size, and
 * paintComponent redraws the buffer only when its size changed or the updated flag is set. Each
 * viewer change regathers the probes, recomputes the bottom annotation, resizes and repaints.
 */
package mayday.visualization;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import mayday.core.MasterTableEvent;
import mayday.core.Probe;
import mayday.core.ProbeList;
import mayday.core.ProbeListContainer;
import mayday.core.ProbeListViewer;
import mayday.core.ProbeListViewerEvent;
import mayday.core.ProbeListViewerListener;

/**
 * Abstract base of the plots of one viewer's probe lists. The plot is drawn into a buffer,
 * which is drawn again only when it is marked updated. Around the plotting area lie on each
 * side a fixed spacer and an annotation; together they make the border of that side.
 */
public abstract class GraphicalProbeListViewer extends JComponent implements ProbeListViewerListener {
	
	private Visualizer visualizer;
	protected boolean multiPlotMode = false;
	/**
	 * Lists hidden from this plot only; they are skipped when gathering unique probes, while the
	 * viewer still holds them.
	 */
	protected ProbeListContainer invisibleProbeLists = new ProbeListContainer();
	/**
	 * Cached result of the viewer's getUniqueProbes, refreshed on each viewer change rather than
	 * read live.
	 */
	private ArrayList uniqueProbes;
	/**
	 * Set by computeValueRange; with no values in the table, max stays negative infinity and min
	 * positive infinity.
	 */
	private double maxValue;
	private double minValue;
	/**
	 * Annotation sizes in pixels; each is added to its side's fixed spacer to give that side's
	 * border.
	 */
	private double topAnnotation;
	private double bottomAnnotation;
	private double leftAnnotation;
	private double rightAnnotation;
	private boolean hasModeLegend;
	private boolean hasCaption;
	private boolean hasProbeListLegend = true;
	private boolean hasExtendedProbeListLegend = false;
	private BufferedImage buffer;
	/**
	 * True makes the next paint run drawPlot; starting true means the first paint draws.
	 */
	private boolean updated = true;
	
	public GraphicalProbeListViewer(Visualizer visualizer) {
		this.visualizer = visualizer;
		// getViewer needs visualizer already set; invisibleProbeLists is empty from its field
		// initialiser, so this first gather includes every list.
		this.uniqueProbes = getViewer().getUniqueProbes(invisibleProbeLists);
		computeValueRange();
		getViewer().addProbeListViewerListener(this);
	}
	
	public ProbeListViewer getViewer() {
		return this.visualizer.getViewer();
	}
	
	public boolean isProbeListVisible(ProbeList probeList) {
		return !invisibleProbeLists.contains(probeList);
	}
	
	public ArrayList getUniqueProbes() {
		return this.uniqueProbes;
	}
	
	public void setUniqueProbes(ArrayList uniqueProbes) {
		this.uniqueProbes = uniqueProbes;
	}
	
	/**
	 * Takes the largest and the smallest value of the master table.
	 */
	private void computeValueRange() {
		// Starting from the infinities lets the first value set both bounds; values 2, -1 and 5
		// give max 5 and min -1.
		this.maxValue = Double.NEGATIVE_INFINITY;
		this.minValue = Double.POSITIVE_INFINITY;
		// Covers all probes of the master table, not only visible ones, so hiding lists does not
		// change the range.
		List probes = getViewer().getDataSet().getMasterTable().getProbes();
		for (int i=0; i<probes.size(); i++) {
			Probe probe = (Probe)probes.get(i);
			for (int j=0; j<probe.getNumberOfExperiments(); j++) {
				this.maxValue = Math.max(this.maxValue, probe.getValue(j));
				this.minValue = Math.min(this.minValue, probe.getValue(j));
			}
		}
	}
	
	public double getMaxValue() {
		return this.maxValue;
	}
	
	public double getMinValue() {
		return this.minValue;
	}
	
	public double getTopAnnotation() {
		return this.topAnnotation;
	}
	
	public void setTopAnnotation(double height) {
		this.topAnnotation = height;
	}
	
	public double getBottomAnnotation() {
		return this.bottomAnnotation;
	}
	
	public void setBottomAnnotation(double height) {
		this.bottomAnnotation = height;
	}
	
	public double getLeftAnnotation() {
		return this.leftAnnotation;
	}
	
	public void setLeftAnnotation(double width) {
		this.leftAnnotation = width;
	}
	
	public double getRightAnnotation() {
		return this.rightAnnotation;
	}
	
	public void setRightAnnotation(double width) {
		this.rightAnnotation = width;
	}
	
	/**
	 * Fixed 10-pixel margin; a left annotation of 30 gives a left border of 40.
	 */
	public double getLeftSpacer() {
		return 10;
	}
	
	public double getTopSpacer() {
		return 10;
	}
	
	public double getRightSpacer() {
		return 10;
	}
	
	public double getBottomSpacer() {
		return 10;
	}
	
	public double getLeftBorder() {
		return getLeftSpacer()+getLeftAnnotation();
	}
	
	public double getTopBorder() {
		return getTopSpacer()+getTopAnnotation();
	}
	
	public double getRightBorder() {
		return getRightSpacer()+getRightAnnotation();
	}
	
	public double getBottomBorder() {
		return getBottomSpacer()+getBottomAnnotation();
	}
	
	public double getHorizontalBorders() {
		return getLeftBorder()+getRightBorder();
	}
	
	public double getVerticalBorders() {
		return getTopBorder()+getBottomBorder();
	}
	
	// the component's bounds in its parent
	public int getLeft() {
		return getX();
	}
	
	public int getTop() {
		return getY();
	}
	
	public int getRight() {
		return getX()+getWidth();
	}
	
	public int getBottom() {
		return getY()+getHeight();
	}
	
	public double getZoomFactor() {
		return 1;
	}
	
	public boolean getTextAntiAliasing() {
		return true;
	}
	
	public boolean hasModeLegend() {
		return this.hasModeLegend;
	}
	
	public void setModeLegend(boolean modeLegend) {
		this.hasModeLegend = modeLegend;
	}
	
	public boolean hasCaption() {
		return this.hasCaption;
	}
	
	public void setCaption(boolean caption) {
		this.hasCaption = caption;
	}
	
	public String getCaptionString() {
		return getViewer().getDataSet().getName();
	}
	
	public boolean hasProbeListLegend() {
		return this.hasProbeListLegend;
	}
	
	public void setProbeListLegend(boolean probeListLegend) {
		this.hasProbeListLegend = probeListLegend;
	}
	
	public boolean hasExtendedProbeListLegend() {
		return this.hasExtendedProbeListLegend;
	}
	
	public void setExtendedProbeListLegend(boolean extendedProbeListLegend) {
		this.hasExtendedProbeListLegend = extendedProbeListLegend;
	}
	
	public BufferedImage getBuffer() {
		return this.buffer;
	}
	
	public void setBuffer(BufferedImage buffer) {
		this.buffer = buffer;
	}
	
	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
	
	public abstract double getHorizontalRange();
	public abstract double getVerticalRange();
	public abstract double getScale();
	
	protected abstract double computeTopAnnotation();
	protected abstract double computeBottomAnnotation();
	
	/**
	 * Draws the whole plot into the buffer.
	 */
	protected abstract void drawPlot(Graphics2D g);
	
	/**
	 * Sizes the component to the ranges, scaled and zoomed, plus the borders.
	 */
	public void resize() {
		// Each side is range times scale and zoom plus both borders, truncated to int; range 400,
		// scale 1, zoom 1 and borders of 50 give 450.
		Dimension size = new Dimension(
				(int)(getHorizontalRange()*getScale()*getZoomFactor()+getHorizontalBorders()),
				(int)(getVerticalRange()*getScale()*getZoomFactor()+getVerticalBorders()));
		setPreferredSize(size);
		setSize(size);
		revalidate();
	}
	
	protected void paintComponent(Graphics g) {
		// A missing buffer, or one whose size differs from the component, is replaced and forces a
		// redraw.
		if ((buffer==null) || (buffer.getWidth()!=getWidth()) || (buffer.getHeight()!=getHeight())) {
			buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
			updated = true;
		}
		if (updated) {
			drawPlot(buffer.createGraphics());
			// Clearing the flag after drawing makes later paints only copy the buffer.
			updated = false;
		}
		g.drawImage(buffer, 0, 0, null);
	}
	
	public void fireGraphicalProbeListViewerChanged(int change) {
		// Reported as bound property change with old value 0, so a change of 0 fires no event,
		// since old and new values are equal.
		firePropertyChange("change", 0, change);
	}
	
	public void masterTableChanged(MasterTableEvent e) {
		// the values may have changed
		computeValueRange();
		// Only marks the buffer for redraw; nothing is resized or repainted here.
		setUpdated(true);
	}
	
	/**
	 * The viewer's probe lists or selection changed: take the probes again and redraw.
	 */
	public void probeListViewerChanged(ProbeListViewerEvent e) {
		// The bottom annotation is recomputed before resize, because resize adds it to the
		// vertical borders; the updated flag makes the repaint run drawPlot with the new probes.
		setUniqueProbes(getViewer().getUniqueProbes(invisibleProbeLists));
		setBottomAnnotation(computeBottomAnnotation());
		setUpdated(true);
		resize();
		repaint();
	}
}
