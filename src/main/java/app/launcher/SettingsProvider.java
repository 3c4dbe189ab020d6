package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

/** Settings that depend on the device: the default layout is the packages of its phone, messaging, browser and camera apps, in that order. */
public final class SettingsProvider {
    private final Context context;

    public SettingsProvider(Context context) {
        this.context = context;
    }

    /**
     * Each package appears once, at its first role; a role without a default app is left out, so
     * the list may be shorter than four or empty.
     */
    public List<String> getDefaultLayout() {
        List<String> packages = new ArrayList<>();
        add(packages, resolve(new Intent(Intent.ACTION_DIAL)));
        // May be null; add skips it.
        add(packages, Telephony.Sms.getDefaultSmsPackage(context));
        // A bare http URI resolves to the default browser.
        add(packages, resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("http://"))));
        add(packages, resolve(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)));
        return packages;
    }

    private String resolve(Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Without a default the chooser answers, which is no app of its own.
        return info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName) ? null : info.activityInfo.packageName;
    }

    private static void add(List<String> packages, String packageName) {
        // Skips null and keeps a package at the position it was first added.
        if (packageName != null && !packages.contains(packageName)) {
            packages.add(packageName);
        }
    }
}
