// Stand-in for the reactive library's completable made from an action (kind 2).
package completion;

import maybes.MaybeSource;

public final class ActionCompletable {
    public final Runnable action;

    public ActionCompletable(int kind, Runnable action) {
        this.action = action;
    }

    /** Runs the action, then the next source; an error of the action skips the next source. */
    public MaybeSource andThen(MaybeSource next) {
        return () -> {
            action.run();
            return next.get();
        };
    }
}
