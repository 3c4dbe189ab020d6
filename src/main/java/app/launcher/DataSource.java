/*
 * Declares, with no state or implementation, the lookups and writes a concrete store must provide
 * for icon requests, entries, records, ids and byte data, mostly keyed by a package name or key
 * string together with a user id.
 */
package app.launcher;

import java.util.List;

public abstract class DataSource {
    /**
     * Returns a plain int, so unlike the Integer-returning lookups it cannot report absence as
     * null.
     */
    public abstract int lookupId(String key);

    public abstract Integer getVersion();

    public abstract byte[] readBytes(String key, String nickname, long userId);

    public abstract IconRequest[] getAllItems();

    /**
     * Looked up by the same package, nickname and user triple that readBytes takes.
     */
    public abstract IconRequest getItem(String packageName, String nickname, long userId);

    public abstract long getIdOf(IconRequest iconRequest);

    public abstract IconRequest getItemAt(int position);

    public abstract Integer findValue(String packageName, String componentName, long userId);

    public abstract int[] findIds(String packageName, long userId);

    public abstract Integer findCode(String key, long userId);

    public abstract List<Integer> getIdsFor(long userId);

    public abstract List<Integer> getIdsAt(int userId);

    public abstract Entry[] getAllEntries();

    public abstract void addRecord(Record record);

    public abstract int countOf(List<String> keys);

    public abstract Record[] getRecords();

    public abstract List<Integer> getIdsBetween(long start, int end);

    public abstract List<IconRequest> queryItems(String key, long userId);

    public abstract void refresh();

    public abstract List<IconRequest> getItemsSince(long offset);

    public abstract byte[] readBlob(int id);

    public abstract void saveItems(List<IconRequest> items);

    public abstract void removeIds(List<Integer> ids);
}
