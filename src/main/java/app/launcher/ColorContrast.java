package app.launcher;

import androidx.core.graphics.ColorUtils;

/** Adjusts a colour until it reads against a background with at least a given contrast ratio. */
public final class ColorContrast {
    private ColorContrast() {
    }

    /**
     * Moves the colour's Lab lightness in steps of 2, darker when darken is set and lighter
     * otherwise, until its contrast against the opaque background reaches minRatio or the lightness
     * runs out.
     */
    public static int ensureContrast(int background, int color, boolean darken, double minRatio) {
        // ColorUtils.calculateContrast rejects a translucent background, so it is made opaque
        // first.
        int opaqueBackground = ColorUtils.setAlphaComponent(background, 255);
        // The result is always opaque; any alpha of color is dropped.
        int result = ColorUtils.setAlphaComponent(color, 255);
        double[] lab = new double[3];
        ColorUtils.colorToLAB(result, lab);
        while (ColorUtils.calculateContrast(result, opaqueBackground) < minRatio) {
            lab[0] = darken ? lab[0] - 2.0 : lab[0] + 2.0;
            // Stops before leaving 0 to 100, returning the last in-range colour even when it still
            // falls short of minRatio.
            if (lab[0] < 0.0 || lab[0] > 100.0) {
                break;
            }
            result = ColorUtils.LABToColor(lab[0], lab[1], lab[2]);
        }
        return result;
    }
}
