package app.launcher;

import sun.misc.Unsafe;

/**
 * Reads and writes primitive fields and array elements at raw offsets through Unsafe; subclasses
 * give the accesses that depend on the platform.
 */
public abstract class UnsafeAccessBase {
    /**
     * Int and long accesses pass straight to Unsafe here; the other widths are left to subclasses.
     */
    public final Unsafe unsafe;

    /** The second argument numbers the subclass; nothing reads it. */
    public UnsafeAccessBase(Unsafe unsafe, int variant) {
        this.unsafe = unsafe;
    }

    public int getInt(Object object, long offset) {
        return unsafe.getInt(object, offset);
    }

    public void putInt(Object object, long offset, int value) {
        unsafe.putInt(object, offset, value);
    }

    public long getLong(Object object, long offset) {
        return unsafe.getLong(object, offset);
    }

    public void putLong(Object object, long offset, long value) {
        unsafe.putLong(object, offset, value);
    }

    /**
     * offset is as Unsafe gives it: a field offset, or an array's base offset plus index times its
     * scale.
     */
    public abstract boolean getBoolean(Object object, long offset);

    public abstract void putBoolean(Object object, long offset, boolean value);

    public abstract float getFloat(Object object, long offset);

    public abstract void putFloat(Object object, long offset, float value);

    public abstract double getDouble(Object object, long offset);

    public abstract void putDouble(Object object, long offset, double value);

    public abstract void putByte(Object object, long offset, byte value);
}
