/*
 * Bridges a method channel to Android account and sync services. Attaching to the engine creates
 * the channel and registers this object as its handler, and attaching to an activity stores the
 * activity and passes it to SyncHelper. onMethodCall dispatches on the method name, and most
 * branches take the activity as Context, or SyncHelper.appContext when none is attached. From
 * there they list, create, update or remove accounts of the plugin's own type, request contacts
 * and calendar syncs, or forward a notification payload. Each branch that completes answers the
 * result once, with success, error or notImplemented.
 */
package ralnevan.sync.plugin;

import app.runner.NotificationHelper;
import app.runner.SyncHelper;

import channel.CallHandler;
import channel.CallResult;
import channel.ChannelCall;
import channel.PluginChannel;

import embedding.AttachedActivityBinding;

import engine.EngineBinding;
import engine.EnginePlugin;

import lifecycle.ActivityAwarePlugin;
import lifecycle.ActivityBinding;

import reply.ChannelReply;

import surface.SurfaceFrameListener;

import text.DescriptorRegistry;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class RalnevanSyncPlugin implements EnginePlugin, CallHandler, ActivityAwarePlugin {
   /**
    * Set in onAttachedToEngine. onDetachedFromEngine removes the handler but leaves this reference
    * in place.
    */
   public PluginChannel channel;
   /**
    * Null whenever no activity is attached, including during configuration changes. Handlers then
    * fall back to SyncHelper.appContext.
    */
   public Activity activity;

   // Copies string, integer, boolean, double and nested object values into a Bundle; other values are skipped.
   public static Bundle jsonToBundle(JSONObject object) throws JSONException {
      Bundle bundle = new Bundle();
      // Nested objects recurse. For example, {"data":{"id":"x"}} yields a Bundle whose "data"
      // entry is another Bundle holding the string id.
      Iterator keys = object.keys();

      // The outer loop runs only once, because the inner loop consumes every key and the return
      // follows directly.
      while(true) {
         while(keys.hasNext()) {
            String key = (String)keys.next();
            Object value = object.get(key);
            if(value instanceof String) {
               bundle.putString(key, (String)value);
            } else if(value instanceof Integer) {
               bundle.putInt(key, ((Integer)value).intValue());
            } else if(value instanceof Boolean) {
               bundle.putBoolean(key, ((Boolean)value).booleanValue());
            } else if(value instanceof Double) {
               bundle.putDouble(key, ((Double)value).doubleValue());
            } else if(value instanceof JSONObject) {
               Bundle nested = jsonToBundle((JSONObject)value);
               bundle.putBundle(key, nested);
            }
         }

         return bundle;
      }
   }

   @Override
   public final void onAttachedToActivity(ActivityBinding binding) {
      this.activity = ((AttachedActivityBinding)binding).activity;
      // Hands the activity to SyncHelper.setContext with true. The same call is repeated on
      // reattachment after a configuration change.
      SyncHelper.setContext(this.activity, Boolean.valueOf(true));
   }

   @Override
   public final void onAttachedToEngine(EngineBinding binding) {
      this.channel = new PluginChannel(binding.messenger, "docuframeandroidsync");
      this.channel.setCallHandler(this);
   }

   @Override
   public final void onDetachedFromActivity() {
      // Both detach paths clear the activity, so later calls use SyncHelper.appContext until an
      // activity attaches again.
      this.activity = null;
   }

   @Override
   public final void onDetachedFromActivityForConfigChanges() {
      this.activity = null;
   }

   @Override
   public final void onDetachedFromEngine(EngineBinding binding) {
      // Clearing the handler stops further calls from reaching this object.
      this.channel.setCallHandler(null);
   }

   @Override
   public final void onMethodCall(ChannelCall call, CallResult result) {
      if(call.method.equals("getPlatformVersion")) {
         ((ChannelReply)result).success("Android " + Build.VERSION.RELEASE);
      } else {
         int index = 0;
         StringBuilder builder;
         if(call.method.equals("getUnicDeviceID")) {
            // initContext runs first in each context-using branch. The activity is preferred, and
            // SyncHelper.appContext is used only when no activity is attached.
            SyncHelper.initContext(this.activity);
            Context context = this.activity;
            if(context == null) {
               context = SyncHelper.appContext;
            }

            String deviceId = SyncHelper.getDeviceId(context);
            ((ChannelReply)result).success(deviceId);
         } else if(call.method.equals("appActivated")) {
            SyncHelper.initContext(this.activity);
            Context context = this.activity;
            if(context == null) {
               context = SyncHelper.appContext;
            }

            if(context != null) {
               String message;
               // Syncs are requested at most once every three minutes.
               if(System.currentTimeMillis() - SyncHelper.timestamp < 180000L) {
                  message = "no sync need now";
               } else {
                  // Example: a call 100 seconds after the last stamp gets "no sync need now",
                  // while a call 200 seconds after it restamps the time and requests syncs.
                  // startSync neither checks nor updates this stamp.
                  SyncHelper.timestamp = System.currentTimeMillis();
                  context.getContentResolver();
                  Account[] accounts = AccountManager.get(context).getAccounts();
                  int length = accounts.length;
                  int started = 0;

                  // Only accounts of the plugin's own type are synced. Each gets two expedited,
                  // forced requests, one for the contacts authority and one for the calendar
                  // authority.
                  for(index = 0; index < length; ++index) {
                     Account account = accounts[index];
                     if(account.type.equals("com.galnolia.docuframeandroidsync")) {
                        ++started;
                        Bundle extras = new Bundle();
                        extras.putBoolean("expedited", true);
                        extras.putBoolean("force", true);
                        ContentResolver.requestSync(account, "com.android.contacts", extras);
                        ContentResolver.requestSync(account, "com.android.calendar", extras);
                     }
                  }

                  builder = new StringBuilder();
                  builder.append("sync for ");
                  // %,d groups digits with the locale's separator, so 1200 accounts read as
                  // "1,200" in an English locale.
                  builder.append(String.format("%,d", new Object[]{Integer.valueOf(started)}));
                  builder.append(" accounts started");
                  message = builder.toString();
               }

               ((ChannelReply)result).success(message);
            } else {
               ((ChannelReply)result).success("missing context");
            }
         } else if(call.method.equals("getAccountCount")) {
            SyncHelper.initContext(this.activity);
            Context context = this.activity;
            if(context == null) {
               context = SyncHelper.appContext;
            }

            int count;
            if(context == null) {
               // -1 signals that no context was available. Otherwise the count covers every
               // account visible to AccountManager, not only the plugin's own type.
               count = -1;
            } else {
               context.getContentResolver();
               count = AccountManager.get(context).getAccounts().length;
            }

            String countText = Integer.toString(count);
            ((ChannelReply)result).success(countText);
         } else if(call.method.equals("startSync")) {
            SyncHelper.initContext(this.activity);
            Context context = this.activity;
            if(context == null) {
               context = SyncHelper.appContext;
            }

            String message;
            // Unlike appActivated, this branch has no three-minute throttle and requests syncs
            // whenever a context exists.
            if(context != null) {
               Account[] accounts = AccountManager.get(context).getAccounts();
               int length = accounts.length;
               int started = 0;

               for(index = 0; index < length; ++index) {
                  Account account = accounts[index];
                  if(account.type.equals("com.galnolia.docuframeandroidsync")) {
                     ++started;
                     Bundle extras = new Bundle();
                     extras.putBoolean("expedited", true);
                     extras.putBoolean("force", true);
                     ContentResolver.requestSync(account, "com.android.contacts", extras);
                     ContentResolver.requestSync(account, "com.android.calendar", extras);
                  }
               }

               builder = new StringBuilder();
               builder.append("sync for ");
               builder.append(String.format("%,d", new Object[]{Integer.valueOf(started)}));
               builder.append(" accounts started");
               message = builder.toString();
            } else {
               message = "missing context";
            }

            ((ChannelReply)result).success(message);
         } else if(call.method.equals("updateSyncAccount")) {
            SyncHelper.initContext(this.activity);
            Context context = this.activity;
            if(context == null) {
               context = SyncHelper.appContext;
            }

            String deviceId = (String)call.argument("deviceID");
            String serverUrl = (String)call.argument("serverUrl");
            String userName = (String)call.argument("userName");
            String password = (String)call.argument("password");
            if(context != null) {
               String message;
               AccountManager manager = AccountManager.get(context);
               // An empty user name removes the account registered for the server URL.
               if(TextUtils.isEmpty(userName)) {
                  AccountManager lookupManager = AccountManager.get(context);
                  Account[] accountsByType = lookupManager.getAccountsByType("com.galnolia.docuframeandroidsync");
                  int length = accountsByType.length;
                  Account found = null;

                  // The server_url user data is compared ignoring case, and the search stops at
                  // the first match, so only one account is removed even if several share the URL.
                  // A null serverUrl never matches.
                  for(int i = 0; i < length; ++i) {
                     Account candidate = accountsByType[i];
                     String candidateUrl;
                     if(candidate != null) {
                        candidateUrl = lookupManager.getUserData(candidate, "server_url");
                     } else {
                        candidateUrl = null;
                     }

                     if(candidateUrl != null && candidateUrl.equalsIgnoreCase(serverUrl)) {
                        found = candidate;
                        break;
                     }
                  }

                  // removeAccountExplicitly reports whether removal succeeded. The German log
                  // lines record either outcome.
                  if(found != null) {
                     if(manager.removeAccountExplicitly(found)) {
                        Log.d("Account", "Account erfolgreich gelöscht.");
                        message = "account was deleted";
                     } else {
                        Log.d("Account", "Account konnte nicht gelöscht werden.");
                        message = "error on delete account";
                     }
                  } else {
                     message = "error: account not found";
                  }
               } else {
                  // An empty device ID is replaced with the one SyncHelper.getDeviceId returns for
                  // this context.
                  if(TextUtils.isEmpty(deviceId)) {
                     deviceId = SyncHelper.getDeviceId(context);
                  }

                  // Passwords that are not already 32 characters long are hashed first.
                  if(password.length() != 32) {
                     password = SyncHelper.md5Hex(password);
                  }

                  try {
                     // The login runs on its own single-thread executor, but get blocks this
                     // handler until the call finishes, so the reply is sent only after the login
                     // ends.
                     ExecutorService service = Executors.newSingleThreadExecutor();
                     Future loginResult = service.submit(new AccountLoginTask(context, deviceId, serverUrl, userName, password));
                     // The submitted login still runs; the thread ends after it, even when it fails.
                     service.shutdown();
                     String response = (String)loginResult.get();
                     // The response must be JSON with a data object. Malformed text or a missing
                     // key throws, and the catch below reports it as "error on login".
                     JSONObject data = (new JSONObject(response)).getJSONObject("data");
                     // An empty sessionId is reported as a failed login.
                     if(!TextUtils.isEmpty(data.getString("sessionId"))) {
                        // The account name joins databaseName and user.Name. For example,
                        // databaseName Main and Name Admin give "Main - Admin", and that name is
                        // the key for finding an existing account.
                        String accountName = data.getString("databaseName") + " - " + data.getJSONObject("user").getString("Name");
                        Account existing = SyncHelper.findAccount(context, accountName);
                        if(existing == null) {
                           // A newly created account is looked up again by name. Only when it is
                           // found is a background thread started for it with
                           // SurfaceFrameListener.
                           if(SyncHelper.createAccount(manager, accountName, deviceId, serverUrl, userName, password)) {
                              Account created = SyncHelper.findAccount(context, accountName);
                              if(created != null) {
                                 (new Thread(new SurfaceFrameListener(context, 8, created))).start();
                                 message = "account created";
                              } else {
                                 message = "error2 on create account";
                              }
                           } else {
                              message = "error on create account";
                           }
                        } else {
                           // An existing account keeps its name and has its device ID, server URL,
                           // user name and password overwritten with the new values.
                           manager.setUserData(existing, "device_id", deviceId);
                           manager.setUserData(existing, "server_url", serverUrl);
                           manager.setUserData(existing, "username", userName);
                           manager.setPassword(existing, password);
                           message = "updated account";
                        }
                     } else {
                        message = "error on login";
                     }
                  } catch (Exception e) {
                     message = "error on login";
                  }
               }

               ((ChannelReply)result).success(message);
            } else {
               ((ChannelReply)result).success("missing context");
            }
         } else {
            if(call.method.equals("getAccountInfo")) {
               SyncHelper.initContext(this.activity);
               Context context = this.activity;
               if(context == null) {
                  context = SyncHelper.appContext;
               }

               String info = "missing context";
               // Starts from an empty string, so the reply is empty rather than "missing context"
               // when a context exists but no account of the plugin's type is present.
               if(context != null) {
                  context.getContentResolver();
                  AccountManager manager = AccountManager.get(context);
                  Account[] accounts = manager.getAccounts();
                  int length = accounts.length;
                  info = "";

                  for(index = 0; index < length; ++index) {
                     Account account = accounts[index];
                     StringBuilder entry;
                     if(account.type.equals("com.galnolia.docuframeandroidsync")) {
                        // Each matching account adds a block holding the name and creator, server
                        // URL, user name and password on separate lines, ended by a blank line.
                        // info is replaced by the builder's text after each account.
                        entry = DescriptorRegistry.builderFor(info);
                        entry.append(account.name);
                        entry.append(" by ");
                        entry.append(manager.getUserData(account, "account_creator"));
                        entry.append("\n");
                        // The server URL is read through SyncHelper.getUserData with the context,
                        // while the other fields come from AccountManager directly.
                        entry.append(SyncHelper.getUserData(account, context, "server_url"));
                        entry.append("\n");
                        entry.append(manager.getUserData(account, "username"));
                        entry.append("\n");
                        entry.append(manager.getPassword(account));
                        entry.append("\n\n");
                        info = entry.toString();
                     }
                  }
               }

               ((ChannelReply)result).success(info);
            } else if(call.method.equals("testML")) {
               SyncHelper.initContext(this.activity);
               String text = SyncHelper.getStringResource(2131624135);
               ((ChannelReply)result).success(text);
            } else if(call.method.equals("processNotification")) {
               SyncHelper.initContext(this.activity);
               // The payload is expected as a JSON string of the form {"data":{...}}. Only the
               // nested data Bundle is passed on to NotificationHelper.handle.
               String payload = (String)call.arguments;

               try {
                  Bundle bundle = jsonToBundle(new JSONObject(payload));
                  // A payload without a data key gets BUNDLE_ERROR, and text that fails to parse
                  // gets JSON_ERROR.
                  if(bundle.containsKey("data")) {
                     Bundle data = bundle.getBundle("data");
                     Context context = this.activity;
                     if(context == null) {
                        context = SyncHelper.appContext;
                     }

                     NotificationHelper.handle(context, data);
                     ((ChannelReply)result).success(Boolean.valueOf(true));
                     // Returning here skips the BUNDLE_ERROR reply below, so the result is
                     // answered only once.
                     return;
                  }

                  ((ChannelReply)result).error("BUNDLE_ERROR", "'data' is missing", null);
               } catch (JSONException e) {
                  ((ChannelReply)result).error("JSON_ERROR", "Failed to parse JSON", null);
               }
            } else {
               ((ChannelReply)result).notImplemented();
            }
         }
      }

   }

   @Override
   public final void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
      // Restores the activity after a configuration change in the same way as
      // onAttachedToActivity.
      this.activity = ((AttachedActivityBinding)binding).activity;
      SyncHelper.setContext(this.activity, Boolean.valueOf(true));
   }
}
