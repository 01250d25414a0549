// Stand-in for the RPC library's arguments of a subchannel pick.
package channel;

public abstract class PickArgs {
}
