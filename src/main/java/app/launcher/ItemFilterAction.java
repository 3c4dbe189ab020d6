/*
 * Suspend lambda that builds the visible item list from a FilterHolder. It sorts the source items
 * with BaseShortcutItem.comparator, narrows them with the source's own filter through
 * CollectionsUtil.filter, then drops every item that holder.filter matches. It returns a new
 * ArrayList, so the result keeps the comparator order.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ItemFilterAction extends SuspendLambda implements Function2 {
   public final FilterHolder holder;

   public ItemFilterAction(FilterHolder holder, Continuation<? super ItemFilterAction> continuation) {
      super(2, (Continuation) continuation);
      this.holder = holder;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new ItemFilterAction(this.holder, (Continuation) completion);
   }

   @Override
   public Object invoke(Object value, Object completion) {
      // The value argument is unused; each call runs a fresh copy with Unit as the result.
      return new ItemFilterAction(this.holder, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      List items = this.holder.source.getItems();
      // sortWith sorts the list from getItems in place, before either filter runs.
      kotlin.collections.CollectionsKt.sortWith(items, BaseShortcutItem.comparator);
      items = CollectionsUtil.filter(items, this.holder.source.getFilter());
      ArrayList kept = new ArrayList();
      Iterator iterator = items.iterator();

      // keep only the items the holder's filter does not match
      while (true) {
         if (iterator.hasNext()) {
            final Object element = iterator.next();
            final BaseShortcutItem item = (BaseShortcutItem)element;
            // A matched item is skipped, so an item is kept only if it passed the source filter
            // and holder.filter rejects it.
            if (this.holder.filter.matches(item)) {
               continue;
            }

            kept.add(element);
            continue;
         }

         // When the iterator runs out, the loop ends here; empty input gives an empty list.
         return kept;
      }
   }
}
