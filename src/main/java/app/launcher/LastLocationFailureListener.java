package app.launcher;

import android.location.Location;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.coroutines.Continuation;

/** Resumes the waiting lookup with no location when the last known location can't be read. */
public final class LastLocationFailureListener implements OnFailureListener {
    public final Continuation<? super Location> continuation;

    public LastLocationFailureListener(Continuation<? super Location> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Exception e) {
        // The error is dropped: a failed read resumes with null, the same as a device with no
        // known location.
        continuation.resumeWith(null);
    }
}
