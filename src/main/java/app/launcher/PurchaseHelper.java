package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dralalio.launcher.R;

/**
 * Opens web pages for purchases, updates and policies.
 */
public final class PurchaseHelper {
    private PurchaseHelper() {
    }

    /** The sku of a store purchase (one sku per purchase). */
    public static String getSku(com.android.billingclient.api.Purchase purchase) {
        // Precondition: the purchase lists at least one sku; only the first is read.
        return purchase.getSkus().get(0);
    }

    /**
     * Opens the URL with the app the system picks; without one, a toast says so.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The app's own context starts it in a task of its own.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler app is caught; other failures of startActivity propagate.
            ToastHelper.show(context, R.string.error_app_not_available, context, 0);
        }
    }
}
