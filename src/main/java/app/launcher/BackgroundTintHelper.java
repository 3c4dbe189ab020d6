package app.launcher;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;

import dralalio.launcher.R;

/**
 * Applies background tints to a view. A tint set through this helper takes precedence over the
 * tint derived from the background resource.
 */
public class BackgroundTintHelper {
    /**
     * Tint taken from the background resource. Only setInternalBackgroundTint and
     * loadFromAttributes change it.
     */
    public TintConfig backgroundTint;
    /**
     * Tint set through the support setters. It is applied in preference to backgroundTint.
     */
    public TintConfig internalBackgroundTint;
    public final View mView;
    /**
     * Scratch config reused on every apply. Its fields are cleared before each use so no earlier
     * values leak in.
     */
    public TintConfig tmpTintInfo;
    /**
     * -1 means no background resource is remembered.
     */
    public int backgroundResId = -1;
    public final DrawableManager drawableManager;

    public BackgroundTintHelper(View view) {
        mView = view;
        drawableManager = DrawableManager.getInstance();
    }

    /**
     * Returns the tint mode set through this helper, or {@code null}.
     */
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return internalBackgroundTint != null ? internalBackgroundTint.tintMode : null;
    }

    /**
     * Forgets the background resource and its tint, then reapplies the remaining tint.
     */
    public void resetBackground() {
        backgroundResId = -1;
        setInternalBackgroundTint(null);
        applySupportBackgroundTint();
    }

    /**
     * Sets the tint mode of the background and reapplies the tint.
     *
     * @param tintMode A Porter-Duff blending mode
     */
    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        // Created on first use. An existing tint list is kept, so setting only the mode does not
        // clear it.
        if (internalBackgroundTint == null) {
            internalBackgroundTint = new TintConfig();
        }
        internalBackgroundTint.tintMode = tintMode;
        internalBackgroundTint.hasTintMode = true;
        applySupportBackgroundTint();
    }

    /**
     * Remembers the background resource and uses its tint list, if any, as the internal tint.
     *
     * @param resId An identifier of the resource.
     */
    public void setBackgroundResource(int resId) {
        backgroundResId = resId;
        setInternalBackgroundTint(drawableManager != null
                ? drawableManager.getTintList(mView.getContext(), resId)
                : null);
        applySupportBackgroundTint();
    }

    /**
     * Sets the tint list of the background and reapplies the tint.
     *
     * @param tint the tint to apply
     */
    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (internalBackgroundTint == null) {
            internalBackgroundTint = new TintConfig();
        }
        internalBackgroundTint.tintList = tint;
        internalBackgroundTint.hasTintList = true;
        applySupportBackgroundTint();
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by their R.styleable.ViewBackgroundHelper indexes.
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(mView.getContext(), attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0);
        ViewCompat.saveAttributeDataForStyleable(mView, mView.getContext(), R.styleable.ViewBackgroundHelper, attrs, a.getWrappedTypeArray(), defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.ViewBackgroundHelper_android_background)) {
                backgroundResId = a.getResourceId(R.styleable.ViewBackgroundHelper_android_background, -1);
                ColorStateList tint = drawableManager.getTintList(mView.getContext(), backgroundResId);
                // A resource without a tint list leaves the current resource tint as it was,
                // unlike setBackgroundResource, which clears it.
                if (tint != null) {
                    this.setInternalBackgroundTint(tint);
                }
            }

            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
                ViewCompat.setBackgroundTintList(mView, a.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint));
            }

            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
                // A missing value reads as -1 and is passed on with a null default mode.
                PorterDuff.Mode mode = DrawableUtils.parseTintMode(a.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null);
                ViewCompat.setBackgroundTintMode(mView, mode);
                // On API 21 a tinted background is set on the view again
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    Drawable background = mView.getBackground();
                    boolean hasTint = ViewCompat.getBackgroundTintList(mView) != null
                            || ViewCompat.getBackgroundTintMode(mView) != null;
                    if (background != null && hasTint) {
                        // A stateful drawable first gets the view's current state, so it is not
                        // set again in its default state.
                        if (background.isStateful()) {
                            background.setState(mView.getDrawableState());
                        }
                        ViewCompat.setBackground(mView, background);
                    }
                }
            }
        } finally {
            // Recycled in finally so the typed array is released even when reading throws.
            a.getWrappedTypeArray().recycle();
        }
    }

    public void applySupportBackgroundTint() {
        final Drawable background = mView.getBackground();
        // Without a background there is nothing to tint.
        if (background != null) {
            // Above API 21 only while an internal tint is set; always on API 21
            boolean usesInternalTint = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? backgroundTint != null : Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
            if (usesInternalTint) {
                if (tmpTintInfo == null) {
                    tmpTintInfo = new TintConfig();
                }
                final TintConfig tintInfo = tmpTintInfo;
                tintInfo.tintList = null;
                tintInfo.hasTintList = false;
                tintInfo.tintMode = null;
                tintInfo.hasTintMode = false;

                final ColorStateList tintList = ViewCompat.getBackgroundTintList(mView);
                if (tintList != null) {
                    tintInfo.hasTintList = true;
                    tintInfo.tintList = tintList;

                }

                final PorterDuff.Mode mode = ViewCompat.getBackgroundTintMode(mView);
                if (mode != null) {
                    tintInfo.hasTintMode = true;
                    tintInfo.tintMode = mode;
                }

                // A tint list or mode on the view itself wins and ends the method. Otherwise the
                // helper's own tints are tried.
                if (tintInfo.hasTintList || tintInfo.hasTintMode) {
                    DrawableManager.applyDrawableTint(background, tintInfo, mView.getDrawableState());
                    return;
                }
            }

            if (internalBackgroundTint != null) {
                DrawableManager.applyDrawableTint(background, internalBackgroundTint,
                        mView.getDrawableState());
            } else if (backgroundTint != null) {
                DrawableManager.applyDrawableTint(background, backgroundTint,
                        mView.getDrawableState());
            }
        }
    }

    /**
     * Sets the tint derived from the background resource and reapplies the tint.
     *
     * @param tint the tint to apply, may be {@code null} to clear tint
     */
    public void setInternalBackgroundTint(ColorStateList tint) {
        // Null drops the resource tint entirely. A non-null value replaces only the tint list and
        // keeps any mode already set.
        if (tint != null) {
            if (backgroundTint == null) {
                backgroundTint = new TintConfig();
            }
            TintConfig backgroundTintInfo = backgroundTint;
            backgroundTintInfo.tintList = tint;
            backgroundTintInfo.hasTintList = true;
        } else {
            backgroundTint = null;
        }
        applySupportBackgroundTint();
    }

    public ColorStateList getSupportBackgroundTintList() {
        return internalBackgroundTint != null ? internalBackgroundTint.tintList : null;
    }
}
