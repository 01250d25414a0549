/*
 * Implemented by objects that expose an ObjectIdentity through getIdentity.
 */
package app.grpc;

public interface Identifiable {
    ObjectIdentity getIdentity();
}
