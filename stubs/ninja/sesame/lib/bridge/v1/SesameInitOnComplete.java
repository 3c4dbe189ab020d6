// Stand-in for the Sesame bridge library's connection callback: SesameFrontend.init calls onConnect at once.
package ninja.sesame.lib.bridge.v1;

public interface SesameInitOnComplete {
    void onConnect();

    void onDisconnect();
}
