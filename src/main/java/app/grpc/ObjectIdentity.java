/*
 * Labels an object with its type name, a process-wide numeric id and an optional description,
 * printed as "Type<id>" or "Type<id>: (description)".
 */
package app.grpc;

import app.runner.Checks;

import java.util.concurrent.atomic.AtomicLong;

public final class ObjectIdentity {
    /**
     * Shared by every create call; incrementAndGet makes the first id 1 and keeps ids distinct
     * across threads.
     */
    public static final AtomicLong nextId = new AtomicLong();
    public final String typeName;
    public final String description;
    public final long id;

    public ObjectIdentity(long id, String typeName, String description) {
        Checks.checkNotNull("typeName", typeName);
        // The type name must be non-null and non-empty; the description may be null.
        Checks.checkArgument("empty type", !typeName.isEmpty());
        this.typeName = typeName;
        this.description = description;
        this.id = id;
    }

    public static ObjectIdentity create(Class cls, String description) {
        String simpleName = cls.getSimpleName();
        // Anonymous classes have no simple name; fall back to the name without its package
        if (simpleName.isEmpty()) {
            String name = cls.getName();
            // Example: class "com.x.Outer$1" in package "com.x" skips the 5-character package plus
            // the dot and yields "Outer$1".
            simpleName = name.substring(cls.getPackage().getName().length() + 1);
        }
        return new ObjectIdentity(nextId.incrementAndGet(), simpleName, description);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.typeName);
        sb.append("<");
        sb.append(this.id);
        sb.append(">");
        if (this.description != null) {
            sb.append(": (");
            sb.append(this.description);
            sb.append(')');
        }
        return sb.toString();
    }
}
