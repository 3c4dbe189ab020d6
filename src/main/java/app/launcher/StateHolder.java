package app.launcher;

import androidx.lifecycle.MutableLiveData;

/** The state published by whichever content controller is active. */
public class StateHolder {
    // Set while the home screen's state is the published one.
    public boolean homeActive;
    public final MutableLiveData<Object> stateLive = new MutableLiveData<>();

    /** The published state, as the floating button reads it. */
    public MutableLiveData<Object> getState() {
        return stateLive;
    }
}
