/*
 * Builds and drives a settings-style page that lists the hidden apps, sorted, between a header
 * spacer, a category title and a footer spacer. Clicking the preference either starts the settings
 * activity or pops the navigator, depending on launchSettings. The floating button pushes a
 * HiddenAppsSection built from the shared prefs data. The companion opens the page from elsewhere
 * by flagging and posting a navigation event, pushing the given controller and logging an
 * analytics event.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

import dralalio.launcher.R;
import dralalio.launcher.settings.SettingsActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HiddenAppsPreference extends ItemListPage {

    public static final Companion Companion = new Companion(null);

    public final boolean launchSettings;

    public final LauncherPrefs prefs;

    public Drawable icon;

    public final SectionTitle category;

    public HiddenAppsPreference(AppComponent appComponent, boolean launchSettings, LauncherPrefs prefs)
    {
        super(appComponent, Payload.BLACKLIST, new int[]{ 9 }, false, null);
        this.launchSettings = launchSettings;
        this.prefs = prefs;
        this.icon = new SearchIcon(getContext(), R.drawable.ic_edit_24dp);
        this.category = new SectionTitle(getContext().getText(R.string.category_blacklist), false, 3, 2);
    }

    @Override
    public Drawable getIcon()
    {
        return this.icon;
    }

    @Override
    public boolean onPreferenceClick()
    {
        // launchSettings is fixed at construction, so each instance always takes the same branch.
        if(this.launchSettings)
        {
            SettingsActivity.Companion.start(this.getContext(), null);
        } else
        {
            this.getNavigator().pop();
        }
        return true;
    }

    @Override
    public void onFloatingButtonClick(FloatingActionButton button)
    {
        this.getNavigator().push(new HiddenAppsSection((LauncherContext) this.appComponent, this.prefs.data));
    }

    @Override
    public SectionTitle getSectionTitle()
    {
        return this.category;
    }

    @Override
    public void refreshIcon()
    {
        // The adapter is refreshed after the base refresh so the visible rows are redrawn too.
        super.refreshIcon();
        this.getAdapter().refresh();
    }

    @Override
    public boolean populateItems()
    {
        // The apps come from the HiddenItems instance resolved through Koin, ordered by
        // BaseShortcutItem.comparator; an empty list still yields the spacer, title and footer
        // rows.
        List apps = CollectionsUtil.sortedWith(org.koin.java.KoinJavaComponent.<HiddenItems>get(HiddenItems.class).section.items, BaseShortcutItem.comparator);
        final ItemListBuilder builder = new ItemListBuilder(this.appComponent, apps.size());
        builder.addItem(new FixedHeightItem((LauncherContext) this.appComponent, ((LauncherContext) this.appComponent).headerManager.getHeaderState().header));
        builder.addItem(new HeaderItem(this.appComponent, R.string.category_blacklist, 0, null, null, 28));
        // Each pass adds one AppEntry in the loop's update clause, consuming next() exactly once
        // per hasNext() check.
        for(Iterator iterator = apps.iterator(); iterator.hasNext(); builder.addItem(new AppEntry((LauncherContext) this.appComponent, 0, (BaseShortcutItem)iterator.next(), null)));
        // The footer spacer's height is the sum of two dimension resources.
        final int footerHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.material36) + this.getContext().getResources().getDimensionPixelSize(R.dimen.material56);
        // The footer spacer goes straight into the list, bypassing the builder
        builder.items.add(new FixedHeightItem((LauncherContext) this.appComponent, footerHeight));
        // sectionItems keeps the builder's raw list, which includes the footer added above, while
        // displayedItems holds what build() returns.
        this.sectionItems = builder.items;
        this.displayedItems = builder.build();
        return true;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}

        public final void openHiddenApps(AppComponent appComponent, BaseContentController contentController) {
            SingleLiveEvent navigationEvent = appComponent.activityCallbacks.navigationEvent;
            // The pending flag is set before setValue, so it is already true when the HIDDEN_APPS
            // value is delivered.
            navigationEvent.pending.set(true);
            navigationEvent.setValue(NavigationTarget.HIDDEN_APPS);
            appComponent.contentNavigator.push(contentController);
            Analytics.logEvent(appComponent.analytics, "menu_open_hidden_apps", null, 2);
        }

    }
}
