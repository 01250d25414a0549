// Stand-in for the in-app messaging clock.
package timing;

public interface Clock {
}
