/*
 * A one-shot future. The first of set, setException, cancel or a setFuture source finishing stores
 * its state in value under the monitor, wakes blocked get calls and runs the listeners registered
 * so far; later completions return false and change nothing. Failures and cancellation are both
 * stored as FailureValue, and report turns the stored state into a returned result or a thrown
 * exception. A listener added after completion is handed to its executor at once on the caller's
 * thread.
 */
package app.runner;

import futures.FutureResult;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future completed once by set, setException, setFuture or cancel; listeners run when it is done.
 */
public class BaseFuture implements FutureResult {

    /**
     * Sentinel for a null result, so value still becomes non-null, which is what marks the future
     * done.
     */
    private static final Object NULL = new Object();

    /**
     * Null while pending; then the result (NULL for null) or a FailureValue. A cancellation is a
     * FailureValue holding a CancellationException.
     */
    public volatile Object value;
    private final ArrayList<Runnable> listeners = new ArrayList<>();

    public boolean set(Object result) {
        return complete(result == null ? NULL : result);
    }

    public boolean setException(Throwable failure) {
        return complete(new FailureValue(failure));
    }

    /** Completes as the given future does, once it is done. */
    public void setFuture(FutureResult future) {
        // The listener runs on whichever thread completes the source, so its get no longer blocks.
        // An ExecutionException is unwrapped to its cause. A cancelled source throws
        // CancellationException, which is stored as a failure here and so also makes this future
        // report isCancelled. If this future is already done, the source's result is dropped.
        future.addListener(() -> {
            try {
                set(future.get());
            } catch (ExecutionException e) {
                setException(e.getCause());
            } catch (Throwable t) {
                setException(t);
            }
        }, Runnable::run);
    }

    /**
     * The state is set and the listeners are taken under the lock, but they run only after the
     * lock is released, so no listener holds the monitor while it executes.
     */
    private boolean complete(Object state) {
        ArrayList<Runnable> run;
        synchronized (this) {
            if (value != null) {
                return false;
            }
            value = state;
            notifyAll();
            run = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
        return true;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Each listener is wrapped so that its executor is called only once a state exists: either
        // later, from complete, or at once below when the future is already done.
        Runnable r = () -> executor.execute(listener);
        synchronized (this) {
            if (value == null) {
                listeners.add(r);
                return;
            }
        }
        r.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling is an ordinary completion: it returns false if the future is already done,
        // and afterwards isCancelled is true.
        return complete(new FailureValue(new CancellationException("Future was cancelled")));
    }

    @Override
    public boolean isCancelled() {
        Object state = value;
        return state instanceof FailureValue && ((FailureValue) state).exception instanceof CancellationException;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (value == null) {
                wait();
            }
        }
        return report(value);
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                long left = end - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                // The loop recomputes the time left after every wakeup: with a 2 s timeout and a
                // wakeup after 0.5 s but no value, it waits again for about 1.5 s.
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return report(value);
    }

    private static Object report(Object state) throws ExecutionException {
        if (state instanceof FailureValue) {
            Throwable failure = ((FailureValue) state).exception;
            if (failure instanceof CancellationException) {
                // A cancellation is thrown as it is, while any other failure is wrapped in an
                // ExecutionException.
                throw (CancellationException) failure;
            }
            throw new ExecutionException(failure);
        }
        return state == NULL ? null : state;
    }
}
