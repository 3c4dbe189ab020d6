package app.launcher;

/**
 * Creates a setting view for a layout context and view parameters.
 */
public interface ItemFactory {
   SettingView create(LayoutContext layoutContext, ViewParams params);
}
