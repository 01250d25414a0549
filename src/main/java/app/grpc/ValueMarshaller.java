package app.grpc;

/**
 * Turns a header value into text and back; keys carry one.
 */
public interface ValueMarshaller {
}
