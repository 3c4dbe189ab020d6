/*
 * AutoValue value type for one setting entry, whose immutable implementation, equals and hashCode
 * are generated by AutoValue.
 */
package app.launcher;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SettingEntry {
    public abstract ComponentKey getState();

    public abstract int getPriority();

    public abstract String getId();

    public abstract String getValue();

    public abstract String getName();
}
