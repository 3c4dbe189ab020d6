package app.launcher;

import android.graphics.Rect;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/** The screen areas, in window coordinates, where system back gestures must not start. */
public class GestureExcludeManager {
    public final MutableLiveData<List<Rect>> excludes = new MutableLiveData<>();
}
