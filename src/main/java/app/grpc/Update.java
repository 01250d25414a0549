package app.grpc;

/**
 * What an UpdateListener receives.
 */
public final class Update {
}
