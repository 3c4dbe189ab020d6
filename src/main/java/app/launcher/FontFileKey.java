/*
 * A font option identified solely by its file: two instances are equal exactly when their files
 * are equal, and the hash and text form come from that same file, so it can serve as a map or set
 * key.
 */
package app.launcher;

import java.io.File;
import java.util.Objects;

/**
 * A font history option backed by a file.
 */
public final class FontFileKey extends FontOption {
    public final File file;

    public FontFileKey(File file) {
        super(null);
        this.file = file;
    }

    @Override
    public boolean equals(Object obj) {
        FontFileKey other;

        if (this == obj)
            return true;

        boolean sameType = obj instanceof FontFileKey;
        if (sameType == false)
            return false;

        other = (FontFileKey) obj;

        // Objects.equals also counts two null files as equal.
        if (Objects.equals(this.file, other.file) == false)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses only the file, matching equals, so equal keys always hash alike.
        return file.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("FontHistoryOption(file=");
        sb.append(this.file);
        sb.append(')');
        return sb.toString();
    }
}
