/*
 * Saves the suspended state of a ContinuationOwner coroutine in the four spilled slots, result and
 * label, and re-enters ContinuationOwner.resumeWith with itself when it is resumed.
 */
package app.launcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState extends ContinuationImpl {
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public Object result;
   public int label;
   public final ContinuationOwner owner;

   public ContinuationState(ContinuationOwner owner, Continuation<? super ContinuationState> completion) {
      super((Continuation) completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit keeps the lower label bits intact while marking this state object as
      // being resumed.
      this.label |= Integer.MIN_VALUE;
      return ContinuationOwner.resumeWith(this.owner, this);
   }
}
