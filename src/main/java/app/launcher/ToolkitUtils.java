/*
 * Static helpers for the launcher: a request starter, mappings from integer codes to paint caps,
 * status names and indices, checks that reject zero, and copies from a fixed list of ids. Several
 * methods treat zero as invalid and throw a NullPointerException for it.
 */
package app.launcher;

import android.graphics.Paint;

import java.util.LinkedHashMap;

/**
 * Shared utilities.
 */
public final class ToolkitUtils {

    public static RequestCallback enqueueRequest(RequestContext context, Loader loader, String key, boolean value, int mask) {
        RequestCallback callback = new RequestCallback(context);
        // Bit 4 of mask forces value to false, whatever the caller passed.
        if ((mask & 4) != 0) value = false;
        // The callback is returned right after load is called, so the caller holds the same object
        // the loader received.
        loader.load(key, callback, value);
        return callback;
    }

    public static Paint.Cap toCap(int n) {
        // Throwing null raises a NullPointerException, so a code of zero fails. Codes 3 and above,
        // and negative codes, map to SQUARE.
        if (n == 0) throw null;
        switch (n) {
            case 1:
                return Paint.Cap.BUTT;
            case 2:
                return Paint.Cap.ROUND;
            case 3:
                return Paint.Cap.SQUARE;
            default:
                return Paint.Cap.SQUARE;
        }
    }

    public static void checkNotNull(int value, String message) {
        if (value == 0) throw new NullPointerException(message);
    }

    public static void requireNonZero(int n) {
        if (n == 0) throw null;
    }

    /**
     * LinkedHashMap keeps insertion order key0, key1, key2, key3; a repeated key overwrites the value
     * but keeps its first position.
     */
    public static void putPairs(int value0, LinkedHashMap map,
            String key0, int value1,
            String key1, int value2, String key2,
            int value3, String key3) {
        map.put(key0, value0);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
    }

    /**
     * Returns a new array holding {1, 2, 3}.
     */
    public static int[] copyDefaultThree() { return copyPrefix(3); }

    public static String statusName(int status) {
        switch (status) {
            case 1:
                return "OK";
            case 2:
                return "TRANSIENT_ERROR";
            case 3:
                return "FATAL_ERROR";
            default:
                // Unknown statuses give the four-letter string "null", not a null reference.
                return "null";
        }
    }

    public static int[] copyPrefix(int n) {
        int[] ids = new int[n];
        // n above 12 overruns DEFAULT_IDS and throws, and a negative n fails when the array is
        // allocated.
        System.arraycopy(DEFAULT_IDS, 0, ids, 0, n);
        return ids;
    }

    /**
     * Shifts 0 to 4 up by one, giving 1 to 5. Any other input gives 0.
     */
    public static int mapIndex(int i) {
        switch (i) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 0;
        }
    }

    public static int decrement(int a) {
        if (a == 0) throw null;
        return a - 1;
    }

    public static boolean equalsCode(int a, int b) {
        if (a == 0) throw null;
        return a == b;
    }

    public static int subtract(int a, int b) {
        // Only zero operands are rejected. For example, subtract(5, 2) returns 3.
        if (a == 0 || b == 0) throw null;
        return a - b;
    }

    public static final int[] DEFAULT_IDS = new int[]{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
}
