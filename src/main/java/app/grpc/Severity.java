package app.grpc;

/**
 * Severity of a ChannelTraceEvent.
 */
public enum Severity {
    CT_UNKNOWN,
    CT_INFO,
    CT_WARNING,
    CT_ERROR
}
