package mayday.visualization;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import mayday.core.MasterTableEvent;
import mayday.core.MaydayDefaults;
import mayday.core.ProbeList;

/**
 * Abstract base for plots drawn on a coordinate system whose x axis is split into equal segments
 * between neighbouring experiments. Screen x of position i is i * segmentWidth * scale * zoom +
 * leftBorder, and screen y of value v is topBorder + (verticalShift - v) * scale * zoom, so the
 * maximum value lands on the top border.
 */
public abstract class CoordinateSystemPlot extends GraphicalProbeListViewer implements MouseListener, MultiPlottable
{
	
	// 
	// members
	//
	private double segmentWidth;					// width of one x-axis segment
	private int numberOfSegments;					// number of segments representing one probe's values
	private double verticalRange;					// vertical value range
	private double horizontalRange;					// horizontal range
	private double verticalShift;					// value used to shift y-axis to the right position

	private List segments;							// holds representatives by segment
	private List representatives;					// holds representatives
	private static MouseEvent s_lastMouseEvent = null;  // last handled mouse event, to ignore repeated events

	// indicators and values for grid lines and scales
	private boolean hasXMajorGridLines;
	private boolean hasYMajorGridLines;
	private boolean hasXMinorGridLines;
	private boolean hasYMinorGridLines;
	private boolean hasXMajorGridScale;
	private boolean hasYMajorGridScale;
	private boolean hasXMinorGridScale;
	private boolean hasYMinorGridScale;
	private boolean isGridOnTop;
	private int xMajorTickExponent;
	private int xMinorTickExponent;
	private int yMajorTickExponent;
	private int yMinorTickExponent;

	// actions
	private ToggleGridLocationAction toggleGridLocationAction;
	private ToggleGridLinesAction toggleXMajorGridLinesAction;
	private ToggleGridLinesAction toggleXMinorGridLinesAction;
	private ToggleGridLinesAction toggleYMajorGridLinesAction;
	private ToggleGridLinesAction toggleYMinorGridLinesAction;
	private ToggleGridScaleAction toggleXMajorGridScaleAction;
	private ToggleGridScaleAction toggleXMinorGridScaleAction;
	private ToggleGridScaleAction toggleYMajorGridScaleAction;
	private ToggleGridScaleAction toggleYMinorGridScaleAction;

	//
	// constructor(s)
	//
	CoordinateSystemPlot(Visualizer v)
	{
		// init is overridable and runs inside this constructor, so a subclass override runs before
		// that subclass's own field initializers have run.
		super(v);
		init();
	}

	/**
	 * initializes the plot
	 */
	protected void init()
	{
		// initialize actions
		toggleGridLocationAction = new ToggleGridLocationAction();
		// Each action constructor calls updateText, which reads the grid flags. At this point
		// those flags still hold their default false, so every label starts as "Show".
		toggleXMajorGridLinesAction = new ToggleGridLinesAction(ToggleGridLinesAction.X_MAJOR_TICK);
		toggleXMinorGridLinesAction = new ToggleGridLinesAction(ToggleGridLinesAction.X_MINOR_TICK);
		toggleYMajorGridLinesAction = new ToggleGridLinesAction(ToggleGridLinesAction.Y_MAJOR_TICK);
		toggleYMinorGridLinesAction = new ToggleGridLinesAction(ToggleGridLinesAction.Y_MINOR_TICK);
		toggleXMajorGridScaleAction = new ToggleGridScaleAction(ToggleGridScaleAction.X_MAJOR_SCALE);
		toggleXMinorGridScaleAction = new ToggleGridScaleAction(ToggleGridScaleAction.X_MINOR_SCALE);
		toggleYMajorGridScaleAction = new ToggleGridScaleAction(ToggleGridScaleAction.Y_MAJOR_SCALE);
		toggleYMinorGridScaleAction = new ToggleGridScaleAction(ToggleGridScaleAction.Y_MINOR_SCALE);
		
		// set grid view and grid to default
		setXMajorGridLines(false);
		setXMinorGridLines(false);
		setYMajorGridLines(false);
		setYMinorGridLines(false);
		setXMajorGridScale(false);
		setXMinorGridScale(false);
		setYMajorGridScale(false);
		setYMinorGridScale(false);
		setGridOnTop(false);
		
		// set mode legend view to default
		setModeLegend(false);
		
		// set caption view to default
		setCaption(false);

		// compute sizes, shifts, etc.
		segmentWidth = computeSegmentWidth();
		numberOfSegments = computeNumberOfSegments();
		verticalRange = computeVerticalRange();
		// Must come after segmentWidth and numberOfSegments are set. With a non-zero range it
		// equals RATIO * verticalRange.
		horizontalRange = segmentWidth * numberOfSegments; 
		// Used as the y origin: the maximum value maps to the top border and smaller values move
		// down.
		verticalShift = getMaxValue();
		
		// initialize segment map
		segments = new ArrayList();
		for(int i = 0; i < numberOfSegments; i++)
			segments.add(new ArrayList());

		// initialize representative map
		representatives = new ArrayList();
		
		// set data independent annotations
		setTopAnnotation(computeTopAnnotation());
		setBottomAnnotation(computeBottomAnnotation());
		setLeftAnnotation(computeLeftAnnotation());
		setRightAnnotation(computeRightAnnotation());
		
		// initialize ticks properties
		setYMajorTickExponent(0);
		// Exponent 2 gives a minor interval of 1 / 2^2 = 0.25, which is four minor steps per major
		// step.
		setYMinorTickExponent(2);

		// listen to mouse events
		addMouseListener(this);
	}

	//
	// methods
	//

	protected static final double RATIO = 4.0/3.0;

	/**
	 * Takes the argument minus the horizontal borders as the inner width and returns the height
	 * that keeps the 4:3 ratio. For example, 420 with horizontal borders 20 and vertical borders
	 * 30 gives 400 * 3/4 + 30 = 330.
	 */
	public int adjustHeight(int width) {
		// compute the plot according to its properties
		int preferredWidth = (int)(width-getHorizontalBorders());
		int adjustedHeight = (int) Math.round(preferredWidth*1d/RATIO + getVerticalBorders());
		return adjustedHeight;
	}
	
	/**
	 * The inverse of adjustHeight. For example, 330 with vertical borders 30 and horizontal
	 * borders 20 gives 300 * 4/3 + 20 = 420.
	 */
	public int adjustWidth(int height) {
		// compute the plot according to its properties
		int preferredHeight = (int)(height - getVerticalBorders());
		int adjustedWidth = (int)Math.round(preferredHeight*RATIO + getHorizontalBorders());
		return adjustedWidth;
	}
	
	/**
	 * Returns the requested inner width divided by the inner width at zoom 1. For example, a
	 * preferred width of 420 with borders 20 at zoom 2 gives an unzoomed inner width of 200, so a
	 * width of 620 yields 600 / 200 = 3.
	 */
	public double adjustZoomFactor(int width, int height) {
		// compute the plot according to its properties
		double zoomFactor = width-getHorizontalBorders();
		zoomFactor = (zoomFactor / ((getPreferredSize().width-getHorizontalBorders())/getZoomFactor()));
		return zoomFactor;

	}
	
	/**
	 * searches for probes by name
	 * @param s name to search for
	 */
	public void goToProbe(String s)
	{
	}

