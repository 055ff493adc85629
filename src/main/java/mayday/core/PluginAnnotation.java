package mayday.core;

/**
 * Describes a plug-in by its category.
 */
public class PluginAnnotation {
	
	private String category;
	
	public PluginAnnotation(String category) {
		this.category = category;
	}
}
