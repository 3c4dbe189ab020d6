/*
 * Click handler for the select-widget row that picks one of three outcomes. Without widget support
 * it shows WidgetUnsupportedDialog. Otherwise it opens the page's pendingWidget if one is set, and
 * only when none is set starts a SelectWidgetJob coroutine in the page's scope.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function4;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SelectWidgetAction extends Lambda implements Function4 {
   public final LauncherContext context;
   public final AppOptionsPage page;

   public SelectWidgetAction(LauncherContext context, AppOptionsPage page) {
      super(4);
      this.context = context;
      this.page = page;
   }

   @Override
   public Object invoke(Object action, Object view, Object component, Object extras) {
      if (!this.context.deviceInfo.getFeatures().hasWidgetSupport) {
         new WidgetUnsupportedDialog().show();
      } else {
         // Read at click time, so it reflects the page's most recent addAddShortcutRow call.
         PendingWidget pendingWidget = this.page.pendingWidget;
         if (pendingWidget != null) {
            WidgetLauncher.Builder.launch$default(WidgetLauncher.Companion, this.context, pendingWidget, false, 4);
         } else {
            BuildersKt.launch(this.page.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectWidgetJob(this.context, this.page, null));
         }
      }

      return Unit.INSTANCE;
   }
}
