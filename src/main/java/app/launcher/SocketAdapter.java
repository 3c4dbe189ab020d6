package app.launcher;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * Sets TLS options on an {@link SSLSocket} and reads back the negotiated protocol.
 */
public interface SocketAdapter {
    boolean isSupported();

    /**
     * The protocols argument lists candidates for negotiation; getSelectedProtocol reports which
     * one the handshake chose.
     */
    void configureSocket(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols)
            throws IOException, NoSuchMethodException;

    /**
     * This tells whether this adapter handles the given socket.
     */
    boolean matchesSocket(SSLSocket sslSocket);

    String getSelectedProtocol(SSLSocket sslSocket) throws NoSuchMethodException;
}
