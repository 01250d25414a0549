// Stand-in for the options a Play services API client is built with; the call itself reads none.
package api;

public class ApiConfig {
}