	/**
	 * computes the number of segments representing a grid line on the grid
	 * @return number of segments a grid line represents
	 */
	protected int computeNumberOfSegments()
	{
		// There is one segment between each pair of neighbouring experiments: 5 experiments give 4
		// segments. With a single experiment this is 0, so init creates no segment lists and
		// addSegment rejects every index.
		return getViewer().getDataSet().getMasterTable().getNumberOfExperiments()-1;
	}

	/**
	 * computes the vertical range
	 * @return vertical range
	 */
	protected double computeVerticalRange()
	{
		// Always non-negative. For example, max 3 and min -1 give 4.
		return Math.abs(getMaxValue()-getMinValue());
	}

	/**
	 * computes the width of a segment
	 * @return width of a segment
	 */
	protected double computeSegmentWidth()
	{
		// compute raw segment width
		double segWidth = RATIO 
		                  * computeVerticalRange() 
		                  * (1/((double) getViewer().getDataSet().getMasterTable().getNumberOfExperiments()-1));

		// fall back to a fixed width if the range is empty
		if (segWidth == 0) segWidth = 4;
		
		// The raw width is RATIO * range / (experiments - 1), so the whole x range comes out 4/3
		// of the vertical range. For example, range 6 with 5 experiments gives 4/3 * 6 / 4 = 2 per
		// segment, 8 wide against 6 high. A zero range falls back to 4. The cast applies before
		// the subtraction, so the division is done in floating point.
		return segWidth; 
	}
	
	public int getYMajorTickExponent()
	{
		return yMajorTickExponent;
	}

	public void setYMajorTickExponent(int value)
	{
		yMajorTickExponent = value;
	}
	
	public int getYMinorTickExponent()
	{
		return yMinorTickExponent;
	}
	
	public void setYMinorTickExponent(int value)
	{
		yMinorTickExponent = value;
	}
	
	public double getYMajorTickInterval()
	{
		// Always a power of two: exponent 0 gives 1 and exponent -1 gives 0.5.
		return Math.pow(2,getYMajorTickExponent());
	}
	
	public double getYMinorTickInterval()
	{
		// The major interval split into 2^minorExponent parts.
		return getYMajorTickInterval() / Math.pow(2,getYMinorTickExponent());
	}
	
	public double getYMajorTickBegin()
	{
		// The largest multiple of the major interval not above the maximum. For example, max 3.7
		// with interval 1 gives 3. The drawing loops count down from here until they pass the
		// minimum.
		return Math.floor(getMaxValue()/getYMajorTickInterval()) * getYMajorTickInterval();
	}
	
	public double getYMinorTickBegin()
	{
		// The largest multiple of the minor interval not above the maximum, like the major start.
		return Math.floor(getMaxValue()/getYMinorTickInterval()) * getYMinorTickInterval();
	}

	/**
	 * computes height of probe list label legend
	 * @param extendedProbeListLegend true if an extended probe list label legend
	 * @return height of probe list label legend
	 */
	protected double computeProbeListLegendHeight(boolean extendedProbeListLegend)
	{
		double height = 0;
		int shownProbeLists = getViewer().getNumberOfObjects() - invisibleProbeLists.getNumberOfObjects();

		// "Xy" has both a capital and a descender, so its bounds give the height of one full
		// legend line.
		String testString = "Xy";

		FontRenderContext frc = new FontRenderContext(MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.getTransform(),
				getTextAntiAliasing(),MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.usesFractionalMetrics());

		// grab an appropriate text layout to compute the space required
		TextLayout layout = new TextLayout(testString, MaydayDefaults.DEFAULT_PLOT_LARGE_LEGEND_FONT, frc);

		// compute space required for the probe list labels
		Object[] probeLists = getViewer().getObjects().toArray();

		// Counts every probe list, hidden ones included, because drawProbeListLegend draws hidden
		// lists too. For example, line height 12 and 3 lists, one with quick info, give 3 * (12 +
		// 5) + (12 + 5) + 5 = 73.
		for (int i = 0; i < getViewer().getNumberOfObjects(); i++)
		{
			height+=layout.getBounds().getHeight();
			
			if (extendedProbeListLegend && !((ProbeList)probeLists[i]).getAnnotation().getQuickInfo().equals(""))
			{
				height+=layout.getBounds().getHeight() + 5;
			}
			height+=5;
		}

		height+=5;
		return height;
	}

	/**
	 * computes the height of the x-major scale in the bottom annotation
	 * @return height of the x-major scale
	 */
	public double computeXMajorGridScaleHeight()
	{
		double height = 0;

		// compute space required for the x-major scale
		double maxXMajorTextHeight = Double.MIN_VALUE;
		TextLayout layout;

		// if axis labels are to be displayed, we need to compute the maximal height required to do so
		if (hasXMajorGridScale())
		{
			for (int i=0; i<getViewer().getDataSet().getMasterTable().getNumberOfExperiments(); i++)
			{
				FontRenderContext frc = new FontRenderContext(MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.getTransform(),
						getTextAntiAliasing(), MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.usesFractionalMetrics());
				
				// grab an appropriate text layout to compute the space required
				layout = new TextLayout(getViewer().getDataSet().getMasterTable().getExperimentName(i), 
						MaydayDefaults.DEFAULT_PLOT_MAJOR_SCALE_FONT, frc);
				
				// got a new maximum?
				if (maxXMajorTextHeight < layout.getBounds().getWidth())
					maxXMajorTextHeight = layout.getBounds().getWidth();
			}

			// 5 pixels of space above the labels and 5 below.
			height+=maxXMajorTextHeight+5+5;
		}
		// no axis labels, only compute some air
		else
			height+=5;

		return height;
	}

	/**
	 * computes the height of the top annotation
	 * @return height of the top annotation
	 * @override
	 */
	protected double computeTopAnnotation()
	{
		// In multi-plot mode, only a 5 pixel margin is kept and no legend or caption space is
		// reserved.
		if (multiPlotMode)
		{
			return 5;
		}
	
		double height = 5;
		
		if (hasModeLegend())
		{
			String legend = getViewer().getDataSet().getMasterTable().getTransformationMode() + " \u279E " + getViewer().getTransformationMode();
			
			FontRenderContext frc = new FontRenderContext(MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.getTransform(),
					getTextAntiAliasing(), MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.usesFractionalMetrics());
			
			// grab an appropriate text layout to compute the space required
			TextLayout layout = new TextLayout(legend, MaydayDefaults.DEFAULT_PLOT_SMALL_LEGEND_FONT, frc);
		
			// len of the mode legend and 5 pixels air
			height += layout.getBounds().getHeight() + 5;
		}
	
		if (hasCaption())
		{
			// 5 pixels air
			height += 5; 
			
			// TextLayout rejects an empty string, so a blank caption is measured as a single
			// space.
			String caption = getCaptionString().equals("")?" ":getCaptionString();
			
			FontRenderContext frc = new FontRenderContext(MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.getTransform(),
					getTextAntiAliasing(), MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.usesFractionalMetrics());
			
			// grab an appropriate text layout to compute the space required
			TextLayout layout = new TextLayout(caption, MaydayDefaults.DEFAULT_PLOT_CAPTION_FONT, frc);
			
			// len of the caption and 5 pixels air
			height += layout.getBounds().getHeight() + 5;
		}
		
		return height;
	}

