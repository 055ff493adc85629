package mayday.core;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * Defaults of the program: plot fonts and sizes, colours and the look-up addresses.
 */
public class MaydayDefaults {
	
	public static final FontRenderContext DEFAULT_FONT_RENDER_CONTEXT = new FontRenderContext(null, true, false);
	
	public static final Font DEFAULT_PLOT_CAPTION_FONT = new Font("SansSerif", Font.BOLD, 14);
	public static final Font DEFAULT_PLOT_LARGE_LEGEND_FONT = new Font("SansSerif", Font.PLAIN, 12);
	public static final Font DEFAULT_PLOT_SMALL_LEGEND_FONT = new Font("SansSerif", Font.PLAIN, 10);
	public static final Font DEFAULT_PLOT_MAJOR_SCALE_FONT = new Font("SansSerif", Font.PLAIN, 10);
	public static final Font DEFAULT_PLOT_MINOR_SCALE_FONT = new Font("SansSerif", Font.PLAIN, 8);
	
	// plotting area at scale 1, in the 4:3 ratio of the plots
	public static final int DEFAULT_PLOT_WIDTH = 400;
	public static final int DEFAULT_PLOT_HEIGHT = 300;
	
	// search pages; the probe identifier is appended
	public static final String ENSEMBL_SEARCH_URL = "https://www.ensembl.org/Multi/Search/Results?q=";
	public static final String SGD_SEARCH_URL = "https://www.yeastgenome.org/search?q=";
	
	public static class Colors {
		// probe list colours, the first for the data file's list
		public static final Color[] PROBE_LISTS = {
			new Color(0, 0, 160), new Color(200, 0, 0), new Color(0, 140, 0),
			new Color(220, 120, 0), new Color(140, 0, 160), new Color(0, 150, 150) };
		public static final Color SELECTION = new Color(255, 0, 255);
		public static final Color X_MAJOR_GRID_LINE = Color.lightGray;
		public static final Color Y_MAJOR_GRID_LINE = Color.lightGray;
		public static final Color Y_MINOR_GRID_LINE = new Color(235, 235, 235);
		public static final Color X_MAJOR_GRID_SCALE = Color.darkGray;
		public static final Color Y_MAJOR_GRID_SCALE = Color.darkGray;
		public static final Color Y_MINOR_GRID_SCALE = Color.gray;
		public static final Color MODE_LEGEND = Color.darkGray;
		public static final Color CAPTION = Color.black;
		public static final Color PROBE_LIST_LEGEND = Color.black;
		public static final Color PROBE_LIST_LEGEND_HIDDEN = Color.lightGray;
	}
}
