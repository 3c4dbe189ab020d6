/*
 * Fills the shortcut preview layout of the pin sheet from the activity's pin request. It receives
 * the sheet controller and the inflated content view, sets the shortcut's label at once, and
 * leaves the icon to a coroutine.
 */
package dralalio.launcher.shortcut;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LifecycleOwnerKt;

import app.launcher.ShortcutLabels;
import app.launcher.RequestedShortcut;
import app.launcher.SimpleSheetController;

import dralalio.launcher.R;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ShortcutPreviewBinder extends Lambda implements Function2 {
    public final AddItemActivity activity;

    public ShortcutPreviewBinder(AddItemActivity addItemActivity) {
        super(2);
        this.activity = addItemActivity;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        SimpleSheetController dialog = (SimpleSheetController) obj;
        View view = (View) obj2;
        // Both ids must exist in dialog_content_shortcut_preview; findViewById returns null
        // otherwise.
        AppCompatImageView appCompatImageView = view.findViewById(R.id.icon_image_view);
        TextView textView = view.findViewById(R.id.content_text_view);
        // The preview is built from the launcher's shortcut helper and this activity's root view,
        // and from the shortcut info held by this activity's pin request.
        RequestedShortcut shortcutPreview = new RequestedShortcut(this.activity.getLauncherContext().shortcutRepository, this.activity.rootView, this.activity.pinRequest.getShortcutInfo());
        // The label is formatted synchronously, so the text shows before the icon arrives.
        textView.setText(ShortcutLabels.Formatter.format(shortcutPreview));
        // Runs in the activity's lifecycle scope, so the icon load is cancelled if the activity is
        // destroyed first; the loader also gets the sheet controller.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShortcutPreviewLoader(appCompatImageView, dialog, shortcutPreview, null));
        return Unit.INSTANCE;
    }
}
