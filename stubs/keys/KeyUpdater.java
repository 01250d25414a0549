// Stand-in for the image loader's option key updater: it adds a value to a cache key's digest.
package keys;

import java.security.MessageDigest;

public interface KeyUpdater {
    void update(byte[] keyBytes, Object value, MessageDigest digest);
}
