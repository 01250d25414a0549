// Stand-in for the Play services account accessor stub: turns a binder into an account accessor.
package com.google.android.gms.common.internal;

import account.service.AccountAccessor;
import binder.BinderProxy;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IAccountAccessor$Stub {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IAccountAccessor";

    // The accessor living in this process, or else a proxy that asks the binder with transaction 2.
    public static AccountAccessor asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof AccountAccessor) {
            return (AccountAccessor) local;
        }
        return new Proxy(binder);
    }

    static final class Proxy extends BinderProxy implements AccountAccessor {

        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR, 0);
        }

        @Override
        public Account getAccount() throws RemoteException {
            Parcel reply = transact(obtainParcel(), 2);
            Account account = reply.readInt() != 0 ? Account.CREATOR.createFromParcel(reply) : null;
            reply.recycle();
            return account;
        }
    }
}
