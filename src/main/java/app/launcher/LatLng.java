package app.launcher;

/** A saved location's coordinates, in degrees. */
public final class LatLng {
    /**
     * As floats, values between 64 and 128 degrees step by about 0.0000076, which is under a
     * metre.
     */
    public final float latitude;
    public final float longitude;

    public LatLng(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
