package app.launcher;

/**
 * Reports the content type, source and length exactly as given; length is never checked against
 * the source.
 */
public final class ResourceBody extends HttpBody {
    public final ContentType contentType;
    public final BufferedSource source;
    public final long length;

    /**
     * Creates a new body instance.
     *
     * @param contentType {@link ContentType} instance
     * @param source      The source instance implementation
     * @param length      The body length which will be returned by {@link #getContentLength()}
     */
    public ResourceBody(ContentType contentType, BufferedSource source, long length) {
        super();
        this.contentType = contentType;
        this.source = source;
        this.length = length;
    }

    @Override
    public ContentType contentType() {
        return contentType;
    }

    @Override
    public BufferedSource source() {
        // Returns the same source instance on every call.
        return source;
    }

    @Override
    public long getContentLength() {
        return length;
    }
}
