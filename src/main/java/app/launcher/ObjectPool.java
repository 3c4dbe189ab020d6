/*
 * A synchronized pool that hands out items which lock themselves to the pool, and resumes waiting
 * continuations when an item is released. obtain and release share the array, a scan cursor and a
 * count of items out, all guarded by the pool's monitor. Subclasses supply array and item
 * creation.
 */
package app.launcher;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Object pool class
public abstract class ObjectPool<S extends Poolable<?>> {
   public S[] pool =  null;
   public int nextIndex = 0;
   public int size = 0;

   public abstract S[] newArray(int size);
   public abstract S createItem();

   public final S obtain() {
      synchronized (this) {
         if (pool == null) {
            // The array starts at two slots and doubles once size reaches its length, so a free or
            // empty slot exists before the scan.
            pool = newArray(2);
         } else if (size >= pool.length) {
            pool = Arrays.copyOf(pool, pool.length * 2);
         }
         // The scan wraps around from nextIndex and has no other exit than a successful tryLock.
         for (int i = nextIndex; ; ++i) {
            if (i >= pool.length) i = 0;
            S item = pool[i];
            if (item == null) {
               item = createItem();
               pool[i] = item;
            }
            if (((Poolable) item).tryLock(this)) {
               nextIndex = (i + 1) % pool.length;
               size++;
               return item;
            }
         }
      }
   }

   public final void release(S item) {
       Continuation<Unit>[] waiters;
       synchronized (this) {
          --size;
          // With no items out, the next scan restarts at slot zero.
          if(size == 0) {
              nextIndex = 0;
          }
          waiters = ((Poolable) item).unlock(this);
       }
       // Resume the waiters outside the lock.
       for (Continuation<Unit> waiter : waiters) {
          if (waiter == null) continue;
          waiter.resumeWith(Unit.INSTANCE);
       }
   }
}
