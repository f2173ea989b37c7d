/*
 * Serves as a bounded cache in which both get and put move an entry to the newest position.
 */
package app.media;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// Access-ordered map that drops the eldest entry once MAX_SIZE is exceeded,
// releasing it first when it is a Releasable.
public final class LruMap<K, V> extends LinkedHashMap<K, V> {

    private final int MAX_SIZE;

    public LruMap(int limit){
        // Initial capacity is limit/0.75 rounded up plus one, e.g. 15 for a limit of 10, so the
        // table does not resize before the limit; true selects access order.
        super((int)Math.ceil((double)limit / 0.75) + 1, 0.75f, true);
        MAX_SIZE = limit;
    }
    @Override
    public boolean removeEldestEntry(Map.Entry eldest) {
        if (size() > MAX_SIZE && eldest.getValue() instanceof Releasable) {
            ((Releasable) eldest.getValue()).release();
        }
        // LinkedHashMap calls this after each insertion, so at most one entry is dropped per put.
        return size() > MAX_SIZE;
    }
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        Iterator it = this.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            // Entries print least recently accessed first, as key:value each followed by a space.
            sb.append(String.format("%s:%s ", entry.getKey(), entry.getValue()));
        }
        return sb.toString();
    }
}
