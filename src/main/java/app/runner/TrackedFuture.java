package app.runner;

/**
 * A BaseFuture whose value field may be read directly, as TaskRunner kind 0 does.
 */
public class TrackedFuture extends BaseFuture {
}
