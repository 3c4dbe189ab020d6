package app.launcher;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A backend request's token: the time it was made and a SHA-256 digest over that time and the
 * payload, so the server can check both the payload and that the clocks agree.
 */
public final class BuildSignature {
    /** Seconds since the epoch when the payload was signed. */
    public final long time;
    public final byte[] digest;

    private BuildSignature(long time, byte[] digest) {
        this.time = time;
        this.digest = digest;
    }

    public static BuildSignature sign(byte[] data) {
        // Whole seconds; the same value goes into the digest and the token, so the two match.
        long time = System.currentTimeMillis() / 1000;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            // The time and a ":" are hashed ahead of the payload; e.g. at time 123 the digest
            // covers "123:" and then data.
            sha.update((time + ":").getBytes(StandardCharsets.UTF_8));
            sha.update(data);
            return new BuildSignature(time, sha.digest());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** "time.digest", the digest in unpadded URL-safe Base64. */
    public String token() {
        return time + "." + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
