package app.launcher;

import java.util.HashMap;
import java.util.Map;

/** The reply texts typed but not yet sent, by notification key. */
public final class DraftStore {
    public final Map<String, CharSequence> drafts = new HashMap<>();
}
