// Stand-in for the RPC library's instrumented subchannel that trace events refer to.
package channel;

public interface LoggedSubchannel extends app.grpc.Identifiable {
}
