// Stand-in for the RPC library's factory of client stream tracers that a pick may name.
package tracing;

public abstract class StreamTracerFactory {
}
