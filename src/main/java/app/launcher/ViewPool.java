package app.launcher;

import android.util.SparseArray;
import android.view.View;

/** Inflated views kept for reuse, one pool per layout id. */
public final class ViewPool {
    public final SparseArray<Pool> pools = new SparseArray<>();

    /** A stack of spare views: views[0 until size] are free. */
    public static final class Pool {
        public final View[] views;
        /**
         * Number of free views; views[size - 1] is the top of the stack.
         */
        public int size;

        public Pool(int capacity) {
            views = new View[capacity];
        }
    }
}
