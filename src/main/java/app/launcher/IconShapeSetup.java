/*
 * Fills a selection-sheet builder for picking the icon shape: a title, a notice when
 * settings.cachedIconShape is set, one radio item per shape type with a tinted icon tile, the
 * current shape marked, a toggle for reshaping non-adaptive icons, and a ReshapeAction as the
 * selection handler. The tints are computed first so the shape loop can index them by position.
 * Arity 1 lets it serve as a one-argument callback.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import dralalio.launcher.R;
import dralalio.launcher.util.SwitchCaseException;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.core.graphics.ColorUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;

public final class IconShapeSetup extends Lambda implements Callback {
   public final AdaptiveIconSettings settings;
   public final SharedPreferences prefs;
   public final CoroutineScope scope;

   @Override
   public Object invoke(Object sheetBuilder) {
      SelectionSheetModel.Builder builder = (SelectionSheetModel.Builder) sheetBuilder;
      builder.setTitle(R.string.icon_shape);
      if (this.settings.cachedIconShape != null) {
         SelectionSheetModel.Builder.addMessageResDefaults(builder, R.string.icon_shape_notice, false, 2, null);
      }

      Context context = builder.context;
      // Capacity 3 is only an initial size; the loop below adds four tints, for i from 0 to 3.
      ArrayList tints = new ArrayList(3);
      int startColor = ColorResolver.resolveColor(context, R.color.niagara_mid_blue);
      int midColor = ColorResolver.resolveColor(context, R.color.niagara_mid_blue_variant);
      int endColor = ColorResolver.resolveColor(context, R.color.niagara_dark_blue_variant);
      float steps = 3f;
      float step = 0.4F;
      // split is 1.2, so i=0 gives startColor, i=1 is 1/1.2 ≈ 0.83 toward midColor, i=2 is 0.8/1.8
      // ≈ 0.44 from midColor toward endColor, and i=3 reaches endColor.
      float split = step * steps;

      // One tint per shape tile: start->mid up to the split point, then mid->end
      int i = 0;
      do {
         float index = (float) i;
         int color;
         if (index <= split) {
            color = ColorUtils.blendARGB(startColor, midColor, index / split);
         } else {
            color = ColorUtils.blendARGB(midColor, endColor, (index - split) / (steps - split));
         }

         tints.add(color);
         i++;
      }
      while (i <= 3);

      // This list fixes the display order; position indexes tints, so shape 2 gets startColor and
      // shape 1, listed last, gets endColor but has no icon tile to use it.
      Iterable shapeTypes = Arrays.asList(2, 3, 4, 1);
      int position = 0;

      for (Object item : shapeTypes) {
         int next = position + 1;
         // Guards against an index that overflowed past Integer.MAX_VALUE, which a four-item list
         // cannot reach.
         if (position < 0) {
            CollectionsKt.throwIndexOverflow();
            throw null;
         }

         int shapeType = ((Number) item).intValue();
         Integer iconRes;
         // Shape 2 maps to the circle, 3 to the squircle, 4 to the rounded rectangle and 1 to no
         // icon; any other value throws, carrying the configured shape type.
         if (shapeType != 1) {
            if (shapeType != 2) {
               if (shapeType != 3) {
                  if (shapeType != 4) {
                     throw new SwitchCaseException(settings.getIconShapeType());
                  }

                  iconRes = R.drawable.ic_rounded_rectangle_24dp;
               } else {
                  iconRes = R.drawable.ic_squircle_24dp;
               }
            } else {
               iconRes = R.drawable.ic_circle_24dp;
            }
         } else {
            iconRes = null;
         }

         int tint = ((Number) tints.get(position)).intValue();
         // Only shape 3 gets the option_default summary; the others pass 0.
         SelectionSheetModel.Builder.addRadioItemDefaults(builder, shapeType, settings.getShapeNameRes(shapeType), null, shapeType == 3 ? R.string.option_default : 0, null, iconRes != null ? builder.createIconTileFactory(iconRes.intValue(), tint) : null, null, false, 212, null);
         position = next;
      }

      int selectedShape = this.settings.getIconShapeType();
      builder.markSelected(selectedShape);
      boolean reshape = this.settings.shouldReshapeNonAdaptiveIcons();
      // The switch uses Integer.MIN_VALUE as its id, which none of shape types 1 to 4 can share.
      SelectionSheetModel.Builder.addSwitchItemDefaults(builder, Integer.MIN_VALUE, R.string.icon_shape_reshape_toggle_title, null, R.string.icon_shape_reshape_toggle_summary, null, null, null, reshape, 116, null);
      // ReshapeAction captures the shape and toggle state as they were read while building the
      // sheet.
      SelectionSheetModel.Builder.setSelectionDefaults(builder, false, false, new ReshapeAction(selectedShape, reshape, this.prefs, this.settings, this.scope), 3, null);
      return Unit.INSTANCE;
   }

   public IconShapeSetup(AdaptiveIconSettings settings, SharedPreferences prefs, CoroutineScope scope) {
      super(1);
      this.settings = settings;
      this.prefs = prefs;
      this.scope = scope;
   }
}
