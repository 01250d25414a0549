// Stand-in for the support library's fragment that a kind-24 bridge names in its text.
package ui;

public class HostFragment {
}