	/**
	 * computes the height of the bottom annotation
	 * @return height of the bottom annotation
	 * @override
	 */
	protected double computeBottomAnnotation()
	{
		if (multiPlotMode)
		{
			return 5; // retain a margin of 5 px for outlines even when not displaying things
		}
		 			 
		double height = 5;
		// compute space required for the x-major scale
		if (hasXMajorGridScale())
		{
			// computeXMajorGridScaleHeight adds its own 5 pixels of space on top of the 5 already
			// counted here.
			height += computeXMajorGridScaleHeight();
		}
		else
			height+=5;
			

		// compute space required for the probe list labels
		if (hasProbeListLegend())
		{
			height += computeProbeListLegendHeight(hasExtendedProbeListLegend());
		}
		return height;
	}

	public double computeLeftAnnotation()
	{
		if (multiPlotMode)
		{
			return 5; // retain a margin of 5 px for outlines even when not displaying things
		}
		 					 
		if (hasYMajorGridScale())
		{
			// dummy formatting string to compute required space
			String dummyString = new DecimalFormat("###,##0.00000").format(-99999.99999);
			
			// grab an appropriate text layout to compute the space required by the major y-axis
			FontRenderContext frc = new FontRenderContext(MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.getTransform(),
					getTextAntiAliasing(), MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.usesFractionalMetrics());
			TextLayout layout = new TextLayout(dummyString, MaydayDefaults.DEFAULT_PLOT_MAJOR_SCALE_FONT, frc);
		
			return layout.getBounds().getWidth() + 5;	
		}

		return 5;
	}

	protected double computeRightAnnotation()
	{
		if (multiPlotMode)
		{
			return 5; // retain a margin of 5 px for outlines even when not displaying things
		}
		 			 
		return 5;
	}

	/**
	 * checks if x major grid lines are visible
	 * @return true if x major grid lines are visible
	 */
	public boolean hasXMajorGridLines()
	{
		return hasXMajorGridLines;
	}

	/**
	 * sets x major grid line visibility
	 * @param visible if true x major grid lines will be visible
	 */
	public void setXMajorGridLines(boolean visible)
	{
		hasXMajorGridLines = visible;
		getToggleXMajorGridLinesAction().updateText();
		getToggleXMinorGridLinesAction().setEnabled(visible);
	}

	/**
	 * checks if y major grid lines are visible
	 * @return true if y major grid lines are visible
	 */
	public boolean hasYMajorGridLines()
	{
		return hasYMajorGridLines;
	}

	/**
	 * sets y major grid line visibility
	 * @param visible if true y major grid lines will be visible
	 */
	public void setYMajorGridLines(boolean visible)
	{
		hasYMajorGridLines = visible;
		getToggleYMajorGridLinesAction().updateText();
		getToggleYMinorGridLinesAction().setEnabled(visible);
	}

	/**
	 * checks if x minor grid lines are visible
	 * @return true if x minor grid lines are visible
	 */
	public boolean hasXMinorGridLines()
	{
		return hasXMinorGridLines;
	}

	/**
	 * sets x minor grid line visibility
	 * @param visible if true x minor grid lines will be visible
	 */
	public void setXMinorGridLines(boolean visible)
	{
		hasXMinorGridLines = visible;
		getToggleXMinorGridLinesAction().updateText();
	}

	/**
	 * checks if y minor grid lines are visible
	 * @return true if y minor grid lines are visible
	 */
	public boolean hasYMinorGridLines()
	{
		return hasYMinorGridLines;
	}

	/**
	 * sets y minor grid line visibility
	 * @param visible if true y minor grid lines will be visible
	 */
	public void setYMinorGridLines(boolean visible)
	{
		hasYMinorGridLines = visible;
		getToggleYMinorGridLinesAction().updateText();
	}

	/**
	 * checks if x major grid scale is visible
	 * @return true if x major grid scale is visible
	 */
	public boolean hasXMajorGridScale()
	{
		return hasXMajorGridScale;
	}

	/**
	 * sets x major grid scale visibility
	 * @param visible if true x major grid scale will be visible
	 */
	public void setXMajorGridScale(boolean visible)
	{
		hasXMajorGridScale = visible;
		// The bottom annotation's height depends on this flag, so it has to be recomputed before
		// the next layout.
		setBottomAnnotation(computeBottomAnnotation());
		getToggleXMajorGridScaleAction().updateText();
		getToggleXMinorGridScaleAction().setEnabled(visible);
	}

	/**
	 * checks if y major grid scale is visible
	 * @return true if y major grid scale is visible
	 */
	public boolean hasYMajorGridScale()
	{
		return hasYMajorGridScale;
	}

	/**
	 * sets y major grid scale visibility
	 * @param visible if true y major grid scale will be visible
	 */
	public void setYMajorGridScale(boolean visible)
	{
		hasYMajorGridScale = visible;

		// compute left annotation
		setLeftAnnotation(computeLeftAnnotation());
		getToggleYMajorGridScaleAction().updateText();
		getToggleYMinorGridScaleAction().setEnabled(visible);
	}

	/**
	 * checks if x minor grid scale is visible
	 * @return true if x minor grid scale is visible
	 */
	public boolean hasXMinorGridScale()
	{
		return hasXMinorGridScale;
	}

	/**
	 * sets x minor grid scale visibility
	 * @param visible if true x minor grid scale will be visible
	 */
	public void setXMinorGridScale(boolean visible)
	{
		hasXMinorGridScale = visible;
		getToggleXMinorGridScaleAction().updateText();
	}

	/**
	 * checks if y minor grid scale is visible
	 * @return true if y minor grid scale is visible
	 */
	public boolean hasYMinorGridScale()
	{
		return hasYMinorGridScale;
	}

	/**
	 * sets y minor grid scale visibility
	 * @param visible if true y minor grid scale will be visible
	 */
	public void setYMinorGridScale(boolean visible)
	{
		hasYMinorGridScale = visible;
		getToggleYMinorGridScaleAction().updateText();
	}

	/**
	 * checks if the grid is drawn above the representatives
	 * @return true if the grid is drawn above the representatives
	 */
	public boolean isGridOnTop()
	{
		return isGridOnTop;
	}

	/**
	 * determines if the grid is drawn above the representatives or not
	 * @param isGridOnTop if true, the grid will be drawn above the representatives
	 */
	public void setGridOnTop(boolean isGridOnTop)
	{
		this.isGridOnTop = isGridOnTop;
		getToggleGridLocationAction().updateText();
	}

	/**
	 * checks if the mode legend is shown
	 * @return true if the mode legend is shown
	 * @override
	 */
	public boolean hasModeLegend()
	{
		return super.hasModeLegend();
	}

	/**
	 * determines if the mode legend is shown or not
	 * @param modeLegend if true, the mode legend will be shown
	 * @override
	 */
	public void setModeLegend(boolean modeLegend)
	{
		super.setModeLegend(modeLegend);
		// The top annotation reserves room for the mode legend, so it follows this flag.
		setTopAnnotation(computeTopAnnotation());
	}

	/**
	 * checks if the caption is shown
	 * @return true if the caption is shown
	 * @override
	 */
	public boolean hasCaption()
	{
		return super.hasCaption();
	}

	/**
	 * determines if the caption is shown or not
	 * @param caption if true, the caption will be shown
	 * @override
	 */
	public void setCaption(boolean caption)
	{
		super.setCaption(caption);
		setTopAnnotation(computeTopAnnotation());
	}

