// Stand-in for the coroutines library's empty coroutine context.
package coroutinecontext;

public enum EmptyContext {
    INSTANCE
}
