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
     * Bits in i4 mark arguments left to their defaults: 2 sets i to 0, 4 loads the string from i6,
     * 8 sets i2 to 0, 16 resolves the drawable from i7 (else it is drawable), 64 clears the header,
     * 128 sets i3 to 0.
     */
    public static DrawableItem createItem$default(ItemFactory itemFactory, AppComponent appComponent, int i, String str, int i2, Drawable drawable, Function4 itemExtras, HeaderItem itemListener, int i3, boolean z, int i4) {
        int i5 = 0;
        int i6 = (i4 & 2) != 0 ? 0 : i;
        // When bit 4 is clear the label is str.
        String string = (i4 & 4) != 0 ? appComponent.context.getString(i6) : str;
        int i7 = (i4 & 8) != 0 ? 0 : i2;
        Drawable resolvedDrawable;
        if ((i4 & 16) != 0) {
            Context context = appComponent.context;
            Object companion = ColorResolver.Companion;
            resolvedDrawable = ColorResolver.ResolveLoader.resolve(context, i7);
        } else {
            resolvedDrawable = drawable;
        }
        if ((i4 & 64) != 0) {
            itemListener = null;
        }
        if ((i4 & 128) == 0) {
            i5 = i3;
        }
        return new DrawableItem(appComponent, string, resolvedDrawable, itemExtras, itemListener, i5, z, itemFactory.cache);
    }
}
