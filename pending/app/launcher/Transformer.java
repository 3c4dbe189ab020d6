package app.launcher;

/**
 * Maps one Item to another Item.
 */
public interface Transformer {
    Item transform(Item input);
}
