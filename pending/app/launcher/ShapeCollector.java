package app.launcher;

/**
 * L$0 holds the BaseController receiver between invoke and invokeSuspend.
 */
public final class ShapeCollector extends ContinuationImpl implements CoroutineFrame {
   public Object L$0;

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      BaseController controller = (BaseController) this.L$0;
      SettingsNavigator.INSTANCE.open(controller.owner, null);
      return Unit.INSTANCE;
   }

   @Override
   public Object invoke(Object receiver, Object view, Object continuation) {
      BaseController controller = (BaseController) receiver;
      ShapeCollector collector = new ShapeCollector((Continuation) continuation);
      collector.L$0 = controller;
      Unit result = Unit.INSTANCE;
      ResultKt.throwOnFailure(result);
      BaseController target = (BaseController) collector.L$0;
      SettingsNavigator.INSTANCE.open(target.owner, null);
      return result;
   }

   public ShapeCollector(Continuation<? super ShapeCollector> continuation) {
      super(3, (Continuation) continuation);
   }
}
