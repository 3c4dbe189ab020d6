/*
 * Fills the widget preview layout of the pin sheet. Unlike the shortcut preview, both the icon and
 * the text are left to WidgetPreviewLoader, which runs in the activity's lifecycle scope and is
 * cancelled if the activity is destroyed.
 */
package dralalio.launcher.shortcut;

import android.content.pm.LauncherApps;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LifecycleOwnerKt;

import app.launcher.SimpleSheetController;

import dralalio.launcher.R;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class WidgetPreviewBinder extends Lambda implements Function2 {
    public final AddItemActivity activity;

    public WidgetPreviewBinder(AddItemActivity addItemActivity) {
        super(2);
        this.activity = addItemActivity;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        SimpleSheetController dialog = (SimpleSheetController) obj;
        View view = (View) obj2;
        AppCompatImageView appCompatImageView = view.findViewById(R.id.icon_image_view);
        TextView textView = view.findViewById(R.id.content_text_view);
        LauncherApps.PinItemRequest pinItemRequest = this.activity.pinRequest;
        // The provider info is resolved against the activity; this binder is only chosen for
        // widget requests.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WidgetPreviewLoader(appCompatImageView, textView, this.activity, pinItemRequest.getAppWidgetProviderInfo(this.activity), dialog, null));
        return Unit.INSTANCE;
    }
}
