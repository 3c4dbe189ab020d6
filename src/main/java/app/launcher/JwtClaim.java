package app.launcher;

import com.google.gson.JsonElement;

/** One claim of a JSON Web Token payload. */
public class JwtClaim {
    private final JsonElement value;

    public JwtClaim(JsonElement value) {
        this.value = value;
    }

    /** The claim as text, or null when it is not a JSON string, number or boolean. */
    public String asString() {
        // Numbers and booleans come back as text, e.g. 5 as "5"; JSON null, arrays and objects
        // give null.
        return value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
