/*
 * Builds the hide-apps list section: it shows a title-and-description header, admits only
 * AppInfoItem entries, and chooses which apps to offer for hiding. filterPopularApps keeps the
 * AppInfoItems and removes the packages that resolve common default intents. It then picks
 * candidates by flag bits, a fixed package list, the device's hide feature, system status and
 * launch count, and sorts them. The toolbar title counts the section's apps against its item
 * count.
 */
package app.launcher;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.collections.ArraysKt;

public final class HiddenAppsSection extends AppListSection {
   public static final HiddenAppsSection.Companion Companion = new HiddenAppsSection.Companion(null);
   /**
    * Returned unchanged by getExtraItems, so the section adds exactly this one header row.
    */
   public final List<ListRow> hiddenItems;
   public final PackageManager packageManager;

   public HiddenAppsSection(LauncherContext launcherContext, ItemFactory itemFactory) {
      // The section is the hidden items'.
      super(launcherContext, org.koin.java.KoinJavaComponent.<HiddenItems>get(HiddenItems.class).section, false, false, 1, false, false, itemFactory, 96);
      // Cached so resolvePackage does not fetch the PackageManager for each of its intent lookups.
      this.packageManager = this.getContext().getPackageManager();
      // An immutable one-element list built once per section, pairing the hide-apps title and
      // description strings.
      this.hiddenItems = Collections.singletonList(
         new HeaderItem(launcherContext, dralalio.launcher.R.string.hide_apps_title, dralalio.launcher.R.string.hide_apps_description, null, null, 24)
      );
   }

   /**
    * Returns the package of the activity resolving the intent, or null if none resolves.
    */
   public final String resolvePackage(Intent intent) {
      // MATCH_DEFAULT_ONLY limits matching to activities that accept CATEGORY_DEFAULT, as
      // startActivity would.
      ResolveInfo resolveInfo = this.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
      // Stays null when nothing resolves or the match carries no activityInfo; filterNotNull later
      // drops these nulls.
      String packageName = null;
      if (resolveInfo != null) {
         ActivityInfo activityInfo = resolveInfo.activityInfo;
         if (activityInfo != null) {
            packageName = activityInfo.packageName;
         }
      }

      return packageName;
   }

   @Override
   public List<ListRow> getExtraItems() {
      return this.hiddenItems;
   }