	//
	// getter(s)/setter(s)
	//
	/**
	 * retrieves the width of a segment
	 * @return segment width
	 */
	public double getSegmentWidth()
	{
		return segmentWidth;
	}

	/**
	 * retrieves the number of segments in the plot
	 * @return number of segments (over all plots)
	 */
	public int getNumberOfSegments()
	{
		return numberOfSegments;
	}
	
	/**
	 * retrieves the range of the vertical axis
	 * @return vertical range
	 */
	public double getVerticalRange()
	{
		return verticalRange;
	}

	/**
	 * retrieves the horizontal range
	 * @return horizontal range
	 */
	public double getHorizontalRange()
	{
		return horizontalRange;
	}

	/**
	 * retrieves the value by which all y-coordinates are offset in the plot
	 * @return vertical shift
	 */
	public double getVerticalShift()
	{
		return verticalShift;
	}

	public double getScale()
	{
		// Picks the tighter of the two axes so the whole plot fits the default size. For instance,
		// a default height of 300 over a range of 6 gives 50 pixels per unit. Negative results are
		// clamped to 0.
		double scale = Math.min(MaydayDefaults.DEFAULT_PLOT_HEIGHT/getVerticalRange(),
				MaydayDefaults.DEFAULT_PLOT_WIDTH/getHorizontalRange());

		if (scale < 0)
			scale = 0;

		return scale;
	}

	/**
	 * retrieves action to toggle x major grid line visibility
	 * @return instance of ToggleGridLinesAction
	 */
	public ToggleGridLinesAction getToggleXMajorGridLinesAction()
	{
		return toggleXMajorGridLinesAction;
	}

	/**
	 * retrieves action to toggle grid location
	 * @return instance of ToggleGridLocationAction
	 */
	public ToggleGridLocationAction getToggleGridLocationAction()
	{
		return toggleGridLocationAction;
	}

	/**
	 * retrieves action to toggle x minor grid line visibility
	 * @return instance of ToggleGridLinesAction
	 */
	public ToggleGridLinesAction getToggleXMinorGridLinesAction()
	{
		return toggleXMinorGridLinesAction;
	}

	/**
	 * retrieves action to toggle y major grid line visibility
	 * @return instance of ToggleGridLinesAction
	 */
	public ToggleGridLinesAction getToggleYMajorGridLinesAction()
	{
		return toggleYMajorGridLinesAction;
	}

	/**
	 * retrieves action to toggle y minor grid line visibility
	 * @return instance of ToggleGridLinesAction
	 */
	public ToggleGridLinesAction getToggleYMinorGridLinesAction()
	{
		return toggleYMinorGridLinesAction;
	}

	/**
	 * retrieves action to toggle x major grid scale visibility
	 * @return instance of ToggleGridScaleAction
	 */
	public ToggleGridScaleAction getToggleXMajorGridScaleAction()
	{
		return toggleXMajorGridScaleAction;
	}

	/**
	 * retrieves action to toggle x minor grid scale visibility
	 * @return instance of ToggleGridScaleAction
	 */
	public ToggleGridScaleAction getToggleXMinorGridScaleAction()
	{
		return toggleXMinorGridScaleAction;
	}

	/**
	 * retrieves action to toggle y major grid scale visibility
	 * @return instance of ToggleGridScaleAction
	 */
	public ToggleGridScaleAction getToggleYMajorGridScaleAction()
	{
		return toggleYMajorGridScaleAction;
	}

	/**
	 * retrieves action to toggle y minor grid scale visibility
	 * @return instance of ToggleGridScaleAction
	 */
	public ToggleGridScaleAction getToggleYMinorGridScaleAction()
	{
		return toggleYMinorGridScaleAction;
	}

	//
	// draw methods
	//

	/**
	 * draws the x-major grid lines onto the plot
	 * @param g graphics to represent the plot bitmap
	 */
	public void drawXMajorGridLines(Graphics g)
	{
		Graphics2D g2D = (Graphics2D)g;
		g2D.setColor(MaydayDefaults.Colors.X_MAJOR_GRID_LINE);

		double scale = getScale();

		// Starts at 1 and stops before numberOfSegments, so no line is drawn on the left or right
		// edge of the plot.
		for (int i = 1; i < getNumberOfSegments(); i++)
		{
			g2D.draw(new Line2D.Double( i*getSegmentWidth() * scale * getZoomFactor() + getLeftBorder(),
					getTopBorder(),
					i*getSegmentWidth() * scale * getZoomFactor() + getLeftBorder(),
					getTopBorder() + getVerticalRange() * scale  * getZoomFactor()));
		}
	}

	/**
	 * draws the x-major grid scale onto the plot
	 * @param g graphics to represent the plot bitmap
	 */
	public void drawXMajorGridScale(Graphics g)
	{
		drawXMajorGridScale(g, false);
	}

	/**
	 * draws the x-major grid scale onto the plot
	 * @param g graphics to represent the plot bitmap
	 */
	public void drawXMajorGridScale(Graphics g, boolean print)
	{
		Graphics2D g2D = (Graphics2D)g;
		g2D.setColor(MaydayDefaults.Colors.X_MAJOR_GRID_SCALE);

		double scale = getScale();

		FontRenderContext frc = new FontRenderContext(MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.getTransform(),
				getTextAntiAliasing(), MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.usesFractionalMetrics());
		TextLayout layout = new TextLayout("1,", MaydayDefaults.DEFAULT_PLOT_MAJOR_SCALE_FONT, frc);

		int numberOfLabels = getViewer().getDataSet().getMasterTable().getNumberOfExperiments();

		// The whole scale is skipped when one line height per experiment does not fit across the
		// plot width, because the labels would overlap.
		if (layout.getBounds().getHeight() * numberOfLabels > getHorizontalRange() * scale * getZoomFactor())
			return;

		for (int i=0; i<getViewer().getDataSet().getMasterTable().getNumberOfExperiments(); i++)
		{
			layout = new TextLayout(getViewer().getDataSet().getMasterTable().getExperimentName(i), 
					MaydayDefaults.DEFAULT_PLOT_MAJOR_SCALE_FONT, frc);

			// Half the label height, so that after rotation the text is centred on its tick.
			double centeringSpacer = layout.getBounds().getHeight()/2;

			// center labels between segments
			if (getNumberOfSegments() == getViewer().getDataSet().getMasterTable().getNumberOfExperiments())
			{
				centeringSpacer += -0.5 * getSegmentWidth() * scale * getZoomFactor();
			}

			// When printing, the drawing is offset by this component's position inside its parent.
			float xOffset = print?getLeft():0;
			float yOffset = print?getTop():0;

			// Rotates about the label's anchor, 5 pixels below the plot, draws the label, then
			// rotates back. The two rotations must stay paired, or all later drawing stays
			// rotated.
			g2D.rotate(Math.PI/2,
					i*getSegmentWidth() * scale * getZoomFactor() + getLeftBorder() - centeringSpacer + xOffset,
					getTopBorder() + getVerticalRange() * scale * getZoomFactor() + 5 + yOffset);
			layout.draw(g2D, ((float)(i*getSegmentWidth() * scale * getZoomFactor() + getLeftBorder() - centeringSpacer)) + xOffset,
					((float)(getTopBorder() + getVerticalRange() * scale * getZoomFactor() + 5)) + yOffset);
			g2D.rotate(-Math.PI/2,
					i*getSegmentWidth() * scale * getZoomFactor() + getLeftBorder() - centeringSpacer + xOffset,
					getTopBorder() + getVerticalRange() * scale * getZoomFactor() + 5 + yOffset);
		}
	}

