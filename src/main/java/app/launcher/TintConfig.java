/*
 * Mutable holder for a tint color list and mode, each beside a flag.
 */
package app.launcher;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintConfig {
   public boolean hasTintList;
   public boolean hasTintMode;
   public ColorStateList tintList;
   public PorterDuff.Mode tintMode;
}
