/*
 * Callback interface whose implementors receive each Update through onUpdate.
 */
package app.grpc;

public interface UpdateListener {
    void onUpdate(Update update);
}
