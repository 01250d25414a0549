// Stand-in for the coroutines library's dispatcher on an executor.
package scheduler;

import dispatch.Dispatcher;

import java.util.concurrent.Executor;

public class BaseDispatcher extends Dispatcher {

    public final Executor executor;

    public BaseDispatcher(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void dispatch(Object context, Runnable block) {
        executor.execute(block);
    }
}
