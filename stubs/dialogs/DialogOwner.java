// Stand-in for the support library's dialog owner, whose cancel listener has nothing to do.
package dialogs;

public class DialogOwner {
}
