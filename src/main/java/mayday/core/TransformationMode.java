package mayday.core;

/**
 * A transformation of the expression values. Id 0 is the identity, the only mode in use.
 */
public class TransformationMode {
	
	public static final TransformationMode NONE = new TransformationMode(0, "None");
	
	private int id;
	private String name;
	
	public TransformationMode(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public int getId() {
		return this.id;
	}
	
	public String toString() {
		return this.name;
	}
}
