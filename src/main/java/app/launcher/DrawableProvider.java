/*
 * Declares one lookup that turns a drawable request into a Drawable.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

public interface DrawableProvider
{
    Drawable getDrawable(DrawableRequest request);
}
