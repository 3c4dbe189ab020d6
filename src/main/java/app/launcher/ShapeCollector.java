/*
 * Three-argument suspend lambda that opens the settings screen from the activity of a
 * BaseController's owner. invoke makes a fresh instance for the given continuation, stores the
 * receiver in controller and performs the same steps as invokeSuspend inline, so it returns Unit
 * without suspending.
 */
package app.launcher;

import dralalio.launcher.settings.SettingsActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

/**
 * controller holds the BaseController receiver between invoke and invokeSuspend.
 */
public final class ShapeCollector extends SuspendLambda implements Function3 {
   public Object controller;

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failed resume result before the activity is started.
      ResultKt.throwOnFailure(result);
      BaseController controller = (BaseController) this.controller;
      SettingsActivity.Companion.start(controller.owner.getActivity(), null);
      return Unit.INSTANCE;
   }

   @Override
   public Object invoke(Object receiver, Object view, Object continuation) {
      BaseController controller = (BaseController) receiver;
      ShapeCollector collector = new ShapeCollector((Continuation) continuation);
      collector.controller = controller;
      Unit result = Unit.INSTANCE;
      // Unit is not a failure result, so this check passes.
      ResultKt.throwOnFailure(result);
      BaseController target = (BaseController) collector.controller;
      SettingsActivity.Companion.start(target.owner.getActivity(), null);
      return result;
   }

   public ShapeCollector(Continuation<? super ShapeCollector> continuation) {
      super(3, (Continuation) continuation);
   }
}
