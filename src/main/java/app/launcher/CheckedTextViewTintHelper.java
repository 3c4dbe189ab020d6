/*
 * Tints a CheckedTextView's check mark with the stored tint list and mode, each only when its
 * has-flag is set. Set the fields first, then call applyCheckMarkTint, which replaces the view's
 * check mark with a tinted copy.
 */
package app.launcher;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

import androidx.core.graphics.drawable.DrawableCompat;

public class CheckedTextViewTintHelper {
	public final CheckedTextView view;
	public ColorStateList tintList = null;
	public PorterDuff.Mode tintMode = null;
	public boolean hasTintList = false;
	public boolean hasTintMode = false;
	public boolean checked;

	public CheckedTextViewTintHelper(CheckedTextView view) {
		this.view = view;
	}

	public void applyCheckMarkTint() {
		Drawable checkMark = view.getCheckMarkDrawable();
		if (checkMark != null) {
			if (hasTintList || hasTintMode) {
				// Mutating the wrapped drawable keeps the tint from reaching other drawables that
				// share its constant state.
				checkMark = DrawableCompat.wrap(checkMark).mutate();

				if (hasTintList) {
					checkMark.setTintList(tintList);
				}

				if (hasTintMode) {
					checkMark.setTintMode(tintMode);
				}

				// Sync the tinted drawable with the view's current state.
				if (checkMark.isStateful()) {
					checkMark.setState(view.getDrawableState());
				}

				view.setCheckMarkDrawable(checkMark);
			}
		}
	}
}
