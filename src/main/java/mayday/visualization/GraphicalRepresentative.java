package mayday.visualization;

import java.awt.geom.Line2D;

import mayday.core.Probe;

/**
 * One drawn piece of a probe's profile.
 */
public class GraphicalRepresentative {
	
	// how far from the piece a point may be, in pixels, and still hit it
	public static final double TOLERANCE = 3;
	
	private Probe probe;
	private Line2D shape;
	
	public GraphicalRepresentative(Probe probe, Line2D shape) {
		this.probe = probe;
		this.shape = shape;
	}
	
	public Probe getProbe() {
		return this.probe;
	}
	
	public Line2D getShape() {
		return this.shape;
	}
	
	public double distance(double x, double y) {
		return this.shape.ptSegDist(x, y);
	}
	
	public boolean isHit(double x, double y) {
		return this.distance(x, y)<=TOLERANCE;
	}
}
