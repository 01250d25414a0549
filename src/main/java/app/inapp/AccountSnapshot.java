package app.inapp;

import android.accounts.Account;

import org.json.JSONObject;

/**
 * A photo waiting to be fetched: the account to ask, the raw contact id, the
 * getBinary request (payload) and, once fetched, the Base64 photo (encodedPhoto).
 */
public final class AccountSnapshot {
    public Account account;
    public long rawContactId;
    public JSONObject payload;
    public String encodedPhoto;
}
