/*
 * Wraps a font callback for a TextPaint. When a typeface arrives, it is first applied to the
 * paint's measurement state through the TextAppearance and then forwarded to the wrapped callback.
 * A failed font load skips the paint.
 */
package app.launcher;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class PaintTypefaceEncoder extends TextAppearanceFontCallback {
    public final TextAppearance applier;
    public final TextPaint paint;
    public final TextAppearanceFontCallback delegate;

    public PaintTypefaceEncoder(TextAppearance applier, TextPaint textPaint, TextAppearanceFontCallback delegate) {
        super();
        this.applier = applier;
        this.paint = textPaint;
        this.delegate = delegate;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        // The paint is updated before the delegate runs, so the delegate already finds the new
        // typeface applied to the paint.
        this.applier.updateTextPaintMeasureState(this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, fontResolvedSynchronously);
    }

    /**
     * The reason is passed straight through; this wrapper changes nothing here.
     */
    @Override
    public void onFontRetrievalFailed(int reason) {
        this.delegate.onFontRetrievalFailed(reason);
    }
}
