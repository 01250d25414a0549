package app.inapp;

import android.accounts.Account;

import org.json.JSONObject;

/**
 * A photo waiting to be fetched: the account to ask, the raw contact id (timestamp), the
 * getBinary request (payload) and, once fetched, the Base64 photo (token).
 */
public final class AccountSnapshot {
    public Account account;
    public long timestamp;
    public JSONObject payload;
    public String token;
}
