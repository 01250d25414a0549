// Stand-in for the coroutines library's dispatcher: runs the blocks of coroutines somewhere.
package dispatch;

public abstract class Dispatcher {
    public abstract void dispatch(Object context, Runnable block);
}
