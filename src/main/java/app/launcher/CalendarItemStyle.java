/*
 * Holds the colors, stroke, corner shape and insets for one calendar item and turns them into a
 * TextView background. fromStyle reads these values from a style resource through the
 * MaterialCalendarItem attributes. applyStyle sets the text color and builds a filled, stroked
 * shape drawable. That drawable is wrapped in a ripple whose mask has the same shape, all inset by
 * the stored insets.
 */
package app.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.TextView;

import androidx.core.util.Preconditions;
import androidx.core.view.ViewCompat;

import com.google.android.material.resources.MaterialResources;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import dralalio.launcher.R;

public final class CalendarItemStyle {
    public final ColorStateList backgroundColor;
    public final Rect insets;
    public final int strokeWidth;
    public final ColorStateList strokeColor;
    public final ShapeAppearanceModel shapeAppearance;
    public final ColorStateList textColor;

    /**
     * Any negative inset fails with IllegalArgumentException before a field is set; the Rect is
     * stored as given, so changing it afterwards changes this style.
     */
    public CalendarItemStyle(ColorStateList backgroundColor, ColorStateList textColor, ColorStateList strokeColor, int strokeWidth, ShapeAppearanceModel shapeAppearance, Rect insets) {
        Preconditions.checkArgumentNonnegative(insets.left);
        Preconditions.checkArgumentNonnegative(insets.top);
        Preconditions.checkArgumentNonnegative(insets.right);
        Preconditions.checkArgumentNonnegative(insets.bottom);

        this.insets = insets;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.shapeAppearance = shapeAppearance;
    }

    public static CalendarItemStyle fromStyle(Context context, int styleResId) {
        Preconditions.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");

        TypedArray a = context.obtainStyledAttributes(styleResId, R.styleable.MaterialCalendarItem);

        // Attribute indices follow the R.styleable.MaterialCalendarItem order. The array order is left,
        // right, top, bottom, but Rect takes left, top, right, bottom.
        int insetLeft = a.getDimensionPixelOffset(0, 0);
        // Absent inset attributes read as 0 pixels; offsets truncate to whole pixels, whereas the
        // stroke width below is read as a rounded size.
        int insetRight = a.getDimensionPixelOffset(1, 0);
        int insetTop = a.getDimensionPixelOffset(2, 0);
        int insetBottom = a.getDimensionPixelOffset(3, 0);
        Rect insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);

        // Indices 4, 9 and 7 are attribute positions in the same styleable; each color may come
        // back null when its attribute is unset.
        ColorStateList backgroundColor = MaterialResources.getColorStateList(context, a, 4);
        ColorStateList textColor = MaterialResources.getColorStateList(context, a, 9);
        ColorStateList strokeColor = MaterialResources.getColorStateList(context, a, 7);
        int strokeWidth = a.getDimensionPixelSize(8, 0);

        // Both ids default to 0 when absent and are passed to the builder as the shape style and
        // its overlay.
        int cornerSize = a.getResourceId(5, 0);
        int cornerSizeOverlay = a.getResourceId(6, 0);
        ShapeAppearanceModel shape = ShapeAppearanceModel.builder(
                context, cornerSize, cornerSizeOverlay
        ).build();

        // Recycled only after every read, since a recycled TypedArray must not be read again.
        a.recycle();

        return new CalendarItemStyle(backgroundColor, textColor, strokeColor, strokeWidth, shape, insets);
    }

    public void applyStyle(TextView textView) {
        MaterialShapeDrawable background = new MaterialShapeDrawable();
        // A second drawable with the same shape serves as the ripple mask, so the ripple stays
        // within the item's corners instead of the full rectangle.
        MaterialShapeDrawable rippleMask = new MaterialShapeDrawable();

        background.setShapeAppearanceModel(shapeAppearance);
        rippleMask.setShapeAppearanceModel(shapeAppearance);

        background.setFillColor(backgroundColor);
        background.setStroke(strokeWidth, strokeColor);

        textView.setTextColor(textColor);

        // Ripple color is the text color with alpha 30 of 255, about 12% opacity; textColor must
        // be non-null here.
        RippleDrawable ripple = new RippleDrawable(textColor.withAlpha(30), background, rippleMask);

        // The inset shrinks ripple and background inside the view bounds, e.g. insets of 4 px each
        // leave a 4 px gap on every side.
        InsetDrawable inset = new InsetDrawable(ripple, insets.left, insets.top, insets.right, insets.bottom);

        ViewCompat.setBackground(textView, inset);
    }
}
