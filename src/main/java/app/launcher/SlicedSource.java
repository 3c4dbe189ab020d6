/*
 * Exposes a window of another RangeSource, with start and end both clamped to zero and the source
 * size. For example, size 100, offset 90 and length 30 give offset 90, end 100 and size 10.
 */
package app.launcher;

import java.io.IOException;
import java.io.InputStream;

public final class SlicedSource extends RangeSource {
    public final RangeSource source;
    public final long offset;
    public final long end;

    public SlicedSource(RangeSource source, long offset, long length) {
        this.source = source;
        this.offset = this.clamp(offset);
        this.end = this.clamp(this.offset + length);
    }

    public final long clamp(long number) {
        return number < 0 ? 0L : (number > this.source.size() ? this.source.size() : number);
    }

    @Override
    public final InputStream openStream(long offset, long length) throws IOException {
        // The offset is taken from the slice's start, and the end never passes the slice's end.
        offset = this.clamp(this.offset + offset);
        // In that slice, openStream(5, 20) clamps 95 and 115 to 95 and 100, so it opens the source
        // at 95 for 5 bytes.
        long end = Math.min(this.clamp(offset + length), this.end);
        return this.source.openStream(offset, end - offset);
    }

    @Override
    public final void close() {
    }

    @Override
    public final long size() {
        return this.end - this.offset;
    }
}
