/*
 * Draws one bold letter centred in the avatar, over the background colour handed to
 * AvatarDrawable. The text size is set again on each draw from the bounds, so the letter scales
 * with whatever size the drawable is given.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/** A round avatar showing one letter, for a sender without a picture. */
public class LetterAvatarDrawable extends AvatarDrawable {
    private final String letter;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterAvatarDrawable(Context context, char letter, int letterColor, int backgroundColor) {
        super(backgroundColor);
        this.letter = String.valueOf(letter);
        textPaint.setColor(letterColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    @Override
    protected void drawContent(Canvas canvas, Rect bounds) {
        // Half the shorter side: bounds of 96 by 80 give a text size of 40 px.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) * 0.5f);
        // Centres the glyph box vertically on the circle.
        float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(letter, bounds.exactCenterX(), y, textPaint);
    }
}
