package app.launcher;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Applies the typeface to its own paint first and then passes the call on to the wrapped encoder.
 */
public class PaintTypefaceEncoder extends BaseEncoder {
    public final TypefaceApplier applier;
    public final TextPaint paint;
    public final BaseEncoder delegate;

    public PaintTypefaceEncoder(TypefaceApplier applier, TextPaint textPaint, BaseEncoder delegate) {
        super();
        this.applier = applier;
        this.paint = textPaint;
        this.delegate = delegate;
    }

    @Override
    public void applyTypeface(Typeface typeface, boolean flag) {
        this.applier.apply(this.paint, typeface);
        this.delegate.applyTypeface(typeface, flag);
    }

    /**
     * Size is passed straight through; this wrapper changes nothing here.
     */
    @Override
    public void encodeSize(int value) {
        this.delegate.encodeSize(value);
    }
}
