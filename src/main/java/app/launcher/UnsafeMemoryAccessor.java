/*
 * Reads and writes primitives at raw offsets within an object through Unsafe. It chooses unaligned
 * or aligned byte access by the shared UnsafeMemory flag. A boolean is stored as one byte, 1 or 0.
 * Floats and doubles pass as their raw bits through the inherited int and long accessors.
 */
package app.launcher;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeAccessBase {
    public UnsafeMemoryAccessor(Unsafe unsafeInstance) {
        super(unsafeInstance, 1);
    }

    @Override
    public boolean getBoolean(Object object, long offset) {
        return UnsafeMemory.unaligned ? UnsafeMemory.getBooleanUnaligned(object, offset)
                : UnsafeMemory.getBoolean(object, offset);
    }

    @Override
    public void putBoolean(Object object, long offset, boolean value) {
        if (UnsafeMemory.unaligned) {
            UnsafeMemory.putByteUnaligned(object, offset, (byte) (value ? 1 : 0));
        } else {
            UnsafeMemory.putByte(object, offset, (byte) (value ? 1 : 0));
        }
    }

    @Override
    public float getFloat(Object object, long offset) {
        // The float is rebuilt from exactly the 32 bits that putFloat wrote.
        return Float.intBitsToFloat(getInt(object, offset));
    }

    @Override
    public void putFloat(Object object, long offset, float value) {
        // Raw bits keep a NaN's exact pattern, where floatToIntBits would collapse every NaN to
        // one value.
        putInt(object, offset, Float.floatToRawIntBits(value));
    }

    @Override
    public double getDouble(Object object, long offset) {
        return Double.longBitsToDouble(getLong(object, offset));
    }

    @Override
    public void putDouble(Object object, long offset, double value) {
        // As with floats, raw bits let a double round-trip unchanged, NaN included.
        putLong(object, offset, Double.doubleToRawLongBits(value));
    }

    @Override
    public void putByte(Object object, long offset, byte value) {
        if (UnsafeMemory.unaligned) {
            UnsafeMemory.putByteUnaligned(object, offset, value);
        } else {
            UnsafeMemory.putByte(object, offset, value);
        }
    }
}
