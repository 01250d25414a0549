// Stand-in for the Play services connection status a result provider returns; its callers read nothing from it.
package wrapper;

public class ConnectionInfo {
}
