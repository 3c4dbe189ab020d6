package app.launcher;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** Writes each reported exception to its own text file in its session's folder. */
public final class CrashReportWriter {
    public final File directory;

    public CrashReportWriter(File directory) {
        this.directory = directory;
    }

    /**
     * Writes the thread, type, time in seconds, fatal flag and stack trace; a failed write is
     * logged and the report dropped.
     */
    public void persistException(Throwable throwable, Thread thread, String sessionId, String type,
            long timestampSeconds, boolean fatal) {
        File sessionDir = new File(directory, sessionId);
        sessionDir.mkdirs();
        File file = new File(sessionDir, type + "_" + timestampSeconds + "_" + System.nanoTime() + ".txt");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("thread=" + thread.getName() + " type=" + type + " time=" + timestampSeconds
                    + " fatal=" + fatal);
            throwable.printStackTrace(out);
        } catch (IOException e) {
            Log.w("CrashReportWriter", "Could not write crash report", e);
        }
    }
}
