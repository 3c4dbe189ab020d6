/*
 * An activity that reads a package name from its intent and looks the package up. It then shows a
 * sheet asking whether to apply that package as an icon pack. A missing extra, an unknown package
 * or missing application info makes it show a generic error toast and finish. The sheet's
 * behaviour is set up by ApplyPackDialogConfigurer.
 */
package dralalio.launcher.icon;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.launcher.DialogPosition;
import app.launcher.SimpleSheetModel;
import dralalio.launcher.R;
import dralalio.launcher.ui.MainDispatcher;

import kotlin.jvm.internal.Ref;

public final class ApplyIconPackActivity extends MainDispatcher {

	public ViewGroup rootView;

	/**
	 * Shared exit path for every failed lookup in onCreate.
	 */
	public final void showErrorAndFinish() {
		Toast.makeText(this, getString(R.string.error_unknown), Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public DialogPosition getPosition() {
		return DialogPosition.ADD_ITEM;
	}

	@Override
	public ViewGroup getRootGroup() {
		return rootView;
	}

	@Override
	public int getSystemUiFlags() {
		return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String packageName = getIntent().getStringExtra("packageName");
		// The activity cannot continue without the "packageName" extra.
		if (packageName == null) {
			showErrorAndFinish();
			return;
		}

		PackageInfo packageInfo;
		try {
			// Flags 0 ask only for the basic PackageInfo.
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			showErrorAndFinish();
			return;
		}

		ApplicationInfo appInfo = packageInfo.applicationInfo;
		// PackageInfo.applicationInfo may be null, so it is checked before the label is loaded.
		if (appInfo == null) {
			showErrorAndFinish();
			return;
		}

		CharSequence label = appInfo.loadLabel(getPackageManager());

		// The theme is set before setContentView, so the layout is inflated with it.
		setTheme(getWallpaperChangeHandler().getHomeThemeRes());
		setContentView(R.layout.empty_activity);
		// getRootGroup returns null until this assignment, which the sheet relies on.
		rootView = findViewById(R.id.root_view);

		// One mutable flag, starting true, that is shared by the apply action and the close
		// handler through the configurer.
		final Ref.BooleanRef iconRef = new Ref.BooleanRef();
		iconRef.element = true;

		SimpleSheetModel sheetModel = new SimpleSheetModel(this, false,
				new ApplyPackDialogConfigurer(label, this, appInfo, iconRef, packageName, packageInfo), 2);

		getNavigationController().setSheet(sheetModel, DialogPosition.ADD_ITEM);
	}
}
