package account.service;

import java.util.ArrayList;

/**
 * Owns the callbacks that wait to be delivered to a client; each removes itself when done.
 */
public abstract class ClientOwner {
    public final ArrayList<PendingCallback> pendingResults = new ArrayList<>();
}
