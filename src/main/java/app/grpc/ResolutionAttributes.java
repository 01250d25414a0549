/*
 * Holds a fixed set of attributes keyed by AttributeKey; equals, hashCode and toString all
 * delegate to the copied map.
 */
package app.grpc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Immutable AttributeKey to value map; equal when the entries are.
 */
public final class ResolutionAttributes {
    public static final ResolutionAttributes EMPTY = new ResolutionAttributes(Collections.emptyMap());
    public final Map<AttributeKey, Object> data;

    public ResolutionAttributes(Map<AttributeKey, Object> data) {
        // The given map is copied before wrapping, so later changes to it don't show here.
        // AttributeKey doesn't override equals, so two instances are equal only when they hold the
        // very same key objects with equal values.
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResolutionAttributes && data.equals(((ResolutionAttributes) o).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
