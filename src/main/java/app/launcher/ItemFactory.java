package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function4;

public final class ItemFactory {
    public final ResourceCache cache;

    public ItemFactory(ResourceCache cache) {
        this.cache = cache;
    }

    /**
     * Bits in defaultsMask mark arguments left to their defaults: 2 sets labelRes to 0, 4 loads the label from
     * labelRes, 8 sets iconRes to 0, 16 resolves the drawable from iconRes (else it is icon), 64 clears the header,
     * 128 sets position to 0.
     */
    public static DrawableItem createItem$default(ItemFactory itemFactory, AppComponent appComponent, int labelRes, String label, int iconRes, Drawable icon, Function4 click, HeaderItem header, int position, boolean isAllowed, int defaultsMask) {
        int itemPosition = 0;
        int labelResId = (defaultsMask & 2) != 0 ? 0 : labelRes;
        // When bit 4 is clear the label is the given one.
        String itemLabel = (defaultsMask & 4) != 0 ? appComponent.context.getString(labelResId) : label;
        int iconResId = (defaultsMask & 8) != 0 ? 0 : iconRes;
        Drawable resolvedDrawable;
        if ((defaultsMask & 16) != 0) {
            Context context = appComponent.context;
            resolvedDrawable = ColorResolver.ResolveLoader.resolve(context, iconResId);
        } else {
            resolvedDrawable = icon;
        }
        if ((defaultsMask & 64) != 0) {
            header = null;
        }
        if ((defaultsMask & 128) == 0) {
            itemPosition = position;
        }
        return new DrawableItem(appComponent, itemLabel, resolvedDrawable, click, header, itemPosition, isAllowed, itemFactory.cache);
    }
}