   @Override
   public List<BaseShortcutItem> filterPopularApps(List<? extends BaseShortcutItem> items) {
      // First pass: drop every item that is not an AppInfoItem, so later steps can read app
      // fields.
      ArrayList appItems = new ArrayList<>();

      for (BaseShortcutItem item : items) {
         AppInfoItem appItem;
         if (item instanceof AppInfoItem) {
            appItem = (AppInfoItem)item;
         } else {
            appItem = null;
         }

         if (appItem != null) {
            appItems.add(appItem);
         }
      }

      // Read once per call; it decides both whether launch count matters and whether only system
      // apps qualify. The default-app list that follows drops intents that resolve to no package,
      // so only real package names are compared.
      boolean hideAllowed = this.launcher.deviceInfo.getFeatures().isHideAllowed();
      // Packages handling the default intents are never offered
      List defaultApps = ArraysKt.filterNotNull(
         new String[]{
            this.resolvePackage(new Intent("android.intent.action.VIEW", Uri.parse("http://"))),
            this.resolvePackage(new Intent("android.media.action.STILL_IMAGE_CAMERA")),
            Telephony.Sms.getDefaultSmsPackage(this.getContext()),
            this.resolvePackage(new Intent("android.intent.action.DIAL", Uri.parse("tel:+123456"))),
            this.resolvePackage(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI)),
            this.resolvePackage(new Intent("android.intent.action.VIEW").setType("image/*")),
            this.resolvePackage(new Intent("android.intent.action.VIEW", ContentUris.withAppendedId(CalendarContract.CONTENT_URI.buildUpon().appendPath("time").build(), System.currentTimeMillis()))),
            this.resolvePackage(
               new Intent("android.intent.action.VIEW")
                  .setData(new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", "dralalio.launcher").build())
                  .putExtra(
                     "android.intent.extra.REFERRER",
                     (new Uri.Builder())
                        .scheme("android-app")
                        .authority(this.getContext().getPackageName())
                        .build()
                  )
            )
         }
      );
      // With the hide feature on, an app launched 384 or more times is kept out, while one
      // launched 383 times can be offered.
      int rankThreshold = hideAllowed ? 384 : Integer.MIN_VALUE;
      // Packages here skip the launch-count and system checks below and are offered, unless one
      // also handles a default intent.
      Collection popularAppBlacklist = ConstructorMarker.collectionOf(new String[]{"com.oneplus.note",
            "com.coloros.backuprestore", "org.kustom.widget.pro", "com.oneplus.mms",
            "com.microsoft.office.officehubrow", "com.oneplus.gamespace", "ninja.sesame.app.edge",
            "flowkwgt.kustom.pack", "achromatickwgt.kustom.pack", "com.whicons.iconpack", "website.iconauthor.delta",
            "com.oneplus.filemanager", "andromedaforkwgt.kustom.pack", "com.minma.icon.free", "org.kustom.weather",
            "com.huawei.maps.app", "rectangle.widgetauthor", "minimalistforkwgt.kustom.pack", "com.dreamon.kecil",
            "org.kustom.wallpaper.pro", "vintage.icon.pack.ddt", "com.arandompackage.flatconsblack",
            "ornatekwgt.kustom.pack", "hukkwgt.kustom.pack", "com.jndapp.line.x.iconpack", "net.oneplus.forums",
            "com.melon.appstract", "com.google.android.videos", "nebbiakwgt.kustom.pack", "com.packdesigner.lines",
            "com.yeyebbc.play.meeye.isflat", "com.kdpixels.iconpacks.monoic", "com.huawei.himovie.overseas",
            "me.iconcreator.dev.iconpack.pure", "outlinewidget.kustom.pack", "minimusicplayerforkwgt.kustom.pack",
            "com.samsung.android.sidegesturepad", "org.kustom.widget", "com.packdesigner.linesfree",
            "com.aiocen.iconpack.drops", "com.xiaomi.calendar", "com.google.android.apps.googleassistant",
            "com.google.android.apps.subscriptions.red", "skr.themecreator.uxledfree", "ru.pt.iconpack.pixel",
            "watermelonkwgt.kustom.pack", "com.motorola.livewallpaper3", "odiseakwgt.kustom.pack",
            "feastkwgt.kustom.pack", "com.miui.videoplayer", "com.google.android.apps.wallpaper",
            "rainbowforkwgt.kustom.pack", "com.motorola.genie", "com.blackiconpack.zwart",
            "com.jndapp.square.nexa.iconpack", "eu.tooldeveloper.sdm.unlocker", "ch.launcherauthor.lawnchair.plah",
            "com.motorola.ccc.notification", "com.sec.android.app.myfiles", "com.huawei.phoneservice",
            "com.spaceman.verticonsfree", "com.motorola.moto", "saturnkwgt.kustom.pack", "bubustudio.jugo.pack",
            "com.rangeen.vlyariconsiconpack", "com.packdesigner.flightlite", "com.huawei.android.thememanager",
            "com.sec.android.easyMover", "team.ocea.kwgt", "mtstylesforklwp.kustom.pack", "com.automationdev.autotools",
            "free.pastel.icons.ddt", "com.hicloud.android.clone", "com.jndapp.iconpack.minimalist",
            "com.motorola.brapps", "com.google.android.apps.tachyon", "com.samsung.sree", "ru.pt.iconpack.pixel_q",
            "com.sonymobile.support", "ru.pt.iconpack.oxygen", "com.mi.globalbrowser", "com.oneplus.gallery",
            "com.iconartist.icons.h2o.free", "com.lge.lgwallet", "com.iconartist.icons.oxypie.free",
            "com.securityandprivacy.android.verizon.vms", "net.dinglisch.android.taskerm",
            "com.samsung.android.tvplus", "studio14.application.auraicons", "com.oneplus.backuprestore",
            "com.sec.android.app.voicenote", "com.google.android.apps.docs.editors.slides",
            "com.arandompackage.flatconswhite", "net.oneplus.weather", "com.vivo.website",
            "com.google.android.apps.docs.editors.sheets", "com.miui.android.fashiongallery", "com.oriels.pa",
            "org.kustom.wallpaper", "com.motorola.fmplayer"});
      // Second pass over the AppInfoItems; each lands here only when isCandidate ends true.
      ArrayList hideCandidates = new ArrayList<>();

      for (Object element : appItems) {
         AppInfoItem appItem = (AppInfoItem)element;
         // Both exclusion lists are matched on this package name.
         String packageName = appItem.sessionKey.packageName;
         boolean isCandidate;
         // Default-intent handlers are ruled out before any other test, so they win over the fixed
         // list and the flag bits.
         if (!defaultApps.contains(packageName)) {
            // 8847360 is 0x870000, so this test is true unless all three masked flag bits are set;
            // an app with all three set is offered whatever its launch count or system status.
            if ((appItem.stateFlags & 0x870000L) != 8847360L
                  && !popularAppBlacklist.contains(packageName)) {
               // Without the hide feature only system apps qualify here; a non-system app that
               // passed the tests above is left out.
               if (!hideAllowed) {
                  isCandidate = appItem.isSystem;
               } else if (appItem.launchCount >= rankThreshold) {
                  isCandidate = false;
               } else {
                  isCandidate = true;
               }
            } else {
               isCandidate = true;
            }
         } else {
            isCandidate = false;
         }

         if (isCandidate) {
            hideCandidates.add(element);
         }
      }

      // Candidates come back ordered by BaseShortcutItem.comparator, not in input order.
      return CollectionsUtil.sortedWith(hideCandidates, BaseShortcutItem.comparator);
   }

   @Override
   public boolean isEnabled() {
      // The section reports itself as disabled, whatever the list holds.
      return false;
   }

   @Override
   public boolean isVisibleApp(BaseShortcutItem item) {
      // Only AppInfoItem entries are shown, matching the first pass in filterPopularApps.
      return item instanceof AppInfoItem;
   }

   @Override
   public SectionTitle getTitle() {
      // The plural form follows the number of apps, and the string gets that number and then
      // itemCount as format arguments; for example size 3 and itemCount 40 pick the form for 3 and
      // fill in 3 and 40.
      int size = this.apps.size();
      String title = this.getContext().getResources().getQuantityString(dralalio.launcher.R.plurals.blacklist_toolbar, size, size, this.itemCount);
      return new SectionTitle(title, false, 1, 2);
   }

   public static final class Companion {
      /**
       * Companion has no members; the constructor ignores its marker.
       */
      public Companion(ConstructorMarker marker) {
      }
   }
}
