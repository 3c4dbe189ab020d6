package app.launcher;

import android.content.Context;
import android.graphics.drawable.DrawableWrapper;

import androidx.core.content.ContextCompat;

/** The search button's icon a page shows in the header when no search toolbar is shown. */
public class SearchIcon extends DrawableWrapper {
    public SearchIcon(Context context, int drawableRes) {
        // mutate gives this icon its own state, so changing it leaves other drawables from the
        // same resource untouched.
        super(ContextCompat.getDrawable(context, drawableRes).mutate());
    }
}
