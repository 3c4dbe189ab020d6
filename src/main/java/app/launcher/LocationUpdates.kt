/*
 * Wraps the fused location provider's callback API in a suspending call that yields at most one
 * location. The callback removes itself and resumes with the result. A failed request resumes with
 * null. Cancelling the caller removes the callback.
 */
package app.launcher

import android.annotation.SuppressLint
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks the provider for one fresh location, at high accuracy or at the balanced power setting.
 * Null when the request fails or the location permission is missing.
 */
@SuppressLint("MissingPermission")
suspend fun FusedLocationProviderClient.awaitCurrentLocation(highAccuracy: Boolean): Location? =
    suspendCancellableCoroutine { continuation ->
        val request = LocationRequest()
            .setPriority(if (highAccuracy) LocationRequest.PRIORITY_HIGH_ACCURACY else LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setNumUpdates(1)
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                removeLocationUpdates(this)
                // isActive guards against resuming twice, since the failure listener or a
                // cancellation may already have ended the coroutine.
                if (continuation.isActive) continuation.resume(result.lastLocation)
            }
        }
        try {
            requestLocationUpdates(request, callback, Looper.getMainLooper())
                .addOnFailureListener { if (continuation.isActive) continuation.resume(null) }
        } catch (e: SecurityException) {
            // A missing permission throws here at once; returning skips adding a cancellation
            // handler for a callback that was never registered.
            continuation.resume(null)
            return@suspendCancellableCoroutine
        }
        continuation.invokeOnCancellation { removeLocationUpdates(callback) }
    }
