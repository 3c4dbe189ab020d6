package app.launcher;

import java.util.List;

/** Reads the tags stored for a work spec. */
public interface WorkTagDao {
    List<String> getTags(String workSpecId);
}
