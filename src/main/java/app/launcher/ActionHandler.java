/*
 * Gives the home screen two actions over one Context. perform starts the assist intent in a new
 * task, and only logs a warning when no activity handles it. handle ranks the item database's apps
 * by first install time and shows up to ten labels in a simple sheet titled with the action's
 * label.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

/** The home screen's keyboard action (Ctrl+A): opens the assistant. */
public final class ActionHandler {
    private final Context context;

    public ActionHandler(Context context) {
        this.context = context;
    }

    public void perform() {
        try {
            context.startActivity(new Intent(Intent.ACTION_ASSIST).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            AppLog.warn("No assistant to open");
        }
    }

    /** Shows the action's popup over view: the ten most recently installed apps, newest first. */
    public void handle(LauncherAction action, ActionItem item, View view) {
        PackageManager pm = context.getPackageManager();
        // The list is a copy because the selection below removes each picked app from it.
        List<AppInfoItem> apps = new ArrayList<>(KoinJavaComponent.<ItemDatabase>get(ItemDatabase.class).getAppsList());
        List<Long> installed = new ArrayList<>();
        for (AppInfoItem app : apps) {
            // An app whose package is no longer found keeps time 0, so it ranks as oldest.
            long time = 0L;
            try {
                time = pm.getPackageInfo(app.sessionKey.packageName, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            installed.add(time);
        }
        StringBuilder text = new StringBuilder();
        // Each pass finds the largest time and removes that app and its time together, which keeps
        // the two lists index-aligned. Only a strictly greater time replaces newest, so ties go to
        // the earlier app. With times 5, 9, 9 the order is the second app, the third, then the
        // first.
        for (int n = 0; n < 10 && !apps.isEmpty(); n++) {
            int newest = 0;
            for (int i = 1; i < apps.size(); i++) {
                if (installed.get(i) > installed.get(newest)) {
                    newest = i;
                }
            }
            // A newline goes only between labels, never before the first.
            text.append(text.length() == 0 ? "" : "\n").append(apps.remove(newest).label);
            installed.remove(newest);
        }
        KoinJavaComponent.<AsyncTasks>get(AsyncTasks.class).showSimpleSheet(false, builder -> {
            builder.setTitle(action.label);
            builder.setMessage(text, false);
            return kotlin.Unit.INSTANCE;
        });
    }
}
