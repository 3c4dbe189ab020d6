package app.launcher;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.coroutines.Continuation;

/** Resumes the waiting lookup with the provider's last known location, which may be null. */
public final class LastLocationSuccessListener implements OnSuccessListener<Location> {
    public final Continuation<? super Location> continuation;

    public LastLocationSuccessListener(FusedLocationProviderClient client, Continuation<? super Location> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onSuccess(Location location) {
        // A null location is passed on as is, and the waiting caller must treat it as no known
        // location.
        continuation.resumeWith(location);
    }
}
