// Stand-in for the work library's outcome asking to retry the work later.
package work;

public final class RetryOutcome {

    @Override
    public boolean equals(Object other) {
        return other instanceof RetryOutcome;
    }

    @Override
    public int hashCode() {
        return RetryOutcome.class.hashCode();
    }
}
