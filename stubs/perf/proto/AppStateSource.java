// Stand-in for the performance library's trace message builder.
package perf.proto;

public final class AppStateSource {
    public String name;

    public AppStateSource(String name) {
        this.name = name;
    }

    public Object build() {
        return new AppStateEvent(name);
    }
}
