/*
 * Builds an app-options list section that offers one widget row, a list of flagged and search apps
 * under a browsers header, and a fixed set of database entries. The constructor prepares two
 * widget rows that share one header. addAddShortcutRow looks up the widget for the section's first
 * item, stores it in pendingWidget and adds one of those rows. Both row actions read pendingWidget
 * when clicked, so they act on whatever the latest addAddShortcutRow call found. Clicks on
 * shortcut items go to an enable-widgets task when the device lacks widget support.
 */
package app.launcher;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function4;

public final class AppOptionsPage extends AppListSection {
   /**
    * Source for the entries that filterPopularApps fetches by fixed InfoIds.
    */
   public final ItemDatabase dataSource;
   /**
    * Header paired with the non-empty result of findHiddenApps.
    */
   public final HeaderItem browsersItem;
   /**
    * Row added when no available widget item was found; its action is SelectWidgetAction.
    */
   public final DrawableItem selectWidgetItem;
   /**
    * Row added when the pending widget has an available item; its action reopens pendingWidget.
    */
   public final DrawableItem replaceWidgetItem;
   /**
    * Written on every addAddShortcutRow call, null included, and read at click time by both widget
    * row actions; it stays null until the first such call.
    */
   public PendingWidget pendingWidget;

   public AppOptionsPage(LauncherContext launcherContext, SplitUpdate sectionType, ItemDatabase dataSource, ItemFactory itemCache) {
      super(launcherContext, sectionType, false, false, 2, false, false, itemCache, 104);
      this.dataSource = dataSource;
      Drawable widgetIcon = ColorResolver.DrawableLoader.getDrawable(this.getContext(), dralalio.launcher.R.drawable.ic_widget_small_24dp);
      String label = this.getContext().getString(dralalio.launcher.R.string.app_options_select_widget);
      // One header object shared by both widget rows, labelled with the select-widget text.
      HeaderItem widgetHeader = new HeaderItem(widgetIcon, label, 0L, null, 0, 28);
      Drawable globeIcon = ColorResolver.DrawableLoader.getDrawable(this.getContext(), dralalio.launcher.R.drawable.ic_globe);
      label = this.getContext().getString(dralalio.launcher.R.string.category_browsers);
      this.browsersItem = new HeaderItem(globeIcon, label, 0L, null, 0, 28);
      // Mask 148 is 128 + 16 + 4 in createItem$default. The label is loaded from the string
      // resource, the drawable is resolved from the icon resource, and position is forced to 0.
      // Bit 64 is clear, so widgetHeader stays attached.
      this.selectWidgetItem = ItemFactory.createItem$default(itemCache, launcherContext, dralalio.launcher.R.string.app_options_select_widget, null, dralalio.launcher.R.drawable.ic_widget_24dp, null, new SelectWidgetAction(launcherContext, this), widgetHeader, 0, true, 148);

      // Opens the widget already attached to this page, if there is one.
      final class ReplaceWidgetAction extends Lambda implements Function4 {
         @Override
         public Object invoke(Object action, Object view, Object component, Object extras) {
            LauncherAction launcherAction = (LauncherAction) action;
            View clickedView = (View) view;
            AppComponent appComponent = (AppComponent) component;
            Bundle bundle = (Bundle) extras;
            // Read on each click rather than captured at construction, so it sees the widget found
            // by the latest addAddShortcutRow; with none set, the click does nothing.
            PendingWidget pendingWidget = AppOptionsPage.this.pendingWidget;
            if (pendingWidget != null) {
               WidgetLauncher.Builder.launch$default(WidgetLauncher.Companion, launcherContext, pendingWidget, false, 4);
            }
            return Unit.INSTANCE;
         }

         public ReplaceWidgetAction() {
            // Arity 4 matches the four-argument invoke.
            super(4);
         }
      }

      this.replaceWidgetItem = ItemFactory.createItem$default(itemCache, launcherContext, dralalio.launcher.R.string.pref_custom_widget_replace, null, dralalio.launcher.R.drawable.ic_widget_24dp, null, new ReplaceWidgetAction(), widgetHeader, 0, true, 148);
      // Checked only after every field is built; a section value other than 10 or 11 aborts
      // construction with IllegalArgumentException.
      if (!Arrays.asList(10, 11).contains(sectionType.value)) {
         throw new IllegalArgumentException("Failed requirement.");
      }
   }

