// Stand-in for the performance library's trace message.
package perf.proto;

public final class AppStateEvent {
    public final String name;

    public AppStateEvent(String name) {
        this.name = name;
    }
}
