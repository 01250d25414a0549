// Stand-in for the reactive library's flow base: its default buffer size.
package reactive;

public abstract class Stream {
    public static final int bufferSize = 128;
}
