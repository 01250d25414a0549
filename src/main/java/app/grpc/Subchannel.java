package app.grpc;

/**
 * A connection to one group of addresses, as a PickResult names it.
 */
public abstract class Subchannel {
}
