/*
 * Binds the preview content view for the apply sheet. It sets the app's label as text and starts a
 * coroutine that loads the app's icon into the image view.
 */
package dralalio.launcher.icon;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import dralalio.launcher.R;
import kotlin.jvm.internal.Lambda;

public final class IconPreviewBinder extends Lambda implements Function2 {

	public final CharSequence label;
	public final ApplyIconPackActivity activity;
	public final ApplicationInfo appInfo;

	public IconPreviewBinder(CharSequence label, ApplyIconPackActivity activity, ApplicationInfo appInfo) {
		super(2);
		this.label = label;
		this.activity = activity;
		this.appInfo = appInfo;
	}

	@Override
	public Object invoke(Object o, Object o1) {
		// Only the second argument, the inflated content view, is used.
		View contentView = (View) o1;
		AppCompatImageView iconImageView = contentView.findViewById(R.id.icon_image_view);
		((TextView) contentView.findViewById(R.id.content_text_view)).setText(label);
		// The icon is loaded in the activity's lifecycle scope, so binding returns at once and the
		// job is cancelled if the activity is destroyed.
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
				new IconLoadJob(iconImageView, appInfo, activity, null));
		return Unit.INSTANCE;
	}
}
