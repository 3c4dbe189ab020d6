package app.launcher;

import com.google.gson.JsonNull;

/** Stands in for a claim the token does not carry; it reads as null. */
public final class MissingJwtClaim extends JwtClaim {
    public MissingJwtClaim() {
        // Wraps JsonNull, so reading this claim yields null.
        super(JsonNull.INSTANCE);
    }
}
