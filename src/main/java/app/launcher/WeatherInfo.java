/*
 * Pairs an id with a label and an optional icon resource id, and loads that icon as a Drawable on
 * request.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Objects;

public final class WeatherInfo {
    public final long id;
    public final CharSequence label;
    public final Integer iconResId;

    public WeatherInfo(long id, CharSequence label, Integer iconResId) {
        this.id = id;
        this.label = label;
        this.iconResId = iconResId;
    }

    public static final Companion Companion = new Companion(null);

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WeatherInfo)) return false;
        WeatherInfo that = (WeatherInfo) other;
        // id is left out of equality, so two infos with the same label and icon are equal whatever
        // their ids; hashCode uses the same two fields.
        if (!Objects.equals(this.label, that.label)) return false;
        return Objects.equals(this.iconResId, that.iconResId);
    }

    @Override
    public int hashCode() {
        // E.g. label hash 10 and icon 7 give 10 * 31 + 7 = 317; a null icon adds 0.
        int result = label.hashCode() * 31;
        return result + (iconResId == null ? 0 : iconResId.intValue());
    }

    public final Drawable loadIcon(Context context) {
        // Both null and 0 mean no icon, since 0 is never a valid Android resource id, so null is
        // returned without a resource lookup.
        if (iconResId == null || iconResId.intValue() == 0) {
            return null;
        }
        return ColorResolver.Api21Impl.getDrawable(context, iconResId.intValue());
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
        }
    }
}
