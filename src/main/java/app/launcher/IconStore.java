package app.launcher;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The icons users set for their items, one file per item id under files/icons. */
public final class IconStore {
    private static volatile IconStore instance;

    private final File directory;

    private IconStore(File directory) {
        this.directory = directory;
    }

    /** The store of the context's app (a new one when the app's files moved, as between tests' apps). */
    public static IconStore getInstance(Context context) {
        // The application context maps every context of one app to the same directory.
        File directory = new File(context.getApplicationContext().getFilesDir(), "icons");
        // Double-checked under the class lock; volatile makes the new instance visible to other
        // threads.
        if (instance == null || !instance.directory.equals(directory)) {
            synchronized (IconStore.class) {
                if (instance == null || !instance.directory.equals(directory)) {
                    instance = new IconStore(directory);
                }
            }
        }
        return instance;
    }

    /** The stored icon's bytes, or null when the item has none. */
    public byte[] loadIconBytes(int id) throws IOException {
        File file = new File(directory, Integer.toString(id));
        // A directory with the item's id as its name counts as no icon.
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** Stores the item's icon bytes, replacing any it had. */
    public void saveIconBytes(int id, byte[] bytes) throws IOException {
        directory.mkdirs();
        // Files.write creates or truncates the file, so no bytes from an older, longer icon
        // remain.
        Files.write(new File(directory, Integer.toString(id)).toPath(), bytes);
    }

    /** Drops the item's stored icon, if it has one. */
    public void deleteIcon(int id) {
        // delete returns false when there is no file, which is not treated as an error.
        new File(directory, Integer.toString(id)).delete();
    }
}
