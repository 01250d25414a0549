// Stand-in for the builder of the Play services sign-in client; the sign-in coordinator only holds it.
package signin;

public class ClientBuilder {
}
