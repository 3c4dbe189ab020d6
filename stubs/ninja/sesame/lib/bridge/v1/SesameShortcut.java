// Stand-in for the Sesame bridge library's shortcut record, which is not available: what SesameFrontend hands out.
package ninja.sesame.lib.bridge.v1;

public class SesameShortcut {
    public String id;
    public String packageName;
    public String plainLabel;
    public String iconUri;
    public java.util.List<ShortcutAction> actions;
}
