package app.async;

import app.continuation.Callback;
import app.core.Done;
import app.core.Failure;
import app.core.Outcome;
import app.functions.Continuation;
import app.runner.Errors;
import app.util.Boxes;

// Forwards a finished outcome to the waiting callback. A failure is passed on
// wrapped by Errors.wrap. A success is passed on through Boxes.of, as a Boolean
// for kind 0 and as a String for any other kind.
public final class ResultForwarder implements Continuation {
    // Kind whose success value is read as a Boolean; any other kind reads a String.
    private static final int BOOL   = 0;

    public final int      kind;
    public final Callback outer;

    public ResultForwarder(Callback outer, int kind) {
        this.kind  = kind;
        this.outer = outer;
    }

    @Override public final Object resumeWith(Object out) {
        Outcome r;
        switch (kind) {
            case BOOL:
                r = (Outcome) out;
                Throwable be = Outcome.exceptionOf(r.value);
                // A Failure whose exceptionOf gives null reaches the success branch and is
                // forwarded as null, not wrapped.
                if (be != null) outer.resume(Errors.wrap(be));
                else            outer.resume(Boxes.of((Boolean) (r.value instanceof Failure ? null : r.value)));
                break;
            // Every kind other than BOOL lands here, so its success value must be a String or
            // null, or the cast throws.
            default:
                r = (Outcome) out;
                Throwable se = Outcome.exceptionOf(r.value);
                if (se != null) outer.resume(Errors.wrap(se));
                else            outer.resume(Boxes.of((String) (r.value instanceof Failure ? null : r.value)));
                break;
        }
        // The result reaches the caller only through outer.
        return Done.DONE;
    }
}
