package app.launcher;

/** What a store sku sells. */
public enum ProductType {
    PRO_SUB,
    PRO_IAP,
    /**
     * Any sku that matches neither Pro product.
     */
    UNKNOWN
}
