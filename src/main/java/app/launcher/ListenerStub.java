package app.launcher;

import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement.OnEventListener;

/**
 * What an AnalyticsHub hands its service for one registered listener: passes each event on to it.
 */
public final class ListenerStub implements OnEventListener {
    private final OnEventListener listener;

    public ListenerStub(OnEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(String origin, String name, Bundle params, long timestamp) {
        // Every event is passed on unchanged, with no filtering by origin or name.
        listener.onEvent(origin, name, params, timestamp);
    }
}
