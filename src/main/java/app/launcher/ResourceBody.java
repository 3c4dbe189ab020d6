package app.launcher;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * Reports the content type, source and length exactly as given; length is never checked against
 * the source.
 */
public final class ResourceBody extends ResponseBody {
    public final MediaType contentType;
    public final BufferedSource source;
    public final long length;

    /**
     * Creates a new body instance.
     *
     * @param contentType {@link MediaType} instance
     * @param source      The source instance implementation
     * @param length      The body length which will be returned by {@link #contentLength()}
     */
    public ResourceBody(MediaType contentType, BufferedSource source, long length) {
        super();
        this.contentType = contentType;
        this.source = source;
        this.length = length;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public BufferedSource source() {
        // Returns the same source instance on every call.
        return source;
    }

    @Override
    public long contentLength() {
        return length;
    }
}
