package app.launcher;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the cloud document store, which can't be had here: each sent document is written as
 * JSON to files/firestore/collection/id.json, and sending the same id again replaces it.
 */
public class FirestoreSender {
    private final File root;

    public FirestoreSender(Context context) {
        this.root = new File(context.getFilesDir(), "firestore");
    }

    public void send(String collection, String documentId, Map<String, ?> fields) throws IOException {
        File folder = new File(root, collection);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        try (OutputStream out = new FileOutputStream(new File(folder, documentId + ".json"))) {
            out.write(new JSONObject(fields).toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
