/*
 * Stores a location in WeatherManager once geocoding is done, using the resolved Address when
 * there is one and the raw LatLng otherwise. invoke builds a fresh copy bound to the supplied
 * continuation and runs its body at once, ignoring the scope and view arguments.
 */
package app.launcher;

import android.location.Address;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public final class GeocodeContinuation extends SuspendLambda implements Function3 {

    public final Address address;

    public final WeatherManager weatherManager;

    public final LatLng location;

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result holds a failure.
        ResultKt.throwOnFailure(result);
        if (address != null) {
            // The address supplies its coordinates and a display name from LauncherUtils.
            weatherManager.saveLocation(address.getLatitude(), address.getLongitude(), LauncherUtils.getBestLocationName(address));
        } else {
            // With no address, the coordinates are narrowed to float and no name is stored.
            weatherManager.storeLocation((float) location.latitude, (float) location.longitude, null);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scopeObject, Object viewObject, Object continuationObject) {
        Continuation continuation = (Continuation)continuationObject;
        GeocodeContinuation geocodeContinuation = new GeocodeContinuation(this.address, this.weatherManager, this.location, continuation);
        Unit unit = Unit.INSTANCE;
        geocodeContinuation.invokeSuspend(unit);
        return unit;
    }

    public GeocodeContinuation(Address address, WeatherManager weatherManager, LatLng location, Continuation<? super GeocodeContinuation> continuation) {
        // The arity of 3 matches the three arguments that invoke accepts.
        super(3, (Continuation)continuation);
        this.address = address;
        this.weatherManager = weatherManager;
        this.location = location;
    }
}