   @Override
   public void addAddShortcutRow(SheetBuilder builder, List<? extends BaseShortcutItem> items) {
      // Only a first item that is a container b.ShortcutItem gets a widget lookup; an empty
      // section or any other first item leaves widget null.
      BaseShortcutItem first = CollectionsUtil.firstOrNull(this.parentSection);
      PendingWidget widget;
      if (first instanceof b.ShortcutItem && ((b.ShortcutItem) first).isContainer()) {
         widget = PendingWidgetKt.findWidget(this.getWidgetManager(), first);
      } else {
         widget = null;
      }

      // Assigned even when null, so a widget from an earlier call is dropped and both actions see
      // the current state.
      this.pendingWidget = widget;
      BaseShortcutItem widgetItem;
      if (widget != null) {
         // A widget can be found yet have no available item. Then pendingWidget is set but the
         // select row is shown, and SelectWidgetAction opens that widget instead of starting a
         // selection.
         widgetItem = (BaseShortcutItem) CollectionsUtil.firstOrNull(widget.isAvailable());
      } else {
         widgetItem = null;
      }

      DrawableItem row;
      if (widgetItem == null) {
         row = this.selectWidgetItem;
      } else {
         row = this.replaceWidgetItem;
      }

      // Exactly one of the two prebuilt rows is added per call.
      builder.addItem(row);
   }

   @Override
   public Pair<List<BaseShortcutItem>, HeaderItem> findHiddenApps(List<? extends BaseShortcutItem> items) {
      ArrayList result = new ArrayList<>();
      // Apps whose package is in this two-name set are taken even without the flag bit.
      Set searchPackages = kotlin.collections.SetsKt.setOf(new String[]{"com.google.android.googlequicksearchbox", "com.google.android.apps.searchlite"});
      ArrayList matches = new ArrayList<>();
      Iterator<? extends BaseShortcutItem> iterator = items.iterator();

      // Collect apps carrying flag 0x40 and the Google search apps.
      while (iterator.hasNext()) {
         BaseShortcutItem item = iterator.next();
         AppInfoItem app = null;
         // Only AppInfoItem entries are examined; items of other types are never included.
         if (item instanceof AppInfoItem) {
            AppInfoItem candidate = (AppInfoItem) item;
            boolean flagged = (candidate.stateFlags & 0x40L) == 0x40L;
            if (flagged || searchPackages.contains(item.sessionKey.packageName)) {
               app = candidate;
            }
         }

         if (app != null) {
            matches.add(app);
         }
      }

      // Sorting happens before expansion, so each app is directly followed by its own extra
      // entries rather than having them sorted in. For example, if the comparator orders A before
      // C, matches [C, A] become the result A, A's entries, C, C's entries.
      kotlin.collections.CollectionsKt.sortWith(matches, BaseShortcutItem.comparator);
      for (AppInfoItem app : (ArrayList<AppInfoItem>) matches) {
         result.add(app);
         result.addAll(ForecastSample.invoke(this.launcher.getItemDatabase(), app, false, true, 2));
      }

      Pair pair = null;
      // No matching app yields null instead of a pair with an empty list.
      if (!result.isEmpty()) {
         pair = new Pair<>(result, this.browsersItem);
      }

      return pair;
   }

   @Override
   public void onItemClick(BaseShortcutItem item, boolean longClick, Object actions) {
      // Both conditions are needed. Without widget support, a shortcut click launches
      // EnableWidgetsTask on the dialog host and skips the inherited handling entirely.
      if (item instanceof b.ShortcutItem && !this.launcher.deviceInfo.getFeatures().hasWidgetSupport) {
         AsyncTasks.CoroutineLaunchers.launch(this.launcher.getDialogHost(), false, null, new EnableWidgetsTask(this.launcher.deviceInfo), 3, null);
         return;
      }
      super.onItemClick(item, longClick, actions);
   }

   @Override
   public List<BaseShortcutItem> filterPopularApps(List<? extends BaseShortcutItem> items) {
      ArrayList<BaseShortcutItem> entries = new ArrayList<>();
      // Entries are fetched by InfoIds whose second part is 6, in the order 1, 2, 3, 6, so the
      // list order is fixed.
      BaseShortcutItem action = this.dataSource.getItem(new InfoId(1, 6));
      entries.add(action);
      action = this.dataSource.getItem(new InfoId(2, 6));
      entries.add(action);
      action = this.dataSource.getItem(new InfoId(3, 6));
      entries.add(action);
      action = this.dataSource.getItem(new InfoId(6, 6));
      entries.add(action);
      // Entry 90 is only offered when this section matches and the feature is supported.
      if (Objects.equals(this.update.value, 10)
            && DefaultAppFeature.Companion.isSupported(this.launcher.context)) {
         action = this.dataSource.getItem(new InfoId(90, 6));
         entries.add(action);
      }

      // Wrapped as unmodifiable, so callers cannot add to or reorder the returned entries.
      return java.util.Collections.unmodifiableList(entries);
   }
}
