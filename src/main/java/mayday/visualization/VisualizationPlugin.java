/*
 * Abstract base for visualization plugins, whose constructor gives each instance a plugin
 * annotation named "Visualization".
 */
package mayday.visualization;

import mayday.core.AbstractPlugin;
import mayday.core.Pluggable;
import mayday.core.PluginAnnotation;

public abstract class VisualizationPlugin extends AbstractPlugin implements Pluggable {
	
	public VisualizationPlugin() {
		annotation = new PluginAnnotation("Visualization");
	}
	
}
