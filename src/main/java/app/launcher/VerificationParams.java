package app.launcher;

import java.security.PublicKey;

/** What a signed token is checked against: the device id it must name and the key that signed it. */
public final class VerificationParams {
    /**
     * The device id a token must carry to pass.
     */
    public final String expectedDid;
    public final PublicKey publicKey;

    public VerificationParams(String expectedDid, PublicKey publicKey) {
        this.expectedDid = expectedDid;
        this.publicKey = publicKey;
    }
}
