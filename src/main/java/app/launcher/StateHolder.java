package app.launcher;

import androidx.lifecycle.MutableLiveData;

import java.util.Collections;

/** The state published by whichever content controller is active. */
public class StateHolder {
    // Set while the home screen's state is the published one.
    public boolean homeActive;
    /**
     * Typed as Object so any controller's state can be published through the same live data.
     */
    public final MutableLiveData<Object> stateLive = new MutableLiveData<>();
    // What the home screen publishes while it is the active page.
    public Object homeState = Collections.emptyList();
    // The non-home controller whose state is published now, if any.
    public BaseContentController currentController;

    /** Forgets the controller that published last; the active one sets itself again. */
    public void reset() {
        // Only the controller is forgotten; homeActive and homeState keep their values.
        currentController = null;
    }

    /** The published state, as the floating button reads it. */
    public MutableLiveData<Object> getState() {
        return stateLive;
    }
}
