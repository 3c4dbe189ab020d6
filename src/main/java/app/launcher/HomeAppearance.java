package app.launcher;

import android.graphics.Color;

import androidx.lifecycle.MutableLiveData;

/** How the home screen looks: the floating button's size (0 hidden, 1 normal, 2 mini; see FabSizeObserver) and the background tint. */
public final class HomeAppearance {
    /**
     * Starts at 0, so the button stays hidden until a size is posted.
     */
    public final MutableLiveData<Integer> fabSize = new MutableLiveData<>(0);
    /**
     * Transparent by default, so there is no tint until one is set.
     */
    public final MutableLiveData<Integer> backgroundTint = new MutableLiveData<>(Color.TRANSPARENT);
    /** The floating button's icon, once FabController has loaded it. */
    public final MutableLiveData<android.graphics.drawable.Drawable> fabIcon = new MutableLiveData<>();
}
