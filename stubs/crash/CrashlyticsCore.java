// Stand-in for the crash reporter's core: keeps reports until settings arrive; sending is only recorded.
package crash;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class CrashlyticsCore {
    /** Reports: the open session's one, and the finished ones in current. */
    public static final class Store {
        public String open;
        public final List<String> current = new ArrayList<>();
    }

    public static final class Sender {
        public final List<String> sent = new ArrayList<>();

        /** Sends the cached reports, which leaves none cached. */
        public synchronized void sendCached(List<String> reports, Object unused) {
            sent.addAll(reports);
            reports.clear();
        }
    }

    public final Store dataStore = new Store();
    public final Sender reportSender = new Sender();
    public final CompletableFuture<Void> unsentReports = new CompletableFuture<>();

    /** Closes the open session, so that its report is among the cached ones. */
    public static void prepare(CrashlyticsCore core) {
        synchronized (core.dataStore) {
            if (core.dataStore.open != null) {
                core.dataStore.current.add(core.dataStore.open);
                core.dataStore.open = null;
            }
        }
    }
}
