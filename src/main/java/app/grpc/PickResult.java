/*
 * Outcome of choosing a subchannel for a call. It holds either a subchannel with an optional
 * tracer factory and OK status, or an error status with no subchannel; the shared empty result is
 * OK with neither set. The factories enforce this pairing: withError refuses an OK status,
 * withSubchannel refuses a null subchannel, and both leave drop false. Results compare, hash and
 * print by all four fields.
 */
package app.grpc;

import app.runner.Checks;
import app.runner.EqualityUtils;
import app.runner.ToStrings;

import strings.ToStringHelper;

import tracing.StreamTracerFactory;

import java.util.Arrays;

public final class PickResult {
    public static final PickResult empty = new PickResult(null, null, FieldInfo.OK, false);
    public final Subchannel subchannel;
    public final StreamTracerFactory streamTracerFactory;
    public final FieldInfo status;
    public final boolean drop;

    public PickResult(Subchannel subchannel, StreamTracerFactory streamTracerFactory, FieldInfo status, boolean drop) {
        this.subchannel = subchannel;
        this.streamTracerFactory = streamTracerFactory;
        Checks.checkNotNull("status", status);
        this.status = status;
        this.drop = drop;
    }

    public static PickResult withError(FieldInfo status) {
        // An OK status fails this check, so an error result can never be mistaken for the empty
        // one.
        Checks.checkArgument("error status shouldn't be OK", !status.isOk());
        return new PickResult(null, null, status, false);
    }

    public static PickResult withSubchannel(Subchannel subchannel, StreamTracerFactory streamTracerFactory) {
        Checks.checkNotNull("subchannel", subchannel);
        return new PickResult(subchannel, streamTracerFactory, FieldInfo.OK, false);
    }

    @Override public final boolean equals(Object obj) {
        boolean equal = false;
        if (!(obj instanceof PickResult)) {
            return false;
        }
        PickResult pickResult = (PickResult) obj;
        // All four fields must match, so two results with the same subchannel but different tracer
        // factories are unequal.
        if (EqualityUtils.equal(this.subchannel, pickResult.subchannel) && EqualityUtils.equal(this.status, pickResult.status) && EqualityUtils.equal(this.streamTracerFactory, pickResult.streamTracerFactory) && this.drop == pickResult.drop) {
            equal = true;
        }
        return equal;
    }

    @Override public final int hashCode() {
        // Same fields as equals, so equal results hash alike.
        return Arrays.hashCode(new Object[]{this.subchannel, this.status, this.streamTracerFactory, Boolean.valueOf(this.drop)});
    }

    @Override public final String toString() {
        ToStringHelper toStringHelper = ToStrings.helperFor(this);
        toStringHelper.addValue("subchannel", this.subchannel);
        toStringHelper.addValue("streamTracerFactory", this.streamTracerFactory);
        toStringHelper.addValue("status", this.status);
        toStringHelper.addBoolean("drop", this.drop);
        return toStringHelper.toString();
    }
}
