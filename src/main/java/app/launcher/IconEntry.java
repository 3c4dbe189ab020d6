/*
 * Immutable record of one icon mapping: component, activity, label, icon resource name, package,
 * prefix and source.
 */
package app.launcher;

public class IconEntry {
	public final String componentName, iconName, iconPackageName, iconPrefix, activityName, label;
	public final IconSource iconSource;

	/**
	 * Parameter order differs from field order, so callers must pass activityName and label before
	 * iconName.
	 */
	public IconEntry(String componentName, String activityName, String label, String iconName, String iconPackageName, String iconPrefix, IconSource iconSource) {
		this.componentName = componentName;
		this.iconName = iconName;
		this.activityName = activityName;
		this.label = label;
		this.iconPackageName = iconPackageName;
		this.iconPrefix = iconPrefix;
		this.iconSource = iconSource;
	}
}
