/*
 * Immutable description of one settings row (text, icon, three colors, options and enabled state)
 * that turns itself into a view by passing the parent, the layout params and itself to
 * SettingViewImpl.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SettingsEntry implements SettingViewFactory {

    public final String title;
    public final int titleRes;

    public final IconSpec icon;

    public final ColorRes startColor;
    public final ColorRes endColor;
    public final ColorRes midColor;

    public final SettingOption option;

    public final int summaryRes;

    public final int index;

    public final float weight;

    /**
     * The list is stored by plain assignment, so later changes the caller makes to it show in
     * every view built afterwards.
     */
    public final List<SettingOption> options;

    public final SettingOption selected;

    public final boolean enabled;

    public SettingsEntry(
        String title,
        int titleRes,
        IconSpec icon,
        ColorRes startColor,
        ColorRes endColor,
        ColorRes midColor,
        SettingOption option,
        int summaryRes,
        int index,
        float weight,
        List<SettingOption> options,
        SettingOption selected,
        boolean enabled) {
        this.title = title;
        this.titleRes = titleRes;
        this.icon = icon;
        this.startColor = startColor;
        this.endColor = endColor;
        this.midColor = midColor;
        this.option = option;
        this.summaryRes = summaryRes;
        this.index = index;
        this.weight = weight;
        this.options = options;
        this.selected = selected;
        this.enabled = enabled;
    }

    /**
     * Each call builds a new SettingViewImpl, and every view made this way shares this same entry
     * rather than a copy.
     */
    @Override public View create(ViewGroup root, ViewGroup.LayoutParams params) {
        return new SettingViewImpl(root, params, this);
    }
}
