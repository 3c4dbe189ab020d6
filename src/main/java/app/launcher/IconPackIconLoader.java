/*
 * Suspend lambda that produces the preview drawable for one icon pack entry. Reserved ids
 * beginning and ending with "~" map to built-in drawables, and any other id is loaded as an
 * installed app's icon. The result goes through the controller's icon theme, or is null when the
 * package is not found.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import dralalio.launcher.R;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class IconPackIconLoader extends SuspendLambda implements Function2 {
  public final TextRun pack;
  public final Context context;
  public final IconPickerController controller;

  public IconPackIconLoader(TextRun pack, Context context, IconPickerController controller,
      Continuation<? super IconPackIconLoader> completion) {
    super(2, (Continuation) completion);
    this.pack = pack;
    this.context = context;
    this.controller = controller;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    // Each start gets a fresh instance that shares the captured pack, context and controller.
    return (Continuation<Unit>) (Continuation) new IconPackIconLoader(this.pack, this.context, this.controller,
        (Continuation) completion);
  }

  @Override
  public Object invoke(Object value, Object completion) {
    // The value argument is ignored, and the body runs at once with Unit as the resumed result.
    return new IconPackIconLoader(this.pack, this.context, this.controller, (Continuation) completion)
        .invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Rethrows the exception if the coroutine was resumed with a failure.
    ResultKt.throwOnFailure(result);
    Drawable drawable;
    // A switch on a String throws NullPointerException when packageName is null.
    switch(this.pack.packageName) {
    case "~none~":
      drawable = IconPickerController.tintDrawable(this.controller, this.context,
          ColorResolver.DrawableLoader.getDrawable(this.context, R.drawable.ic_block_white_24dp));
      break;
    case "~more~":
      drawable = IconPickerController.tintDrawable(this.controller, this.context,
          ColorResolver.DrawableLoader.getDrawable(this.context, R.drawable.ic_get_app_24dp));
      break;
    case "~reset~":
      drawable = IconPickerController.tintDrawable(this.controller, this.context,
          ColorResolver.DrawableLoader.getDrawable(this.context, R.drawable.ic_replay_24dp));
      break;
    case "~dots~":
      // Unlike the other reserved ids, this one skips tintDrawable and loads through the
      // controller's context, but it takes its white colour from this.context.
      drawable = new TintedDrawable(this.context,
          ColorResolver.DrawableLoader.getDrawable(this.controller.context,
              R.drawable.ic_dots_icon_pack),
          0, ColorResolver.getColor(this.context, R.color.white), 0.7222222F, 4);
      break;
    default:
      // any other id is treated as an installed package name
      try {
        drawable = this.controller.packageManager.getApplicationIcon(this.pack.packageName);
      } catch (PackageManager.NameNotFoundException e) {
        // Returns before processIcon, so an uninstalled package yields null rather than an
        // exception.
        return null;
      }
    }

    // Every found drawable is shaped and sized as the launcher draws its icons.
    return this.controller.iconTheme.processIcon(drawable);
  }
}
