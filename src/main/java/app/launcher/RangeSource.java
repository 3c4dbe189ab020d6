package app.launcher;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Bytes of a known size that can be read from any offset, one stream per requested range. */
public abstract class RangeSource implements Closeable {
    public abstract long size();

    /**
     * Each call opens a new stream over the bytes from offset to offset plus length.
     */
    public abstract InputStream openStream(long offset, long length) throws IOException;
}
