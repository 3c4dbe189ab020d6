package app.launcher;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

/** Events for the home activity: the home list's adapter once the home screen has built it, and immersive mode. */
public final class HomeEvents {
    /**
     * Holds no value until the home screen sets its adapter, so observers are not called before
     * then.
     */
    public final MutableLiveData<RecyclerView.Adapter<?>> listEvents = new MutableLiveData<>();
    // True while the home screen is immersive (status and navigation bars hidden).
    public final MutableLiveData<Boolean> modeEvents = new MutableLiveData<>(false);
}
