/*
 * Dialog click listener that ends the process with exit status 1, whichever button is pressed.
 */
package ralnevan.sync.plugin;

import android.content.DialogInterface;

public final class ExitOnClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      System.exit(1);
   }
}
