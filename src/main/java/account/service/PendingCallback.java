/*
 * Base for a pending result tied to a ClientOwner. Subclasses supply deliverResult and isReady,
 * while unregister clears the active flag and takes the callback out of the owner's pendingResults
 * collection.
 */
package account.service;

import connection.ConnectionResult;

import android.os.Bundle;

public abstract class PendingCallback {
   public final Bundle extras;
   public final int sessionId;
   public final ClientOwner owner;
   public final ClientOwner ownerRef;
   public Boolean active;
   public boolean cancelled;

   public PendingCallback(ClientOwner owner, int sessionId, Bundle extras) {
      this.owner = owner;
      this.active = Boolean.TRUE;
      this.ownerRef = owner;
      this.cancelled = false;
      this.sessionId = sessionId;
      this.extras = extras;
   }

   public abstract void deliverResult(ConnectionResult result);

   public abstract boolean isReady();

   public final void unregister() {
      synchronized(this) {
         // Active is cleared under this object's lock, and the lock is released before the owner's
         // list lock is taken, so the two are never held together here.
         this.active = null;
      }

      synchronized(this.ownerRef.pendingResults) {
         this.ownerRef.pendingResults.remove(this);
      }
   }
}
