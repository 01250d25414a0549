/*
 * Marker type that adds nothing to ValueMarshaller; TargetFactory.create accepts it as a key's
 * marshaller.
 */
package app.grpc;

public interface Attributed extends ValueMarshaller {}
