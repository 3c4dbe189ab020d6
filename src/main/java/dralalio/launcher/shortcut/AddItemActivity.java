/*
 * Receives a system pin request for a shortcut or app widget, shows a confirmation sheet
 * previewing it, and routes the outcome. onCreate takes the request from the launching intent,
 * applies the home theme and an empty layout, then opens the sheet, which PinDialogConfigurer
 * fills in: OK runs AcceptPinRequestJob, the content area is bound by ShortcutPreviewBinder or
 * WidgetPreviewBinder, and closing goes to PinDismissHandler. Those classes read and write the
 * public fields here, so pinRequest must be set before the sheet is built. onDestroy clears the
 * launcher's request-in-progress flag whatever the outcome.
 */
package dralalio.launcher.shortcut;

import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import app.launcher.AsyncTasks;
import app.launcher.Callback;
import app.launcher.DialogPosition;
import app.launcher.LauncherUtils;
import app.launcher.SimpleSheetModel;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import dralalio.launcher.R;
import dralalio.launcher.ui.MainDispatcher;
import dralalio.launcher.util.SwitchCaseException;
import dralalio.launcher.widget.WidgetManager;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

public final class AddItemActivity extends MainDispatcher implements WidgetManager.ValidityCheck {
    /**
     * Null until onCreate accepts a request; the other members dereference it and assume onCreate
     * succeeded.
     */
    public LauncherApps.PinItemRequest pinRequest;
    /**
     * Replaced with an empty Bundle by AcceptPinRequestJob when a widget is accepted.
     */
    public Bundle savedState;

    /**
     * Returned by getRootGroup and also passed into the shortcut preview.
     */
    public ViewGroup rootView;
    /**
     * True by default so closing the sheet ends the activity; the widget path sets it to false.
     */
    public boolean finishOnDismiss = true;
    /**
     * When true, onPause finishes the activity; it starts false.
     */
    public boolean finishOnPause;

    // Resolved lazily through the service locator.
    public final Lazy lazyHolder = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new WidgetManagerResolver(this, null, null));

    @Override
    public DialogPosition getPosition() {
        return DialogPosition.ADD_ITEM;
    }

    @Override
    public ViewGroup getRootGroup() {
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Yields null when the extra is missing; the instanceof check also turns a wrong type into
        // null.
        Parcelable parcel = getIntent().getParcelableExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST);
        LauncherApps.PinItemRequest pinItem = parcel instanceof LauncherApps.PinItemRequest ? (LauncherApps.PinItemRequest) parcel : null;
        // Only shortcut and widget pin requests are handled.
        if (pinItem != null && Arrays.asList(LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT, LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET).contains(pinItem.getRequestType())) {
            this.pinRequest = pinItem;
            // The theme is set before setContentView so the layout inflates with it.
            setTheme(getWallpaperChangeHandler().getHomeThemeRes());
            setContentView(R.layout.empty_activity);
            rootView = findViewById(R.id.root_view);
            // Opens the sheet at the ADD_ITEM position; PinDialogConfigurer receives its builder.
            AsyncTasks.CoroutineLaunchers.launch(getNavigationController(), false, DialogPosition.ADD_ITEM, new PinDialogConfigurer(), 1, null);
            return;
        }
        // Reached for a missing request or one of any other type; the activity ends without
        // showing a sheet.
        LauncherUtils.showErrorToast(new RuntimeException("Pin item request null"), this, null, 2);
        finish();
    }

    private final class PinDialogConfigurer extends Lambda implements Callback {

        @Override
        public Object invoke(Object obj) {
            SimpleSheetModel.Builder builder = (SimpleSheetModel.Builder) obj;
            builder.setTitle(R.string.app_options_add_to_home_screen);
            // The OK button runs a new AcceptPinRequestJob; its null continuation is never used,
            // since invoke makes its own job.
            SimpleSheetModel.Builder.setPositiveButtonDefault(
                    builder,
                    R.string.button_okay,
                    0,
                    0,
                    false,
                    false,
                    new AcceptPinRequestJob(AddItemActivity.this, null),
                    30);
            // Cancel has no action of its own, so the on-closed handler decides whether the
            // activity finishes.
            builder.setNegativeButton(R.string.button_cancel, null);
            builder.setOnDialogClosed(new PinDismissHandler(AddItemActivity.this));
            // The preview layout and its binder follow the request type; both layouts provide the
            // icon and text views the binders look up.
            switch (AddItemActivity.this.pinRequest.getRequestType()) {
                case LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT:
                    builder.setContentView(R.layout.dialog_content_shortcut_preview,
                            new ShortcutPreviewBinder(AddItemActivity.this));
                    break;
                case LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET:
                    builder.setContentView(R.layout.dialog_content_widget_preview,
                            new WidgetPreviewBinder(AddItemActivity.this));
                    break;
                default:
                    throw new SwitchCaseException(AddItemActivity.this.pinRequest.getRequestType());
            }
            return Unit.INSTANCE;
        }

        public PinDialogConfigurer() {
            super(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on every destroy, whether the request was accepted, cancelled or rejected.
        getLauncherContext().setRequestInProgress(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (finishOnPause) {
            finish();
        }
    }

    /**
     * Called as the widget manager's validity check; a stale request shows a toast, ends the
     * activity and reports false.
     */
    @Override
    public boolean isValid() {
        if (this.pinRequest.isValid()) {
            return true;
        }
        LauncherUtils.showErrorToast(new RuntimeException("Pin request invalid"), this, null, 2);
        finish();
        return false;
    }

    @Override
    public int getSystemUiFlags() {
        // Lets the content lay out behind the navigation bar.
        return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }
}
