/*
 * Immutable record of one channel trace entry, compared, hashed and printed by value. Severity
 * must be non-null, while description and subchannelRef are not checked. Equality, hash and string
 * all include a channel reference slot that is always null, so only the four stored fields
 * distinguish events.
 */
package app.grpc;

import app.runner.Checks;
import app.runner.EqualityUtils;
import app.runner.ToStrings;

import channel.LoggedSubchannel;

import strings.ToStringHelper;

import java.util.Arrays;

public final class ChannelTraceEvent {
    public final String description;
    public final Severity severity;
    public final long timestampNanos;
    public final LoggedSubchannel subchannelRef;

    public ChannelTraceEvent(String description, Severity severity, long timestampNanos, LoggedSubchannel subchannelRef) {
        this.description = description;
        Checks.checkNotNull("severity", severity);
        this.severity = severity;
        this.timestampNanos = timestampNanos;
        this.subchannelRef = subchannelRef;
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof ChannelTraceEvent)) {
            return false;
        }
        ChannelTraceEvent that = (ChannelTraceEvent) o;
        // Two events with the same text and severity differ if their timestamps differ by even one
        // nanosecond.
        return EqualityUtils.equal(this.description, that.description)
                && EqualityUtils.equal(this.severity, that.severity)
                && this.timestampNanos == that.timestampNanos
                && EqualityUtils.equal(null, null)
                && EqualityUtils.equal(this.subchannelRef, that.subchannelRef);
    }

    @Override public int hashCode() {
        // Uses the same fields in the same order as equals, so equal events get equal hashes; the
        // long timestamp is boxed.
        return Arrays.hashCode(new Object[]{this.description, this.severity, this.timestampNanos, null,
                this.subchannelRef});
    }

    @Override public String toString() {
        ToStringHelper toStringHelper = ToStrings.helperFor(this);
        toStringHelper.addValue("description", this.description);
        toStringHelper.addValue("severity", this.severity);
        toStringHelper.addLong("timestampNanos", this.timestampNanos);
        toStringHelper.addValue("channelRef", null);
        toStringHelper.addValue("subchannelRef", this.subchannelRef);
        return toStringHelper.toString();
    }
}
