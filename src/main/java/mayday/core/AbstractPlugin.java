/*
 * Abstract base giving subclasses a protected plug-in annotation field.
 */
package mayday.core;

public abstract class AbstractPlugin {
	
	protected PluginAnnotation annotation;
}
