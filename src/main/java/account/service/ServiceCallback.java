package account.service;

import android.os.IInterface;

/**
 * The interface of a service that a client got from the service broker.
 */
public interface ServiceCallback extends IInterface {
}
