// Stand-in for the coroutines library's cancellable continuation: resumes a waiting coroutine once.
package coroutines;

import app.core.Done;
import app.core.Outcome;
import app.functions.Continuation;
import app.runner.Errors;
import app.runner.TaskRunner;
import coroutinecontext.EmptyContext;
import dispatch.Dispatcher;
import settable.SettableResult;

import java.util.concurrent.CancellationException;

public final class SuspendedCall {

    /** The coroutine body, resumed with an Outcome. */
    public final Continuation delegate;
    public final Dispatcher dispatcher;
    public boolean resumed;
    public boolean canceled;

    public SuspendedCall(Continuation delegate, Dispatcher dispatcher) {
        this.delegate = delegate;
        this.dispatcher = dispatcher;
    }

    /** Waits for the future; TaskRunner kind 6 resumes this call with its outcome. */
    public void await(SettableResult future) {
        future.addListener(new TaskRunner(this, 6, future), Runnable::run);
    }

    private synchronized boolean claim(boolean cancel) {
        if (resumed) {
            return false;
        }
        resumed = true;
        canceled = cancel;
        return true;
    }

    /** Resumes on the dispatcher with a value or a failure from Errors.wrap; later resumes are ignored. */
    public void resumeWith(Object state) {
        if (claim(false)) {
            dispatcher.dispatch(EmptyContext.INSTANCE, () -> delegate.resumeWith(new Outcome(state)));
        }
    }

    /** Resumes with DONE on this thread when upstream is this call's dispatcher, else dispatched. */
    public void resumeUndispatched(Dispatcher upstream) {
        if (upstream != dispatcher) {
            resumeWith(Done.DONE);
        } else if (claim(false)) {
            delegate.resumeWith(new Outcome(Done.DONE));
        }
    }

    /** The coroutine resumes with a CancellationException failure caused by the given cause. */
    public boolean cancel(Throwable cause) {
        CancellationException failure;
        if (cause instanceof CancellationException) {
            failure = (CancellationException) cause;
        } else {
            failure = new CancellationException("Call was cancelled");
            failure.initCause(cause);
        }
        if (!claim(true)) {
            return false;
        }
        dispatcher.dispatch(EmptyContext.INSTANCE, () -> delegate.resumeWith(new Outcome(Errors.wrap(failure))));
        return true;
    }
}
