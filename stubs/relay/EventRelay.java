// Stand-in for a library's relay that passes events on to its sink.
package relay;

import java.util.function.Consumer;

public class EventRelay {
    public final Consumer<Object> sink;

    public EventRelay(Consumer<Object> sink) {
        this.sink = sink;
    }
}
