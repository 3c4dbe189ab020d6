/*
 * Wraps a short treated as unsigned, 0 to 65535, for ordering and text, while equals and hashCode
 * use the raw signed bits.
 */
package app.launcher;

public final class UnsignedShort implements Comparable {
   public final short value;

   public UnsignedShort(short value) {
      this.value = value;
   }

   @Override
   public int compareTo(Object other) {
      short otherValue = ((UnsignedShort) other).value;
      // Masking lifts (short) -1 to 65535, so it sorts above 1.
      return kotlin.jvm.internal.Intrinsics.compare(this.value & 0xffff, otherValue & 0xffff);
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof UnsignedShort && this.value == ((UnsignedShort) other).value;
   }

   @Override
   public String toString() {
      int unsigned = this.value;
      return String.valueOf(unsigned & '\uffff');
   }

   @Override
   public int hashCode() {
      return this.value;
   }
}
