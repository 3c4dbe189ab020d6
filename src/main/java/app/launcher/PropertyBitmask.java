/*
 * Sets up one bit per element of a SerialDescriptor: up to 64 elements use presenceMask, more use
 * the bitmasks array, and bits past the last element start set; a descriptor-and-index predicate
 * is stored alongside.
 */
package app.launcher;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlin.jvm.functions.Function2;

public final class PropertyBitmask {
   @Deprecated
   public static final long[] EMPTY_BITMASKS = new long[0];
   public long presenceMask;
   public final SerialDescriptor descriptor;
   public final long[] bitmasks;
   public final Function2<SerialDescriptor, Integer, Boolean> predicate;

   public PropertyBitmask(SerialDescriptor descriptor, Function2<? super SerialDescriptor, ? super Integer, Boolean> predicate) {
      this.descriptor = descriptor;
      this.predicate = (Function2<SerialDescriptor, Integer, Boolean>) predicate;
      int elementsCount = descriptor.getElementsCount();
      // Exactly 64 needs 0L because a long shift uses only the low six bits, so -1L << 64 would
      // equal -1L and mark every element.
      if (elementsCount <= 64) {
         // Bits past the last element are set up front
         this.presenceMask = elementsCount != 64 ? -1L << elementsCount : 0L;
         this.bitmasks = EMPTY_BITMASKS;
      } else {
         this.presenceMask = 0L;
         // With 100 elements, 99 >>> 6 gives 1 slot for elements 64 to 127, and -1L << 100 shifts
         // by 36, setting the bits for 100 to 127; 128 elements need no padding.
         int slots = elementsCount - 1 >>> 6;
         long[] masks = new long[slots];
         if ((elementsCount & 0x3f) != 0) {
            masks[slots - 1] = -1L << elementsCount;
         }

         this.bitmasks = masks;
      }
   }
}
