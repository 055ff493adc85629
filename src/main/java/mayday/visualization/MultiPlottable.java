package mayday.visualization;

import java.awt.event.MouseEvent;

/**
 * What a host that tiles several plots would drive each plot through. dx and dy are the
 * offset of the plot inside the host.
 */
public interface MultiPlottable {
	
	public int adjustHeight(int width);
	
	public int adjustWidth(int height);
	
	public double adjustZoomFactor(int width, int height);
	
	public void handleSingleLeftClick(MouseEvent e, int dx, int dy);
	
	public void handleDoubleLeftClick(MouseEvent e, int dx, int dy);
}
