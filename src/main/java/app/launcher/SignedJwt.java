package app.launcher;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A JSON Web Token split into its parts; decoding it checks nothing, LauncherUtils.verifyToken does. */
public final class SignedJwt {
    public final String rawToken;
    public final Claims claims;
    public final String signature;

    /** Throws IllegalArgumentException (or Gson's JsonParseException) for a malformed token. */
    public SignedJwt(String rawToken) {
        // Limit -1 keeps trailing empty parts, so "a.b." still splits into three parts and is not
        // rejected.
        String[] parts = rawToken.split("\\.", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException("A JWT has three parts, found " + parts.length);
        }
        // The payload is base64url with no padding or line breaks; Base64.decode throws
        // IllegalArgumentException on bad input.
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        this.rawToken = rawToken;
        this.claims = new Claims(new String(payload, StandardCharsets.UTF_8));
        // The signature is kept encoded and is not checked here.
        this.signature = parts[2];
    }

    /** The payload: every claim by name, and the issuer ("iss"). */
    public static final class Claims {
        public final Map<String, JwtClaim> claimMap = new HashMap<>();
        public final String issuer;

        Claims(String json) {
            // Gson's getAsJsonObject throws IllegalStateException when the payload is not a JSON
            // object.
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                claimMap.put(entry.getKey(), new JwtClaim(entry.getValue()));
            }
            JwtClaim iss = claimMap.get("iss");
            // issuer stays null when there is no "iss" claim.
            this.issuer = iss == null ? null : iss.asString();
        }
    }
}