	/**
	 * draws the y-major grid lines onto the plot
	 * @param g graphics to represent the plot bitmap
	 */
	public void drawYMajorGridLines(Graphics g)
	{
		Graphics2D g2D = (Graphics2D)g;
		g2D.setColor(MaydayDefaults.Colors.Y_MAJOR_GRID_LINE);

		double scale = getScale();

		// The loop ends only because the tick interval is positive. It draws from the top tick
		// down to the minimum value.
		for (double yVal = getYMajorTickBegin(); yVal >= getMinValue(); yVal -= getYMajorTickInterval())
		{
			// Both ends of the line use the same y: topBorder + (shift - value) * scale * zoom.
			g2D.draw(new Line2D.Double( getLeftBorder(),
					getTopBorder() + getVerticalShift() * scale  * getZoomFactor() - yVal * scale * getZoomFactor(),
					getNumberOfSegments()*getSegmentWidth() * scale * getZoomFactor() + getLeftBorder(),
					getTopBorder() + getVerticalShift() * scale  * getZoomFactor() - yVal * scale * getZoomFactor()));
		}
	}
	
	/**
	 * draws the y-minor grid lines onto the plot
	 * @param g graphics to represent the plot bitmap
	 */
	public void drawYMinorGridLines(Graphics g)
	{
		Graphics2D g2D = (Graphics2D)g;
		g2D.setColor(MaydayDefaults.Colors.Y_MINOR_GRID_LINE);

		double scale = getScale();

		for (double yVal = getYMinorTickBegin(); yVal >= getMinValue(); yVal -= getYMinorTickInterval())
		{
			g2D.draw(new Line2D.Double( getLeftBorder(),
					getTopBorder() + getVerticalShift() * scale  * getZoomFactor() - yVal * scale * getZoomFactor(),
					getNumberOfSegments()*getSegmentWidth() * scale * getZoomFactor() + getLeftBorder(),
					getTopBorder() + getVerticalShift() * scale  * getZoomFactor() - yVal * scale * getZoomFactor()));
		}
	}
	
	/**
	 * draws the y-major grid scale onto the plot
	 * @param g graphics to represent the plot bitmap
	 */
	public void drawYMajorGridScale(Graphics g)
	{
		drawYMajorGridScale(g, false);
	}


	/**
	 * draws the y-major grid scale onto the plot
	 * @param g graphics to represent the plot bitmap
	 */
	public void drawYMajorGridScale(Graphics g, boolean print)
	{
		Graphics2D g2D = (Graphics2D)g;
		g2D.setColor(MaydayDefaults.Colors.Y_MAJOR_GRID_SCALE);

		double scale = getScale();

		FontRenderContext frc = new FontRenderContext(MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.getTransform(),
				getTextAntiAliasing(), MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.usesFractionalMetrics());
		TextLayout layout = new TextLayout("1,", MaydayDefaults.DEFAULT_PLOT_MAJOR_SCALE_FONT, frc);
		
		// Labels are dropped entirely when the tick count times the label height exceeds the plot
		// height.
		int numberOfTicks = (int)(getVerticalRange() / getYMajorTickInterval());

		if (layout.getBounds().getHeight() * numberOfTicks > getVerticalRange() * scale * getZoomFactor())
			return;

		for (double yVal = getYMajorTickBegin(); yVal >= getMinValue(); yVal -= getYMajorTickInterval())
		{
			String yString = new DecimalFormat("###,##0.00000").format(getViewer().transform(yVal));
			TextLayout currentYString = new TextLayout(yString, MaydayDefaults.DEFAULT_PLOT_MAJOR_SCALE_FONT, frc);

			float xOffset = print?getLeft():0;
			float yOffset = print?getTop():0;

			double centeringSpacer = currentYString.getBounds().getHeight() / 2;
			
			// Right-aligned via the text's advance, so each label ends 5 pixels left of the plot
			// area.
			currentYString.draw(g2D, ((float)(getLeftSpacer() + getLeftAnnotation() - 5) )- currentYString.getAdvance() + xOffset,
					((float)(getTopBorder() + getVerticalShift() * scale  * getZoomFactor() - yVal * scale * getZoomFactor() + centeringSpacer)) + yOffset);
		}
	}
	
	/**
	 * draws the y-minor grid scale onto the plot
	 * @param g graphics to represent the plot bitmap
	 */
	public void drawYMinorGridScale(Graphics g)
	{
		drawYMinorGridScale(g, false);
	}


	/**
	 * draws the y-minor grid scale onto the plot
	 * @param g graphics to represent the plot bitmap
	 */
	public void drawYMinorGridScale(Graphics g, boolean print)
	{
		Graphics2D g2D = (Graphics2D)g;
		g2D.setColor(MaydayDefaults.Colors.Y_MINOR_GRID_SCALE);

		double scale = getScale();

		FontRenderContext frc = new FontRenderContext(MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.getTransform(),
				getTextAntiAliasing(), MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.usesFractionalMetrics());
		TextLayout layout = new TextLayout("1,", MaydayDefaults.DEFAULT_PLOT_MINOR_SCALE_FONT, frc);
		
		int numberOfTicks = (int)(getVerticalRange() / getYMinorTickInterval());

		if (layout.getBounds().getHeight() * numberOfTicks > getVerticalRange() * scale * getZoomFactor())
			return;

		for (double yVal = getYMinorTickBegin(); yVal >= getMinValue(); yVal -= getYMinorTickInterval())
		{
			// do not write values on major ticks
			if (yVal % getYMajorTickInterval() != 0)
			{
				String yString = new DecimalFormat("###,##0.00000").format(getViewer().transform(yVal));
				TextLayout currentYString = new TextLayout(yString, MaydayDefaults.DEFAULT_PLOT_MINOR_SCALE_FONT, frc);

				float xOffset = print?getLeft():0;
				float yOffset = print?getTop():0;

				double centeringSpacer = currentYString.getBounds().getHeight() / 2;
				
				currentYString.draw(g2D, ((float)(getLeftSpacer() + getLeftAnnotation() - 5) )- currentYString.getAdvance() + xOffset,
						((float)(getTopBorder() + getVerticalShift() * scale  * getZoomFactor() - yVal * scale * getZoomFactor() + centeringSpacer)) + yOffset);
			}
		}
	}
	
	/**
	 * draws a label representing the current transformation mode onto the plot
	 * @param g graphics to represent the plot bitmap
	 */
	public void drawModeLegend(Graphics g)
	{
		Graphics2D g2D = (Graphics2D)g;
		g2D.setColor(MaydayDefaults.Colors.MODE_LEGEND);

		double scale = getScale();

		String modeString;

		if (getViewer().getTransformationMode().getId() == 0)
			modeString = getViewer().getDataSet().getMasterTable().getDataMode().getName();
		else
			modeString = getViewer().getTransformationMode() + "(" + getViewer().getDataSet().getMasterTable().getDataMode() + ")";

		FontRenderContext frc = new FontRenderContext(MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.getTransform(),
				getTextAntiAliasing(), MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.usesFractionalMetrics());
		TextLayout layout = new TextLayout(modeString, MaydayDefaults.DEFAULT_PLOT_SMALL_LEGEND_FONT, frc);
		
		// only show label if there is enough room
		if ( (layout.getBounds().getWidth() ) > getHorizontalRange() * scale * getZoomFactor())
			return;

		// draw at the left edge of the plot, within the top annotation
		layout.draw(g2D, ((float)(getLeftSpacer() + getLeftAnnotation() )),
				((float)(getTopSpacer() + getTopAnnotation()  - 0.5*layout.getBounds().getHeight())));
	}

