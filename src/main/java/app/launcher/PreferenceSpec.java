package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import org.koin.java.KoinJavaComponent;

import dralalio.launcher.R;

/** The app's settings model, resolved through Koin; preferences are the SharedPreferences it writes to. */
public class PreferenceSpec {
    public final SharedPreferences preferences;

    /** The usage analytics switch of the data-collection sheet. */
    public final BooleanSetting usageAnalytics;

    /** Shows the sheets the settings post, e.g. the data-collection sheet. */
    public final SheetActions actions = new SheetActions();

    public PreferenceSpec(SharedPreferences preferences) {
        this.preferences = preferences;
        // Analytics stays off until the user opts in.
        this.usageAnalytics = new BooleanSetting(preferences, AnalyticsSwitchListener.KEY, false);
    }

    /** The Pro feature behind the battery line of the at-a-glance widget. */
    public ProFeature getPreferenceKey() {
        // A new feature object is built on each call, from the Context and DeviceInfo that Koin
        // provides.
        return new SettingProFeature(KoinJavaComponent.get(Context.class), KoinJavaComponent.get(DeviceInfo.class),
                R.string.pref_show_battery);
    }
}
