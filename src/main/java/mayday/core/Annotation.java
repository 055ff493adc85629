package mayday.core;

/**
 * Name and quick info of an annotated object. The quick info is empty text unless set.
 */
public class Annotation {
	
	private String name;
	private String quickInfo = "";
	
	public Annotation(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getQuickInfo() {
		return this.quickInfo;
	}
	
	public String toString() {
		return this.name;
	}
}