	public void setAllProbeListsVisible()
	{
		// Order matters here: the hidden set is emptied before listeners are told and before the
		// unique probes are recomputed from it. The annotation and size follow last.
		invisibleProbeLists.clear();

		fireGraphicalProbeListViewerChanged(2);

		setUniqueProbes(getViewer().getUniqueProbes(invisibleProbeLists));

		setBottomAnnotation(computeBottomAnnotation());
		setUpdated(true);
		resize();
		repaint();
	}

	public void setAllProbeListsInvisible()
	{
		invisibleProbeLists.clear();

		// add all objects to hidden list
		for (int i = 0; i < getViewer().getNumberOfObjects(); i++)
			invisibleProbeLists.addObject(getViewer().getObjects().get(i));

		fireGraphicalProbeListViewerChanged(2);

		setUniqueProbes(getViewer().getUniqueProbes(invisibleProbeLists));

		setBottomAnnotation(computeBottomAnnotation());
		setUpdated(true);
		resize();
		repaint();
	}

	/**
	 * draws a label for each probelist on the plot
	 * @param g graphics to represent the bitmap
	 * @param extended true to draw an extended probe list legend
	 */
	public void drawProbeListLegend(Graphics g, boolean extended)
	{
		Graphics2D g2D = (Graphics2D)g;

		FontRenderContext frc = new FontRenderContext(MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.getTransform(),
				getTextAntiAliasing(), MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.usesFractionalMetrics());

		String testString = "Xy";
		TextLayout layout = new TextLayout(testString, MaydayDefaults.DEFAULT_PLOT_LARGE_LEGEND_FONT, frc);

		// only show legend if there is enough room
		if ( ( layout.getBounds().getHeight() ) > getHorizontalRange() * getScale() * getZoomFactor()
				+ getLeftAnnotation() + getRightAnnotation())
			return;

		// The legend starts below the x label area, whose height is measured the same way as in
		// computeBottomAnnotation.
		double dataSegmentHeight = computeXMajorGridScaleHeight();

		g2D.setColor(Color.black);

		// draw separation line from top probe list
		g2D.draw(new Line2D.Double(getLeftSpacer(),
				( getTopBorder() + getScale() * getZoomFactor() * getVerticalRange() + dataSegmentHeight + 5  ),
				getHorizontalRange() * getScale() * getZoomFactor() + getRightAnnotation() + getLeftBorder() ,
				getTopBorder() + getScale() * getZoomFactor() * getVerticalRange() + dataSegmentHeight + 5  ));

		int vLinesDrawn = 0;
		int vLinesVisibleDrawn = 0;

		for (int i = 0; i < getViewer().getNumberOfObjects(); i++)
		{
			String legendLabel = ((ProbeList)getViewer().getObjects().get(i)).getAnnotation().getName();
			String secondaryLegendLabel = ((ProbeList)getViewer().getObjects().get(i)).getAnnotation().getQuickInfo();

			// TextLayout rejects empty strings, so a single space stands in for missing quick
			// info. Quick info that is exactly one space is therefore treated as empty too.
			if (secondaryLegendLabel.length()==0)
				secondaryLegendLabel = " ";

			// grab an appropriate text layout to draw the text
			TextLayout legendLabelLayout = new TextLayout(legendLabel, MaydayDefaults.DEFAULT_PLOT_LARGE_LEGEND_FONT, frc);
			TextLayout secondaryLegendLabelLayout = new TextLayout(secondaryLegendLabel, MaydayDefaults.DEFAULT_PLOT_SMALL_LEGEND_FONT, frc);

			float xPos = ((float)getLeftSpacer() ) + (float) layout.getBounds().getHeight() + 5;
			// Each row is one line height plus 5 pixels. vLinesDrawn adds a row for every earlier
			// entry that showed quick info, and vLinesVisibleDrawn stays 0. For example, with
			// height 12, the third list after one extended entry sits (2 + 1 + 1) * 17 = 68 pixels
			// below the separator base.
			float yPos = ((float)( getTopBorder() + 5 + getScale() * getZoomFactor() * getVerticalRange() + dataSegmentHeight ) ) 
					+ ((float) ((i + vLinesDrawn  - vLinesVisibleDrawn + 1) * (layout.getBounds().getHeight() + 5) ));

			if (isProbeListVisible((ProbeList)getViewer().getObjects().get(i)))
			{
				g2D.setColor(MaydayDefaults.Colors.PROBE_LIST_LEGEND);
			}
			else
			{
				g2D.setColor(MaydayDefaults.Colors.PROBE_LIST_LEGEND_HIDDEN);
			}

			legendLabelLayout.draw(g2D, xPos, yPos);

			if (extended && (!secondaryLegendLabel.equals(" ")))
			{
				secondaryLegendLabelLayout.draw(g2D, xPos, yPos + (float)(layout.getBounds().getHeight() + 5 - 1));
				vLinesDrawn++;
			}

			// draw a color marker for the probe list
			g2D.setColor(((ProbeList)getViewer().getObjects().get(i)).getColor());
			// A square one line high, whose bottom is aligned with the label's baseline.
			g2D.fill(new Rectangle2D.Double(getLeftSpacer(),
					yPos - layout.getBounds().getHeight(),
					layout.getBounds().getHeight(),
					layout.getBounds().getHeight()));
		}
	}

	/**
	 * draws a label representing the current caption of the plot
	 * @param g graphics to represent the plot bitmap
	 */
	public void drawCaption(Graphics g)
	{
		Graphics2D g2D = (Graphics2D)g;
		g2D.setColor(MaydayDefaults.Colors.CAPTION);

		double scale = getScale();

		String caption = getCaptionString().equals("")?" ":getCaptionString();
		
		FontRenderContext frc = new FontRenderContext(MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.getTransform(),
				getTextAntiAliasing(), MaydayDefaults.DEFAULT_FONT_RENDER_CONTEXT.usesFractionalMetrics());
		TextLayout layout = new TextLayout(caption, MaydayDefaults.DEFAULT_PLOT_CAPTION_FONT, frc);
		
		// only show label if there is enough room
		if ( (layout.getBounds().getWidth() ) > getHorizontalRange() * scale * getZoomFactor() 
				+ getLeftAnnotation() + getRightAnnotation())
			return;

		layout.draw(g2D, (float)getLeftSpacer()  ,(float)(getTopSpacer() + layout.getBounds().getHeight()));
		g2D.draw(new Line2D.Double(getLeftSpacer(), getTopSpacer() + layout.getBounds().getHeight() + 5  , getHorizontalRange() * scale * getZoomFactor() + getRightAnnotation() + getLeftBorder() , getTopSpacer() + layout.getBounds().getHeight() + 5));
	}

