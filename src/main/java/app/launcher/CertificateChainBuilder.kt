package app.launcher

import java.security.GeneralSecurityException
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.ArrayDeque
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.tls.CertificateChainCleaner
import okhttp3.internal.tls.TrustRootIndex

// Upper bound on the number of signers followed before giving up
private const val MAX_SIGNERS = 9

class CertificateChainBuilder(
    private val trustRootIndex: TrustRootIndex
) : CertificateChainCleaner() {

    fun checkSignedBy(
        toVerify: X509Certificate,
        signingCert: X509Certificate
    ): Boolean {
        // A cheap name check before the costly signature verification.
        if (toVerify.issuerDN != signingCert.subjectDN) return false
        // Only a CA (basic constraints) signs another certificate; a self-signed check needs none.
        if (toVerify !== signingCert && signingCert.basicConstraints < 0) return false
        return try {
            toVerify.verify(signingCert.publicKey)
            true
        } catch (e: GeneralSecurityException) {
            false
        }
    }

    override fun clean(
        chain: List<Certificate>, hostname: String
    ): List<Certificate> {
        val queue = ArrayDeque(chain)
        // The first entry is the leaf; an empty chain throws NoSuchElementException.
        val cert = queue.removeFirst()

        val result = mutableListOf<Certificate>()
        result.add(cert)

        var foundTrustedCert = false

        followIssuerChain@ for (step in 0 until MAX_SIGNERS) {
            val current = result[result.size - 1] as X509Certificate

            // If we find a trusted root cert, stick it on
            val trustedCert = trustRootIndex.findByIssuerAndSignature(current)
            if (trustedCert != null) {
                // Skips appending when the leaf itself is the trusted cert, so it is not listed
                // twice.
                if (result.size > 1 || current != trustedCert) result.add(trustedCert)

                // The trusted certificate might be self-signed. If so, stop now, even if
                // there are remaining certificates that have not been added to the result
                // list.
                if (checkSignedBy(trustedCert, trustedCert)) return result

                foundTrustedCert = true
                // The next pass starts from the appended trusted cert and looks for its issuer.
                continue
            }

            // If we find a cert that signs the cert we are at, keep it
            val remaining = queue.iterator()
            while (remaining.hasNext()) {
                val signer = remaining.next() as X509Certificate
                if (checkSignedBy(current, signer)) {
                    // Removed so no cert can be matched twice.
                    remaining.remove()
                    result.add(signer)
                    continue@followIssuerChain
                }
            }

            // No remaining cert signs current: succeed only if a trusted cert was already reached.
            if (!foundTrustedCert) {
                throw SSLPeerUnverifiedException(
                    "Failed to find a trusted cert that signed $current"
                )
            } else return result
        }

        // Reached when MAX_SIGNERS passes end without a self-signed trusted root or a dead end.
        throw SSLPeerUnverifiedException("Certificate chain too long: $result")
    }

    /**
     * Equality and hash depend only on trustRootIndex.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CertificateChainBuilder) return false
        return other.trustRootIndex == trustRootIndex
    }

    override fun hashCode(): Int {
        return trustRootIndex.hashCode()
    }
}
