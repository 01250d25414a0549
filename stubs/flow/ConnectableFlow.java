// Stand-in for the reactive library's published flow: one upstream subscription shared by all.
package flow;

public final class ConnectableFlow implements Emitter {
    public final CreateFlow upstream;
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
}