	//
	// methods invoked via actions on key strokes
	//
	/**
	 * Sets entire visibility state for a probe list
	 */

	public void setProbeListVisible(ProbeList probeListToToggle, boolean visible)
	{
		// Only lists held by this viewer change state. The notification and recomputation below
		// run in every case.
		if (getViewer().contains(probeListToToggle))
		{
			// activate visibility of a putatively hidden probe list that is contained in this viewer
			if (visible)
				if (invisibleProbeLists.contains(probeListToToggle))
					invisibleProbeLists.removeObject(probeListToToggle);

			// deactivate visibility of a putatively visible probe list
			if (!visible)
				if (!invisibleProbeLists.contains(probeListToToggle))
					invisibleProbeLists.addObject(probeListToToggle);
		}

		// announce changes
		fireGraphicalProbeListViewerChanged(2);
		// recompute unique probes from the current hidden probe lists
		setUniqueProbes(getViewer().getUniqueProbes(invisibleProbeLists));
		
		setBottomAnnotation(computeBottomAnnotation());
		
		setUpdated(true);
		resize();
		repaint();
	}

	/**
	 * adds a graphical representative to a segment
	 * @param rep graphical representative
	 * @param segment segment number
	 * @throws RuntimeException if the segment does not exist
	 */
	public void addSegment(Object rep, int segment) throws RuntimeException
	{
		// Valid indices run from 0 to numberOfSegments - 1. Anything outside that range throws.
		if (segment < numberOfSegments && segment >=0)
			((List)segments.get(segment)).add(rep);
		else
			throw new RuntimeException("Segment "+ segment +" does not exist.");
	}


	/**
	 * returns all graphical representatives of a given segment
	 * @param segment segment number
	 * @return list of graphical representatives of the given segment
	 */
	public List getSegment(int segment)
	{
		if (segment < numberOfSegments && segment >=0)
			return (List)segments.get(segment);

		throw new RuntimeException("Segment "+ segment +" does not exist.");
	}

	/**
	 * removes all graphical representatives from all segments
	 */
	public void clearSegments()
	{
		// Rebuilds using the current numberOfSegments, so after that count changes this brings the
		// lists back in line with the bounds check in addSegment.
		segments.clear();
		for(int i = 0; i < numberOfSegments; i++)
			segments.add(new ArrayList());
	}

	/**
	 * adds a graphical representative
	 * @param rep graphical representative
	 */
	public void addRepresentative(Object rep) throws RuntimeException
	{
		representatives.add(rep);
	}

	/**
	 * removes all graphical representatives
	 */
	public void clearRepresentatives()
	{
		representatives.clear();
	}


	/**
	 * handles the mouse clicks of the user and passes single and double clicks on
	 * to the corresponding handlers. An event that was already handled is ignored.
	 * @param e Mouse event
	 */
	public void mouseClicked(MouseEvent e)
	{
		// The field is static, so an event object already handled by any instance of this class is
		// skipped by all of them. The comparison is by identity, not equality.
		if ((s_lastMouseEvent != null) && (s_lastMouseEvent == e)) return;
		s_lastMouseEvent = e;
		
		// AWT sends a count-1 event before the count-2 event of a double click, so the
		// single-click handler runs first. Counts of 3 or more reach neither handler.
		if (e.getClickCount() == 2)
			handleDoubleLeftClick(e);

		if (e.getClickCount() == 1)
			handleSingleLeftClick(e);
	}
	
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	public abstract void handleSingleLeftClick(MouseEvent e);
	public abstract void handleDoubleLeftClick(MouseEvent e);

	public abstract void handleSingleLeftClick(MouseEvent e, int dx, int dy);
	public abstract void handleDoubleLeftClick(MouseEvent e, int dx, int dy);

	protected abstract GraphicalRepresentative getClickedRepresentative(MouseEvent e);
	protected abstract GraphicalRepresentative getClickedRepresentative(MouseEvent e, int dx, int dy);

	protected boolean isWithinPlottingArea(MouseEvent e) {
		return isWithinPlottingArea(e, 0, 0);
	}
	
	protected boolean isWithinPlottingArea(MouseEvent e, int dx, int dy) {
		// Strict comparisons, so the border pixels themselves count as outside. dx and dy shift
		// the whole area.
		if( e.getX() > getLeftBorder() + getLeft() + dx && e.getX() < getRight() - getRightBorder() + dx &&
				e.getY() > getTopBorder() + getTop() + dy && e.getY() < getBottom() - getBottomBorder() + dy ) {
			return true;
		} else  {
			return false;
		} 
	}

	/**
	 * notifies view of changes in the received master table
	 * @param e Master table event
	 * @override
	 */
	public void masterTableChanged(MasterTableEvent e)
	{
		super.masterTableChanged(e);

		// Only these four change bits cause the geometry to be recomputed. Every change reaches
		// super first.
		if ((e.getChange() & 1) != 0
				|| (e.getChange() & 2) != 0
				|| (e.getChange() & 4) != 0
				|| (e.getChange() & 8) != 0)
		{
			// compute view values
			segmentWidth = computeSegmentWidth();
			// segmentWidth must be recomputed before horizontalRange, which multiplies it by the
			// number of segments. The segment lists are not rebuilt here.
			numberOfSegments = computeNumberOfSegments();
			verticalRange = computeVerticalRange();
			horizontalRange = segmentWidth * numberOfSegments;
			verticalShift = getMaxValue();
			setUpdated(true);
			resize();
			repaint();
		}
	}
	
	//
	// inner classes
	//
	/**
	 * action class to toggle x/y major/minor grid line visibility
	 */
	protected class ToggleGridLinesAction extends AbstractAction
	{
		/**
		 * Bit flags. If several are set, updateText keeps the label of the last matching flag.
		 */
		public static final int X_MAJOR_TICK = 0x00000001;
		public static final int X_MINOR_TICK = 0x00000002;
		public static final int Y_MAJOR_TICK = 0x00000004;
		public static final int Y_MINOR_TICK = 0x00000008;
		
		private int mode;
		
		/**
		 * constructor
		 * @param name caption
		 */
		public ToggleGridLinesAction(String name, int mode)
		{
			super(name);
			this.mode = mode;
		}
		
		public ToggleGridLinesAction(int mode)
		{
			// updateText reads the outer plot's flags, which are still false when init creates
			// this action.
			this.mode = mode;
			updateText();
		}

		public void updateText()
		{
			if ((mode & X_MAJOR_TICK) != 0)
			{
				putValue(NAME, (!hasXMajorGridLines()?"Show":"Hide") + " X Major Grid");
			}
			if ((mode & X_MINOR_TICK) != 0)
			{
				putValue(NAME, (!hasXMinorGridLines()?"Show":"Hide") + " X Minor Grid");
			}
			if ((mode & Y_MAJOR_TICK) != 0)
			{
				putValue(NAME, (!hasYMajorGridLines()?"Show":"Hide") + " Y Major Grid");
			}
			if ((mode & Y_MINOR_TICK) != 0)
			{
				putValue(NAME, (!hasYMinorGridLines()?"Show":"Hide") + " Y Minor Grid");
			}
		}

