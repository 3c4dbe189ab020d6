/*
 * Maps one BaseShortcutItem to another, returning the transformed item.
 */
package app.launcher;

public interface Transformer {
    BaseShortcutItem transform(BaseShortcutItem input);
}
