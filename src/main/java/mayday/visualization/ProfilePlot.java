package mayday.visualization;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import mayday.core.MaydayDefaults;
import mayday.core.Probe;
import mayday.core.ProbeList;

/**
 * Draws each probe as its profile: a line through its values at x = experiment index, coloured
 * by its top-priority probe list. Each line piece from experiment i to i+1 is a representative
 * in segment i.
 */
public class ProfilePlot extends CoordinateSystemPlot {
	
	ProfilePlot(Visualizer visualizer) {
		super(visualizer);
		resize();
	}
	
	private double getScreenX(int experiment) {
		return experiment*getSegmentWidth()*getScale()*getZoomFactor()+getLeftBorder();
	}
	
	private double getScreenY(double value) {
		return getTopBorder()+(getVerticalShift()-value)*getScale()*getZoomFactor();
	}
	
	protected void drawPlot(Graphics2D g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		clearSegments();
		clearRepresentatives();
		if (!isGridOnTop()) drawGrid(g);
		for (int i=0; i<getUniqueProbes().size(); i++) {
			Probe probe = (Probe)getUniqueProbes().get(i);
			drawProfile(g, probe, getViewer().getTopPriorityProbeList(probe.getProbeLists()).getColor());
		}
		// selected probes last, so that no other profile hides them
		for (int i=0; i<getViewer().getSelection().getNumberOfProbes(); i++) 
			if (getUniqueProbes().contains(getViewer().getSelection().getProbe(i))) 
				drawProfile(g, getViewer().getSelection().getProbe(i), MaydayDefaults.Colors.SELECTION);
		if (isGridOnTop()) drawGrid(g);
		if (hasModeLegend()) drawModeLegend(g);
		if (hasCaption()) drawCaption(g);
		if (hasProbeListLegend()) drawProbeListLegend(g, hasExtendedProbeListLegend());
	}
	
	private void drawGrid(Graphics g) {
		if (hasXMajorGridLines()) drawXMajorGridLines(g);
		if (hasYMinorGridLines()) drawYMinorGridLines(g);
		if (hasYMajorGridLines()) drawYMajorGridLines(g);
		if (hasXMajorGridScale()) drawXMajorGridScale(g);
		if (hasYMinorGridScale()) drawYMinorGridScale(g);
		if (hasYMajorGridScale()) drawYMajorGridScale(g);
	}
	
	private void drawProfile(Graphics2D g, Probe probe, Color color) {
		g.setColor(color);
		for (int i=0; i<getNumberOfSegments(); i++) {
			GraphicalRepresentative rep = new GraphicalRepresentative(probe, new Line2D.Double(
					getScreenX(i), getScreenY(probe.getValue(i)), getScreenX(i+1), getScreenY(probe.getValue(i+1))));
			addSegment(rep, i);
			addRepresentative(rep);
			g.draw(rep.getShape());
		}
	}
	
	protected GraphicalRepresentative getClickedRepresentative(MouseEvent e) {
		return getClickedRepresentative(e, 0, 0);
	}
	
	/**
	 * The nearest piece, within a few pixels, of the segment under the click.
	 */
	protected GraphicalRepresentative getClickedRepresentative(MouseEvent e, int dx, int dy) {
		double x = e.getX()-dx;
		double y = e.getY()-dy;
		int segment = (int)Math.floor((x-getLeftBorder())/(getSegmentWidth()*getScale()*getZoomFactor()));
		if ((segment<0) || (segment>=getNumberOfSegments())) return null;
		List pieces = getSegment(segment);
		GraphicalRepresentative clicked = null;
		for (int i=0; i<pieces.size(); i++) {
			GraphicalRepresentative rep = (GraphicalRepresentative)pieces.get(i);
			if (rep.isHit(x, y) && ((clicked==null) || (rep.distance(x, y)<clicked.distance(x, y)))) 
				clicked = rep;
		}
		return clicked;
	}
	
	public void handleSingleLeftClick(MouseEvent e) {
		handleSingleLeftClick(e, 0, 0);
	}
	
	public void handleDoubleLeftClick(MouseEvent e) {
		handleDoubleLeftClick(e, 0, 0);
	}
	
	/**
	 * Selects the clicked probe, or clears the selection on a miss.
	 */
	public void handleSingleLeftClick(MouseEvent e, int dx, int dy) {
		GraphicalRepresentative clicked = getClickedRepresentative(e, dx, dy);
		getViewer().clearSelection();
		if (clicked!=null) getViewer().addSelected(clicked.getProbe());
	}
	