		/**
		 * toggles the visibility of the grid lines selected by the mode
		 * @param e Action event
		 */
		public void actionPerformed(ActionEvent e)
		{
			if ((mode & X_MAJOR_TICK) != 0)
			{
				if (hasXMajorGridLines())
					setXMajorGridLines(false);
				else
					setXMajorGridLines(true);
			}
			if ((mode & X_MINOR_TICK) != 0)
			{
				// A minor toggle does nothing while the major lines are hidden, matching the
				// disabled action.
				if (hasXMajorGridLines()) {
					if (hasXMinorGridLines())
						setXMinorGridLines(false);
					else
						setXMinorGridLines(true);
				}
			}
			if ((mode & Y_MAJOR_TICK) != 0)
			{
				if (hasYMajorGridLines())
					setYMajorGridLines(false);
				else
					setYMajorGridLines(true);
			}
			if ((mode & Y_MINOR_TICK) != 0)
			{
				if (hasYMajorGridLines()) {
					if (hasYMinorGridLines())
						setYMinorGridLines(false);
					else
						setYMinorGridLines(true);
				}
			}
			setUpdated(true);
			update(getGraphics());
		}
	}

	/**
	 * action class to toggle grid location
	 */
	protected class ToggleGridLocationAction extends AbstractAction
	{
		/**
		 * constructor
		 */
		public ToggleGridLocationAction()
		{
			updateText();
		}
		
		public void updateText()
		{
			putValue(NAME, (!isGridOnTop()?"Bring":"Send") + " grid " + (!isGridOnTop()?"to front":"to back"));
		}

		/**
		 * toggles grid location
		 * @param e Action event
		 */
		public void actionPerformed(ActionEvent e)
		{
			setGridOnTop(!isGridOnTop());
			setUpdated(true);
			update(getGraphics());
		}
	}

	/**
	 * action class to toggle x/y major/minor grid scale visibility
	 */
	protected class ToggleGridScaleAction extends AbstractAction
	{
		public static final int X_MAJOR_SCALE = 0x00000001;
		public static final int X_MINOR_SCALE = 0x00000002;
		public static final int Y_MAJOR_SCALE = 0x00000004;
		public static final int Y_MINOR_SCALE = 0x00000008;
		
		private int mode;
		/**
		 * constructor
		 * @param name caption
		 */
		public ToggleGridScaleAction(String name, int mode)
		{
			super(name);
			this.mode = mode;
		}
		
		public ToggleGridScaleAction(int mode)
		{
			this.mode = mode;
			updateText();
		}

		public void updateText()
		{
			if ((mode & X_MAJOR_SCALE) != 0)
			{
				putValue(NAME, (!hasXMajorGridScale()?"Show":"Hide") + " X Major Scale");
			}
			if ((mode & X_MINOR_SCALE) != 0)
			{
				putValue(NAME, (!hasXMinorGridScale()?"Show":"Hide") + " X Minor Scale");
			}
			if ((mode & Y_MAJOR_SCALE) != 0)
			{
				putValue(NAME, (!hasYMajorGridScale()?"Show":"Hide") + " Y Major Scale");
			}
			if ((mode & Y_MINOR_SCALE) != 0)
			{
				putValue(NAME, (!hasYMinorGridScale()?"Show":"Hide") + " Y Minor Scale");
			}
		}

		/**
		 * toggles the visibility of the grid scales selected by the mode
		 * @param e Action event
		 */
		public void actionPerformed(ActionEvent e)
		{
			if ((mode & X_MAJOR_SCALE) != 0)
			{
				if (hasXMajorGridScale())
					setXMajorGridScale(false);
				else
					setXMajorGridScale(true);
			}
			if ((mode & X_MINOR_SCALE) != 0)
			{
				if (hasXMajorGridScale()) {
					if (hasXMinorGridScale())
						setXMinorGridScale(false);
					else
						setXMinorGridScale(true);
				}
			}
			if ((mode & Y_MAJOR_SCALE) != 0)
			{
				if (hasYMajorGridScale())
					setYMajorGridScale(false);
				else
					setYMajorGridScale(true);
			}
			if ((mode & Y_MINOR_SCALE) != 0)
			{
				if (hasYMajorGridScale()) {
					if (hasYMinorGridScale())
						setYMinorGridScale(false);
					else
						setYMinorGridScale(true);
				}
			}

			// update the size before creating the new buffer image
			BufferedImage image;
			try
			{
				// The size follows the ranges scaled and zoomed, plus the borders. This must be
				// set before the new buffer image is created at that size.
				setPreferredSize(new Dimension(
						(int)(getHorizontalRange()* getScale()*getZoomFactor() + getHorizontalBorders()),
						(int)(getVerticalRange()* getScale()*getZoomFactor() + getVerticalBorders())));
				setSize(new Dimension(
						(int)(getHorizontalRange()* getScale()*getZoomFactor() + getHorizontalBorders()),
						(int)(getVerticalRange()* getScale()*getZoomFactor() + getVerticalBorders())));
				Dimension bufferSize = getSize();
				image = (BufferedImage) createImage(bufferSize.width, bufferSize.height);
			}
			// reverse changes on the image and the plot if an OutOfMemoryError is caught
			catch (OutOfMemoryError outOfMemoryError)
			{
				// Applying the same toggles again restores each flag, because each toggle is its
				// own inverse. The size is then reset to match.
				if ((mode & X_MAJOR_SCALE) != 0)
				{
					if (hasXMajorGridScale())
						setXMajorGridScale(false);
					else
						setXMajorGridScale(true);
				}
				if ((mode & X_MINOR_SCALE) != 0)
				{
					if (hasXMajorGridScale()) {
						if (hasXMinorGridScale())
							setXMinorGridScale(false);
						else
							setXMinorGridScale(true);
					}
				}
				if ((mode & Y_MAJOR_SCALE) != 0)
				{
					if (hasYMajorGridScale())
						setYMajorGridScale(false);
					else
						setYMajorGridScale(true);
				}
				if ((mode & Y_MINOR_SCALE) != 0)
				{
					if (hasYMajorGridScale()) {
						if (hasYMinorGridScale())
							setYMinorGridScale(false);
						else
							setYMinorGridScale(true);
					}
				}
				setPreferredSize(new Dimension(
						(int)(getHorizontalRange()* getScale()*getZoomFactor() + getHorizontalBorders()),
						(int)(getVerticalRange()* getScale()*getZoomFactor() + getVerticalBorders())));
				setSize(new Dimension(
						(int)(getHorizontalRange()* getScale()*getZoomFactor() + getHorizontalBorders()),
						(int)(getVerticalRange()* getScale()*getZoomFactor() + getVerticalBorders())));
				// The buffer is left as it was, so the plot is marked as not updated.
				setUpdated(false);

				// notify user
				JOptionPane.showMessageDialog(null, 
						"Mayday is unable to toggle the state of the\n" +
						"requested scale.\n" +
						"\n" +
						"The operation you are trying to perform exceeds" +
						"\n" +		
						"the memory available to the Java Virtual Machine\n" +
						"running this application." +
						"\n" +
						"See the manual of your Java installation to find\n" +
						"out how to provide more memory for the\n" +
						"Java Virtual Machine." +
						"\n" +
						"\n" +
						"You are strongly encouraged to restart Mayday now.",
						"Error", JOptionPane.ERROR_MESSAGE);

				return;
			}

			// The buffer is replaced only after the image was created without running out of
			// memory.
			setBuffer(image);
			setUpdated(true);
			update(getGraphics());
		}
	}
}
