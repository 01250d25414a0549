// Stand-in for the in-app messaging rate limit: at most limit events per period.
package limits;

public final class RateLimit {
    public final long limit;
    public final long periodMillis;

    public RateLimit(long limit, long periodMillis) {
        this.limit = limit;
        this.periodMillis = periodMillis;
    }
}
