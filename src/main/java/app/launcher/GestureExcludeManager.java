package app.launcher;

import android.graphics.Rect;

import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.List;

/** The screen areas where system back and home gestures are turned off, for views to apply. */
public class GestureExcludeManager {
    /**
     * Starts as an empty list, so observers never see null before the first update.
     */
    public final MutableLiveData<List<Rect>> excludes = new MutableLiveData<>(Collections.emptyList());
}
