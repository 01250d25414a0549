// Stand-in for the futures library's callback of a future's outcome.
package chain;

public interface ResultCallback {

    void onSuccess(Object result);

    void onFailure(Throwable failure);
}
