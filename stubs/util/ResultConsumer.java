// Stand-in for the support library's consumer callback.
package util;

public interface ResultConsumer {

    void accept(Object value);
}
