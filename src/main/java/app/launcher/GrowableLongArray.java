/*
 * Resizable long buffer that starts from a given array, counts its whole length as used, grows on
 * demand and returns copies trimmed to size.
 */
package app.launcher;

import java.util.Arrays;

public final class GrowableLongArray extends GrowableArray<long[]> {
   public long[] array;
   public int size;

   public GrowableLongArray(long[] initial) {
      this.array = initial;
      this.size = initial.length;
      // An empty starting array becomes length 10 here.
      ensureCapacity(10);
   }

   @Override
   public int getSize() {
      return this.size;
   }

   @Override
   public Object toArray() {
      return Arrays.copyOf(this.array, this.size);
   }

   @Override
   public void ensureCapacity(int requiredCapacity) {
      long[] current = this.array;
      if (current.length < requiredCapacity) {
         int doubled = current.length * 2;
         // Length 10 needing 11 becomes 20, and length 2 needing 10 becomes 10, since the request
         // beats the doubling.
         this.array = Arrays.copyOf(current, requiredCapacity < doubled ? doubled : requiredCapacity);
      }
   }
}
