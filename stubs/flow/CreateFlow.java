// Stand-in for the reactive library's flow made from an emitter source.
package flow;

import reactive.BufferMode;
import reactive.EmitterSource;

public final class CreateFlow {
    public final EmitterSource source;

    public CreateFlow(EmitterSource source, int kind, BufferMode mode) {
        this.source = source;
    }

    public ConnectableFlow publish() {
        return new ConnectableFlow(this);
    }
}
