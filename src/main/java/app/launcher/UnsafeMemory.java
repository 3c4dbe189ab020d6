package app.launcher;

import java.lang.reflect.Field;
import java.nio.ByteOrder;

import sun.misc.Unsafe;

/**
 * Byte access through Unsafe for platforms whose Unsafe has only int and long access: a byte is
 * read or written inside the aligned int that holds it. unaligned is true on big-endian platforms,
 * where the byte at offset 0 of that int is its high byte; the Unaligned methods use that order.
 */
public final class UnsafeMemory {
    public static final boolean unaligned = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    /**
     * A failed lookup throws while the class initialises, so every later use of the class fails
     * too.
     */
    private static final Unsafe UNSAFE = unsafe();

    private UnsafeMemory() {
    }

    private static Unsafe unsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean getBoolean(Object object, long offset) {
        return getByte(object, offset, false) != 0;
    }

    public static boolean getBooleanUnaligned(Object object, long offset) {
        return getByte(object, offset, true) != 0;
    }

    public static void putByte(Object object, long offset, byte value) {
        putByte(object, offset, value, false);
    }

    public static void putByteUnaligned(Object object, long offset, byte value) {
        putByte(object, offset, value, true);
    }

    // The bit position of the byte at offset within its aligned int.
    private static int shift(long offset, boolean bigEndian) {
        // Example: offset 5 gives 8 little-endian (5 & 3 = 1) and 16 big-endian (~5 & 3 = 2).
        return (int) ((bigEndian ? ~offset : offset) & 3) << 3;
    }

    private static byte getByte(Object object, long offset, boolean bigEndian) {
        // The int is read at offset rounded down to a multiple of 4; the cast keeps the 8 bits
        // shifted down.
        return (byte) (UNSAFE.getInt(object, offset & ~3L) >>> shift(offset, bigEndian));
    }

    private static void putByte(Object object, long offset, byte value, boolean bigEndian) {
        int shift = shift(offset, bigEndian);
        // Read, merge and write are separate steps, so no other byte of the same int may be
        // written concurrently.
        int word = UNSAFE.getInt(object, offset & ~3L);
        UNSAFE.putInt(object, offset & ~3L, (word & ~(0xFF << shift)) | ((value & 0xFF) << shift));
    }
}
