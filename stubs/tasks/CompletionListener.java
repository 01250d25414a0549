// Stand-in for the Play services completion listener, under the name the bridge implements.
package tasks;

public interface CompletionListener extends CompleteListener {
}