	/**
	 * Shows the identifier and the values of the clicked probe.
	 */
	public void handleDoubleLeftClick(MouseEvent e, int dx, int dy) {
		GraphicalRepresentative clicked = getClickedRepresentative(e, dx, dy);
		if (clicked==null) return;
		Probe probe = clicked.getProbe();
		String text = probe.toString();
		for (int i=0; i<probe.getNumberOfExperiments(); i++) 
			text += "\n"+getViewer().getDataSet().getMasterTable().getExperimentName(i)+": "+getViewer().transform(probe.getValue(i));
		JOptionPane.showMessageDialog(this, text, "Probe", JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void mousePressed(MouseEvent e) {
		// The popup is built anew on each right-button press, so it shows the current flags
		// and probe lists.
		if (e.getButton()==MouseEvent.BUTTON3) {
			JMenu mnGrid = new JMenu("Grid");
			mnGrid.add(getToggleGridLocationAction());
			mnGrid.addSeparator();
			mnGrid.add(getToggleXMajorGridLinesAction());
			mnGrid.add(getToggleXMinorGridLinesAction());
			mnGrid.add(getToggleYMajorGridLinesAction());
			mnGrid.add(getToggleYMinorGridLinesAction());
			mnGrid.addSeparator();
			mnGrid.add(getToggleXMajorGridScaleAction());
			mnGrid.add(getToggleXMinorGridScaleAction());
			mnGrid.add(getToggleYMajorGridScaleAction());
			mnGrid.add(getToggleYMinorGridScaleAction());
			JMenu mnLegend = new JMenu("Legend");
			mnLegend.add(new JCheckBoxMenuItem(new PopupAction("Mode Legend", 1, null))).setSelected(hasModeLegend());
			mnLegend.add(new JCheckBoxMenuItem(new PopupAction("Caption", 2, null))).setSelected(hasCaption());
			mnLegend.add(new JCheckBoxMenuItem(new PopupAction("Probe List Legend", 3, null))).setSelected(hasProbeListLegend());
			mnLegend.add(new JCheckBoxMenuItem(new PopupAction("Extended Probe List Legend", 4, null))).setSelected(hasExtendedProbeListLegend());
			JMenu mnProbeLists = new JMenu("Probe Lists");
			for (int i=0; i<getViewer().getNumberOfObjects(); i++) {
				ProbeList probeList = (ProbeList)getViewer().getObjects().get(i);
				mnProbeLists.add(new JCheckBoxMenuItem(new PopupAction(probeList.getAnnotation().getName(), 5, probeList))).setSelected(isProbeListVisible(probeList));
			}
			mnProbeLists.addSeparator();
			mnProbeLists.add(new PopupAction("Show All", 6, null));
			mnProbeLists.add(new PopupAction("Hide All", 7, null));
			JPopupMenu pop_up = new JPopupMenu();
			pop_up.add(mnGrid);
			pop_up.add(mnLegend);
			pop_up.add(mnProbeLists);
			pop_up.show(this, e.getX(), e.getY());
		}
	}
	
	/**
	 * The legend and probe list items of the popup: 1 mode legend, 2 caption, 3 probe list
	 * legend and 4 extended probe list legend toggle their flag; 5 toggles the visibility of the
	 * probe list, 6 shows and 7 hides all probe lists.
	 */
	protected class PopupAction extends AbstractAction {
		
		private int command;
		private ProbeList probeList;
		
		public PopupAction(String name, int command, ProbeList probeList) {
			super(name);
			this.command = command;
			this.probeList = probeList;
		}
		
		public void actionPerformed(ActionEvent e) {
			switch (this.command) {
				case 1: setModeLegend(!hasModeLegend()); break;
				case 2: setCaption(!hasCaption()); break;
				case 3: setProbeListLegend(!hasProbeListLegend()); break;
				case 4: setExtendedProbeListLegend(!hasExtendedProbeListLegend()); break;
				case 5: setProbeListVisible(this.probeList, !isProbeListVisible(this.probeList)); return;
				case 6: setAllProbeListsVisible(); return;
				case 7: setAllProbeListsInvisible(); return;
			}
			// setModeLegend and setCaption recompute the top annotation themselves
			setBottomAnnotation(computeBottomAnnotation());
			setUpdated(true);
			resize();
			repaint();
		}
	}
}
