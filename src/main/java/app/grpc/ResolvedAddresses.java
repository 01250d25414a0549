/*
 * Holds a name-resolution outcome: the address list, its attributes and an optional load-balancing
 * policy config, compared and hashed by value. Addresses and attributes must be non-null, while
 * the config may be null.
 */
package app.grpc;

import app.runner.Checks;
import app.runner.EqualityUtils;
import app.runner.ToStrings;

import strings.ToStringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ResolvedAddresses {
    public final List addresses;
    public final ResolutionAttributes attributes;
    public final Object loadBalancingPolicyConfig;

    public ResolvedAddresses(List addresses, ResolutionAttributes attributes, Object loadBalancingPolicyConfig) {
        Checks.checkNotNull("addresses", addresses);
        // Copying before wrapping means later changes to the caller's list don't show here, and
        // the stored list rejects changes itself.
        this.addresses = Collections.unmodifiableList(new ArrayList(addresses));
        Checks.checkNotNull("attributes", attributes);
        this.attributes = attributes;
        this.loadBalancingPolicyConfig = loadBalancingPolicyConfig;
    }

    @Override public final boolean equals(Object obj) {
        if (!(obj instanceof ResolvedAddresses)) {
            return false;
        }
        ResolvedAddresses resolvedAddresses = (ResolvedAddresses) obj;
        // Two instances built from lists with equal elements in the same order are equal, even if
        // the source lists were different objects.
        return EqualityUtils.equal(this.addresses, resolvedAddresses.addresses) && EqualityUtils.equal(this.attributes, resolvedAddresses.attributes) && EqualityUtils.equal(this.loadBalancingPolicyConfig, resolvedAddresses.loadBalancingPolicyConfig);
    }

    @Override public final int hashCode() {
        // Hashes the same three fields as equals, keeping the two consistent.
        return Arrays.hashCode(new Object[]{this.addresses, this.attributes, this.loadBalancingPolicyConfig});
    }

    @Override public final String toString() {
        ToStringHelper toStringHelper = ToStrings.helperFor(this);
        toStringHelper.addValue("addresses", this.addresses);
        toStringHelper.addValue("attributes", this.attributes);
        toStringHelper.addValue("loadBalancingPolicyConfig", this.loadBalancingPolicyConfig);
        return toStringHelper.toString();
    }
}
