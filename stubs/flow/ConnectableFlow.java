// Stand-in for the reactive library's published flow: one upstream subscription shared by all.
package flow;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConnectableFlow implements Emitter {
    public final CreateFlow upstream;
    public final List<Emitter> subscribers = new CopyOnWriteArrayList<>();
    public boolean connected;

    public ConnectableFlow(CreateFlow upstream) {
        this.upstream = upstream;
    }

    /** Subscribes to the source the first time only. */
    public synchronized void connect() {
        if (!connected) {
            connected = true;
            upstream.source.subscribe(this);
        }
    }

    @Override
    public void onNext(Object value) {
        for (Emitter subscriber : subscribers) {
            subscriber.onNext(value);
        }
    }
}
