// Stand-in for the reactive library's back-pressure modes.
package reactive;

public enum BufferMode {
    BUFFER
}
