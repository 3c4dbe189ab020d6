// Stand-in for the Sesame bridge library's connection callback, which is not available: nothing ever connects.
package ninja.sesame.lib.bridge.v1;

public interface SesameInitOnComplete {
    void onConnect();

    void onDisconnect();
}
