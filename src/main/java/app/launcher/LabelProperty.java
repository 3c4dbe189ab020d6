/*
 * Shared singleton property reference to BaseShortcutItem's label, read through getLabel().
 */
package app.launcher;

import kotlin.jvm.internal.PropertyReference1Impl;

public final class LabelProperty extends PropertyReference1Impl {
    public static final LabelProperty INSTANCE = new LabelProperty();

    public LabelProperty() {
        super(BaseShortcutItem.class, "label", "getLabel()Ljava/lang/String;", 0);
    }
}
