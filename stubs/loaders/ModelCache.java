// Stand-in for the image loader's model cache: it keeps at most maxSize entries and drops the least recently used.
package loaders;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ModelCache extends LinkedHashMap<Object, Object> {
    public final long maxSize;

    public ModelCache(long maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > maxSize;
    }
}
