/*
 * A builder callback that fills in the apply-icon-pack sheet. It sets the title, a preview content
 * view bound by IconPreviewBinder, an OK button running ApplyPackAction, a Cancel button, and a
 * close handler. All of these share the activity and the package data captured at construction.
 */
package dralalio.launcher.icon;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.launcher.Callback;
import app.launcher.SimpleSheetModel;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import dralalio.launcher.R;
import kotlin.jvm.internal.Lambda;

public final class ApplyPackDialogConfigurer extends Lambda implements Callback {

	public final ApplyIconPackActivity activity;
	public final ApplicationInfo appInfo;
	public final CharSequence label;
	public final Ref.BooleanRef iconRef;
	public final String packageName;
	public final PackageInfo packageInfo;

	public ApplyPackDialogConfigurer(CharSequence label,
			ApplyIconPackActivity activity,
			ApplicationInfo appInfo,
			Ref.BooleanRef iconRef,
			String packageName,
			PackageInfo packageInfo) {
		super(1);
		this.label = label;
		this.activity = activity;
		this.appInfo = appInfo;
		this.iconRef = iconRef;
		this.packageName = packageName;
		this.packageInfo = packageInfo;
	}

	@Override
	public Object invoke(Object o) {
		// The single argument is the sheet builder being configured.
		SimpleSheetModel.Builder builder = (SimpleSheetModel.Builder) o;
		builder.setTitle(R.string.icon_pack_apply);
		builder.setContentView(R.layout.dialog_content_shortcut_preview,
				new IconPreviewBinder(label, activity, appInfo));
		// The same iconRef instance goes to both ApplyPackAction and ReopenOnDismiss, so a change
		// made by one is seen by the other.
		SimpleSheetModel.Builder.setPositiveButtonDefault(builder,
				R.string.button_okay, 0, 0, false, false,
				new ApplyPackAction(iconRef, packageName, label, packageInfo, activity, null), 30);
		// Cancel is given no listener of its own; closing is handled by the dialog-closed
		// callback.
		builder.setNegativeButton(R.string.button_cancel, null);
		builder.setOnDialogClosed(new ReopenOnDismiss(iconRef, activity));
		return Unit.INSTANCE;
	}
}
