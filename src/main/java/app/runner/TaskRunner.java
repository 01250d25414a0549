/*
 * Runs one of many small jobs chosen by an integer kind: cases 0 to 27 each cast payload and owner
 * to the types they need, and any other kind schedules a work spec. The jobs include relaying a
 * finished future or Callable result to a callback or task, running tasks serially or in bounded
 * batches, settling worker futures, finishing IPC and sign-in handshakes, syncing contact photos,
 * calling measurement services, and notifying task listeners. Whoever builds a runner must pair
 * the kind with objects of the matching types; a mismatch only shows as a ClassCastException when
 * run() executes. payload is mutable so that kind 12 can load the next task and redispatch the
 * same runner.
 */
package app.runner;

import android.accounts.Account;
import android.app.Application;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Base64;
import android.util.Log;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.common.internal.IAccountAccessor$Stub;
import com.google.android.gms.internal.measurement.InstallReferrerService;
import com.google.android.gms.internal.measurement.InstallReferrerServiceProxy;
import com.google.android.gms.internal.measurement.MeasurementResultReceiver;
import com.google.android.gms.internal.measurement.ParcelCodecs;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.galnolia.docuframeandroidsync.authenticator.AuthenticatorActivity;

import account.service.AccountAccessor;
import account.service.ResolveAccountRequest;
import account.service.AccountUtils;
import apiclient.ClientCallbacks;
import app.contacts.sync.ContactManager;
import app.inapp.AccountSnapshot;
import app.inapp.NetworkUtilities;
import auth.SignInResult;
import binder.RemoteProxy;
import browser.BrowserRequest;
import clients.RemoteClient;
import connection.ConnectionResult;
import coroutinecontext.EmptyContext;
import coroutines.ErrorHandling;
import coroutines.SuspendedCall;
import delayed.DelayedScheduler;
import dispatch.Dispatcher;
import executors.ExecutorHolder;
import futures.FutureResult;
import handlers.RequestHandler;
import holders.SharedHolder;
import ipc.ConnectionTask;
import ipc.IpcConnection;
import app.batch.BatchOperation;
import jobs.CallbackEntry;
import jobs.CallbackFailure;
import jobs.CallbackList;
import jobs.LoadJob;
import lifecycle.LifecycleTracker;
import limited.BoundedDispatcher;
import measurement.AppInfo;
import measurement.InstallReferrerConnection;
import measurement.JobCallbacks;
import measurement.JobContext;
import measurement.MeasurementCore;
import measurement.MeasurementFlags;
import measurement.MeasurementFrontend;
import measurement.MeasurementLog;
import measurement.MeasurementScheduler;
import measurement.MeasurementService;
import measurement.MeasurementServiceClient;
import measurement.ScreenInfo;
import measurement.ServiceConnectionHandler;
import messenger.MessengerWrapper;
import mlkit.ML_KIT_UNKNOWN;
import model.WorkSpecRecord;
import relay.EventRelay;
import request.ImageRequest;
import runnables.ServiceCall;
import scheduler.BaseDispatcher;
import serial.SerialRunner;
import settable.SettableResult;
import surface.SurfaceFrameListener;
import tasks.BackgroundTask;
import tasks.BackgroundTaskImpl;
import tasks.CompleteListener;
import tasks.ContinuationRunner;
import tasks.FailureListener;
import tasks.TaskCompleter;
import tasks.TaskExecutionException;
import tasks.TaskListenerEntry;
import text.StringConcat;
import work.RetryOutcome;
import work.WorkLog;
import workstart.WorkStarter;
import wrappers.TaskWrapper;

import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable whose work is chosen by {@code kind}; {@code payload} and {@code owner}
 * carry the objects that work operates on.
 */
public final class TaskRunner implements Runnable {

    /**
     * Selects the branch in run() and toString(); 0 to 27 have their own cases, and every other
     * value takes the scheduling default.
     */
    public final int kind;
    /**
     * Not final because kind 12 overwrites it with each task it takes from the dispatcher.
     */
    public Object payload;
    public final Object owner;

    /**
     * Fixes kind at 16, with the first connection as owner and the referrer service as payload;
     * otherConnection is not stored.
     */
    public TaskRunner(InstallReferrerConnection connection, InstallReferrerService referrerService, InstallReferrerConnection otherConnection) {
        this.kind = 16; this.payload = referrerService; this.owner = connection;
    }

    /**
     * General form: payload first, then kind, then owner.
     */
    public TaskRunner(Object payload, int kind, Object owner) {
        this.kind = kind; this.payload = payload; this.owner = owner;
    }

    /**
     * Sets the same three fields with owner first; the boolean is not stored.
     */
    public TaskRunner(Object owner, Object payload, int kind, boolean marker) {
        this.kind = kind; this.owner = owner; this.payload = payload;
    }

    /**
     * Work for kind 9, with payload as the ImageRequest and owner as the LoadJob. Locks are taken
     * request first and job second, so any other code that holds both must take them in that order
     * to avoid deadlock.
     */
    private void notifyLoadFailed() {
        ImageRequest imageRequest = (ImageRequest) payload;
        // Checks the request before any lock is taken.
        imageRequest.stateVerifier.throwIfRecycled();
        synchronized (imageRequest.requestLock) {
            synchronized ((LoadJob) owner) {
                CallbackList callbacks = ((LoadJob) owner).callbacks;
                ImageRequest callback = (ImageRequest) payload;
                // This entry, built from the same request and the direct executor, is used only to
                // test membership in the job's callbacks.
                CallbackEntry entry = new CallbackEntry(callback, ExecutorHolder.directExecutor);
                // Only requests still registered on the job are told about the failure.
                if (callbacks.entries.contains(entry)) {
                    LoadJob job = (LoadJob) owner;
                    ImageRequest target = (ImageRequest) payload;
                    try {
                        target.onLoadFailed(job.failure, 5);
                    } catch (Throwable t) {
                        // Any throwable from the callback leaves run() wrapped in CallbackFailure,
                        // which must be unchecked because run() declares no exceptions.
                        throw new CallbackFailure(t);
                    }
                }
                ((LoadJob) owner).decrementPendingCallbacks();
            }
        }
    }

    /**
     * Work for kind 26; the listener is read and called while holding the entry's lock, and a null
     * listener is skipped.
     */
    private void notifyFailureListener() {
        synchronized (((TaskListenerEntry) owner).lock) {
            FailureListener listener = (FailureListener) ((TaskListenerEntry) owner).listener;
            if (listener != null) {
                listener.onFailure(((BackgroundTask) payload).getFailure());
            }
        }
    }

    /**
     * Every case ends in a return or a throw, and kind 10 returns from inside its endless loop, so
     * no case falls through into the next.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            // ---------------------------------------- 0
            case 0: {
                Throwable t = null;
                // A FailureValue stored in the future supplies its exception directly, without
                // reading the future.
                Object state = ((TrackedFuture) payload).value;
                if (state instanceof FailureValue) {
                    t = ((FailureValue) state).exception;
                }
                if (t == null) {
                    Object value;
                    try {
                        BaseFuture future = (TrackedFuture) payload;
                        // A future that is not done counts as a failure: the IllegalStateException
                        // is caught by the Throwable handler below and passed to onFailure.
                        if (!future.isDone()) {
                            throw new IllegalStateException(TextFormat.format("Future was expected to be done: %s", future));
                        }
                        // Waits uninterruptibly, restoring the interrupt flag afterwards.
                        boolean interrupted = false;
                        try {
                            while (true) {
                                try {
                                    value = future.get();
                                    break;
                                } catch (InterruptedException e) {
                                    interrupted = true;
                                }
                            }
                        } finally {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    } catch (ExecutionException e) {
                        ((ProgressCallback) owner).onFailure(e.getCause());
                        // The callback receives the cause unwrapped from the ExecutionException,
                        // then the case stops.
                        return;
                    } catch (Throwable e) {
                        ((ProgressCallback) owner).onFailure(e);
                        return;
                    }
                    ProgressCallback callback = (ProgressCallback) owner;
                    Float progress = (Float) value;
                    // Only progress of 1.0 or more is stored and reported: 0.5 skips straight to
                    // clearing running, while 1.0 sets tracker.progress, refreshes and reports.
                    if (progress >= 1.0F) {
                        ProgressTracker tracker = callback.tracker;
                        float floatValue = progress;
                        // progress is written and refreshed under the tracker's lock, while report
                        // is called after the lock is released.
                        synchronized (tracker.lock) {
                            tracker.progress = floatValue;
                            tracker.refresh(false);
                        }
                        callback.tracker.report(callback.session, callback.frame, progress, callback.listener);
                    }
                    // Reached for every value read successfully, whether or not it was reported;
                    // the failure paths return before this line.
                    callback.tracker.running.set(false);
                } else {
                    ((ProgressCallback) owner).onFailure(t);
                }
                return;
            }
            // ---------------------------------------- 1
            case 1: {
                TaskCompleter completer = (TaskCompleter) owner;
                Callable preprocessor = (Callable) payload;
                Object result;
                try {
                    // On success the Callable's result goes to the completer; Errors are not
                    // caught here and propagate.
                    result = preprocessor.call();
                } catch (ML_KIT_UNKNOWN exception) {
                    completer.setFailure(exception);
                    return;
                } catch (Exception exception) {
                    // Any exception other than ML_KIT_UNKNOWN is wrapped in a new one that keeps
                    // the original as its cause, so the completer only receives that type.
                    completer.setFailure(new ML_KIT_UNKNOWN(
                            "Internal error has occurred when executing ML Kit tasks", exception));
                    return;
                }
                completer.setResult(result);
                return;
            }
            // ---------------------------------------- 2
            case 2: {
                SerialRunner runner = (SerialRunner) payload;
                // getAndSet records this thread, and the check requires that no thread was
                // recorded before, which keeps the runner to one task at a time.
                AccountUtils.checkState(runner.runningThread.getAndSet(Thread.currentThread()) == null);
                Runnable task = (Runnable) owner;
                try {
                    task.run();
                } catch (Throwable e) {
                    // On failure the runner is still released and the next task scheduled before
                    // the error is rethrown; a failure during that cleanup is attached as
                    // suppressed, so the task's own exception is what propagates.
                    try {
                        runner.runningThread.set(null);
                        runner.scheduleNext();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
                // The release happens before scheduleNext, so a task started from scheduleNext can
                // pass the check above.
                runner.runningThread.set(null);
                runner.scheduleNext();
                return;
            }
            // ---------------------------------------- 3
            case 3: {
                // Starts the delegate's work and makes payload follow the returned future, so
                // payload completes when that future does.
                FutureResult state = ((WorkStarter) owner).delegate.startWork();
                ((SettableResult) payload).setFuture(state);
                return;
            }
            // ---------------------------------------- 4
            case 4: {
                // Unmet constraints settle the worker with a new RetryOutcome instead of following the
                // given future.
                synchronized (((ConstraintTrackingWorker) owner).lock) {
                    // The flag is read and the future settled under the worker's lock, so both
                    // happen as one step for any other holder of that lock.
                    if (((ConstraintTrackingWorker) owner).areConstraintsUnmet) {
                        ((ConstraintTrackingWorker) owner).future.set(new RetryOutcome());
                    } else {
                        ((ConstraintTrackingWorker) owner).future.setFuture((FutureResult) payload);
                    }
                }
                return;
            }
            // ---------------------------------------- 5
            case 5: {
                IpcConnection serviceConnection = (IpcConnection) payload;
                IBinder binder = (IBinder) owner;
                synchronized (serviceConnection) {
                    // A null binder fails the connection with code 0 and builds no messenger.
                    if (binder == null) {
                        serviceConnection.fail("Null service connection", 0);
                    } else {
                        try {
                            // Wrapping the binder can throw RemoteException; the connection is
                            // then failed, and the case returns without setting state or queuing a
                            // task.
                            serviceConnection.messenger = new MessengerWrapper(binder);
                        } catch (RemoteException remoteException) {
                            serviceConnection.fail(remoteException.getMessage(), 0);
                            return;
                        }
                        // state becomes 2 only after the messenger exists, and only then is a
                        // ConnectionTask queued; all of this happens while holding the
                        // connection's monitor.
                        serviceConnection.state = 2;
                        serviceConnection.client.executor.execute(
                                new ConnectionTask(serviceConnection, 0)
                        );
                    }
                }
                return;
            }
            // ---------------------------------------- 6
            case 6: {
                SuspendedCall call = (SuspendedCall) payload;
                try {
                    call.resumeWith(((SettableResult) owner).get());
                } catch (Throwable error) {
                    // The error's cause is preferred, falling back to the error itself: an
                    // ExecutionException wrapping an IOException resumes the call with Errors.wrap
                    // of the IOException.
                    Throwable cause = error.getCause();
                    if (cause == null) {
                        cause = error;
                    }
                    // A CancellationException cancels the call with the chosen cause instead of
                    // resuming it.
                    if (error instanceof CancellationException) {
                        call.cancel(cause);
                    } else {
                        call.resumeWith(Errors.wrap(cause));
                    }
                }
                return;
            }
            // ---------------------------------------- 7
            case 7: {
                SignInResult signInResponse = (SignInResult) payload;
                ConnectionResult signInOutcome = signInResponse.connectionOutcome;
                // An errorCode of 0 counts as success, both for sign-in here and for the account
                // resolution below.
                boolean succeeded = signInOutcome.errorCode == 0;
                zact signInCoordinator = (zact) owner;
                if (succeeded) {
                    ResolveAccountRequest resolution = signInResponse.accountResolution;
                    AccountUtils.checkNotNull(resolution);
                    ConnectionResult resolveOutcome = resolution.connectionResult;
                    // Sign-in succeeded but the resolution failed: the resolution outcome is
                    // reported, the client is disconnected, and the case returns early.
                    if (resolveOutcome.errorCode != 0) {
                        String outcomeText = String.valueOf(resolveOutcome);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator",
                                "Sign-in succeeded with resolve account failure: ".concat(outcomeText), exception);
                        signInCoordinator.callbacks.reportFailure(resolveOutcome);
                        signInCoordinator.signInClient.disconnect();
                        return;
                    }
                    ClientCallbacks callbacks = signInCoordinator.callbacks;
                    IBinder binder = resolution.accountAccessorBinder;
                    AccountAccessor accountAccessor = null;
                    if (binder != null) {
                        // The binder is converted only when present; a null binder leaves
                        // accountAccessor null and leads to the failure branch below.
                        accountAccessor = IAccountAccessor$Stub.asInterface(binder);
                    }
                    Set scopes;
                    if (accountAccessor != null && (scopes = signInCoordinator.scopes) != null) {
                        callbacks.accountAccessor = accountAccessor;
                        callbacks.scopes = scopes;
                        // The accessor and scopes are stored in every case, but the remote service
                        // is requested now only if the callbacks are already connected.
                        if (callbacks.connected) {
                            ((RemoteClient) callbacks.client).getRemoteService(accountAccessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        // Reported when the accessor or the coordinator's scopes are missing.
                        callbacks.reportFailure(new ConnectionResult(4));
                    }
                } else {
                    signInCoordinator.callbacks.reportFailure(signInOutcome);
                }
                // Every path that completes normally disconnects the sign-in client; the early
                // return above does so itself.
                signInCoordinator.signInClient.disconnect();
                return;
            }
            // ---------------------------------------- 8
            case 8: {
                // owner supplies the application context and payload the account whose sync
                // containers are reset.
                NetworkUtilities.resetSyncContainers(((AuthenticatorActivity) owner).getApplicationContext(),
                        (Account) payload);
                return;
            }
            // ---------------------------------------- 9
            case 9: {
                notifyLoadFailed();
                return;
            }
            // ---------------------------------------- 10
            case 10: {
                try {
                    // Collects nothing inside this loop; it is handed to insertPhotos when the
                    // loop stops.
                    LinkedList photoHandlers = new LinkedList<>();
                    while (true) {
                        LinkedList queue = ContactManager.photoQueue;
                        boolean empty = queue.isEmpty();
                        Context context = (Context) payload;
                        // The loop stops when the shared queue is empty or photoHandlers holds 50
                        // entries, then calls insertPhotos and returns.
                        if (empty || photoHandlers.size() >= 50) {
                            ContactManager.insertPhotos(context, photoHandlers);
                            return;
                        }
                        // Each pass takes one snapshot off the shared queue; a snapshot that fails
                        // at any step is dropped, not requeued.
                        AccountSnapshot accountSnapshot = (AccountSnapshot) queue.poll();
                        byte[] photo;
                        try {
                            Account account = accountSnapshot.account;
                            Log.d("ContactManager",
                                    "LoadContactImage: " + accountSnapshot.rawContactId + ", Account: " + account.name);
                            // Builds {"syncRequest":{"requests":[{"getBinary":<snapshot
                            // payload>}]}} for a single binary fetch.
                            JSONObject requests = new JSONObject();
                            JSONObject additionalJSON = new JSONObject();
                            JSONArray requestsJSONArr = new JSONArray();
                            JSONObject getBinaryJSON = new JSONObject();

                            requests.put("syncRequest", additionalJSON);
                            additionalJSON.put("requests", requestsJSONArr);
                            requestsJSONArr.put(getBinaryJSON);
                            getBinaryJSON.put("getBinary", accountSnapshot.payload);

                            JSONObject response = NetworkUtilities.request(context, account, requests);
                            // A null response skips this snapshot and moves to the next one in the
                            // queue.
                            if (response == null) {
                                continue;
                            }
                            try {
                                // The encoded string is stored on the snapshot before decoding; a
                                // missing key anywhere along syncResponse.results.getBinary.base64
                                // throws, and the exception is printed and the snapshot skipped.
                                accountSnapshot.encodedPhoto = response.getJSONObject("syncResponse")
                                        .getJSONObject("results")
                                        .getJSONObject("getBinary")
                                        .getString("base64");
                                // Malformed base64 makes decode throw, and the catch below handles
                                // it the same way as a missing key.
                                photo = Base64.decode(accountSnapshot.encodedPhoto, Base64.DEFAULT);
                                if (photo == null) {
                                    continue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                        } catch (Exception e) {
                            // Covers failures while building the request or calling the network.
                            e.printStackTrace();
                            continue;
                        }
                        // Store the photo on the raw contact and clear its dirty flag.
                        if (accountSnapshot.rawContactId > 0) {
                            try {
                                // The photo insert and the dirty-flag update are collected in one
                                // BatchOperation and submitted by a single execute() call.
                                BatchOperation batchOperation = new BatchOperation(
                                        (ContentResolver) owner
                                );
                                // Inserts a photo data row marked super-primary, with the decoded
                                // bytes in data15.
                                batchOperation.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValue("raw_contact_id", accountSnapshot.rawContactId)
                                        .withValue("is_super_primary", 1)
                                        .withValue("mimetype", "vnd.android.cursor.item/photo")
                                        .withValue("data15", photo).build());
                                batchOperation.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(
                                        ContactsContract.RawContacts.CONTENT_URI, accountSnapshot.rawContactId))
                                        .withValue("dirty", 0).build());
                                batchOperation.execute();
                            } catch (Exception e) {
                                // A failed write is printed and the loop continues with the next
                                // snapshot.
                                e.printStackTrace();
                            }
                        }
                    }
                } finally {
                    // Clears the sync thread reference on every exit, including the return above
                    // and any exception that escapes.
                    ContactManager.syncThread = null;
                }
            }
            // ---------------------------------------- 11
            case 11: {
                Dispatcher upstream = (Dispatcher) owner;
                SuspendedCall call = (SuspendedCall) payload;
                // owner is the dispatcher handed to the suspended call in payload.
                call.resumeUndispatched(upstream);
                return;
            }
            // ---------------------------------------- 12
            case 12: {
                // Runs at most 16 queued tasks before handing this worker back to the dispatcher.
                int ran = 0;
                BoundedDispatcher dispatcher;
                do {
                    // A failing task is passed to ErrorHandling with EmptyContext, so it does not
                    // end the batch.
                    try {
                        ((Runnable) payload).run();
                    } catch (Throwable e) {
                        ErrorHandling.handleException(EmptyContext.INSTANCE, e);
                    }
                    dispatcher = (BoundedDispatcher) owner;
                    Runnable next = dispatcher.nextTask();
                    // No queued work is left, so the runner returns and is not redispatched.
                    if (next == null) {
                        return;
                    }
                    // payload now holds the next task, for either the next pass or the
                    // redispatched run.
                    payload = next;
                } while (++ran < 16);
                // After 16 tasks with work still queued, ran reaches 16, and payload already holds
                // the 17th task, which has not run; this same runner is redispatched so it runs
                // first.
                BaseDispatcher delegate = dispatcher.delegate;
                delegate.dispatch(dispatcher, this);
                return;
            }
            // ---------------------------------------- 13
            case 13: {
                EventRelay relay = (EventRelay) owner;
                // Passes payload to the relay's sink unchanged.
                relay.sink.accept(payload);
                return;
            }
            // ---------------------------------------- 14
            case 14: {
                Application application = (Application) payload;
                LifecycleTracker callback = (LifecycleTracker) owner;
                // Removes owner from payload's activity lifecycle callbacks.
                application.unregisterActivityLifecycleCallbacks(callback);
                return;
            }
            // ---------------------------------------- 15
            case 15: {
                BrowserRequest openBrowserRequest = (BrowserRequest) payload;
                RequestHandler callback = (RequestHandler) owner;
                // Forwards the browser request to the handler in owner.
                callback.handle(openBrowserRequest);
                return;
            }
            // ---------------------------------------- 16
            case 16: {
                InstallReferrerConnection referrerConnection = (InstallReferrerConnection) owner;
                String packageName = referrerConnection.packageName;
                MeasurementCore core = referrerConnection.helper.core;
                MeasurementScheduler workerScheduler = core.scheduler;
                // The scheduler must be initialized and the call must be on its worker thread
                // before the service is contacted.
                MeasurementCore.checkInitialized(workerScheduler);
                workerScheduler.assertOnWorkerThread();
                Bundle args = new Bundle();
                // The request bundle carries only the package name.
                args.putString("package_name", packageName);
                InstallReferrerService referrerService = (InstallReferrerService) payload;
                try {
                    RemoteProxy proxy = (InstallReferrerServiceProxy) referrerService;
                    Parcel data = proxy.obtainParcel();
                    ParcelCodecs.writeParcelable(data, args);
                    // The parcel is sent with transaction code 1, and the reply is decoded into a
                    // Bundle, then recycled.
                    Parcel reply = proxy.transact(data, 1);
                    Bundle response = (Bundle) ParcelCodecs.createParcelable(reply, Bundle.CREATOR);
                    reply.recycle();
                    // A null response is only logged; any exception during the exchange is caught
                    // below and logged with its message instead of propagating.
                    if (response == null) {
                        MeasurementLog logger = core.logger;
                        MeasurementCore.checkInitialized(logger);
                        logger.errors.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception exception) {
                    MeasurementLog logger = core.logger;
                    MeasurementCore.checkInitialized(logger);
                    String message = exception.getMessage();
                    logger.errors.logWithValue("Exception occurred while retrieving the Install Referrer", message);
                }
                // Scheduler state is checked again after the exchange.
                MeasurementScheduler schedulerAfterCall = core.scheduler;
                MeasurementCore.checkInitialized(schedulerAfterCall);
                schedulerAfterCall.assertOnWorkerThread();
                // This path is never valid in the client build.
                throw new IllegalStateException("Unexpected call on client side");
            }
            // ---------------------------------------- 17
            case 17: {
                // Requires the worker thread and an initialized client, builds AppInfo with false,
                // then queues a ServiceCall tagged 19 that carries the result receiver in payload.
                MeasurementServiceClient client = ((AppMeasurementDynamiteService) owner).core.getServiceClient();
                client.assertOnWorkerThread();
                client.assertInitialized();
                AppInfo appInfo = client.buildAppInfo(false);
                client.runOnService(new ServiceCall(client, appInfo, (MeasurementResultReceiver) payload, 19));
                return;
            }
            // ---------------------------------------- 18
            case 18: {
                // payload is the enabled flag, applied together with true.
                final Boolean value = (Boolean) payload;
                ((MeasurementFrontend) owner).applyEnabledState(value, true);
                return;
            }
            // ---------------------------------------- 19
            case 19: {
                MeasurementFrontend frontend = ((AppMeasurementDynamiteService) owner).core.frontend;
                // The frontend must be present, on its worker thread and initialized before the
                // interceptor changes.
                MeasurementCore.checkPresent(frontend);
                SharedHolder interceptor = (SharedHolder) payload;
                frontend.assertOnWorkerThread();
                frontend.assertInitialized();
                SharedHolder current = frontend.eventInterceptor;
                // An existing interceptor cannot be replaced: null to A passes, A to A passes, and
                // A to B fails the check.
                if (interceptor != current) {
                    AccountUtils.checkStateWithMessage(
                            "EventInterceptor already set.",
                            current == null
                    );
                }
                frontend.eventInterceptor = interceptor;
                return;
            }
            // ---------------------------------------- 20
            case 20: {
                MeasurementServiceClient client = (MeasurementServiceClient) owner;
                MeasurementService service = client.service;
                MeasurementCore core = (MeasurementCore) client.owner;
                // With no bound service the screen update is only logged as failed.
                if (service == null) {
                    MeasurementLog record = core.logger;
                    MeasurementCore.checkInitialized(record);
                    record.errors.log("Failed to send current screen to service");
                } else {
                    try {
                        ScreenInfo screen = (ScreenInfo) payload;
                        // A null ScreenInfo sends id 0 with a null name and class.
                        if (screen == null) {
                            service.setCurrentScreen(0L, null, null, core.context.getPackageName());
                        } else {
                            service.setCurrentScreen(screen.screenId, screen.screenName, screen.screenClass,
                                    core.context.getPackageName());
                        }
                        // The idle timer is reset only after a successful call.
                        client.resetIdleTimer();
                    } catch (RemoteException remoteException) {
                        // RemoteException is logged; other exceptions propagate.
                        MeasurementLog record = ((MeasurementCore) client.owner).logger;
                        MeasurementCore.checkInitialized(record);
                        record.errors.logWithValue("Failed to send current screen to the service", remoteException);
                    }
                }
                return;
            }
            // ---------------------------------------- 21
            case 21: {
                // payload is the disconnected component, passed along with the handler's client.
                MeasurementServiceClient.handleDisconnect(((ServiceConnectionHandler) owner).client,
                        (ComponentName) payload);
                return;
            }
            // ---------------------------------------- 22
            case 22: {
                MeasurementServiceClient client = ((ServiceConnectionHandler) owner).client;
                // The stale service is dropped before the client decides how to reconnect.
                client.service = null;
                // With the flag on, error 7777 retries after a delay instead of reconnecting at once.
                if (((MeasurementCore) client.owner).config.isFlagEnabled(null, MeasurementFlags.delayedReconnect)
                        && ((ConnectionResult) payload).errorCode == 7777) {
                    // The single-thread scheduled executor is created once and reused by later
                    // delayed reconnects.
                    if (client.reconnectExecutor == null) {
                        client.reconnectExecutor = Executors.newScheduledThreadPool(1);
                    }
                    // The delayed task wraps this runner with 15; the delay, in milliseconds,
                    // comes from the reconnectDelay flag.
                    client.reconnectExecutor.schedule(new TaskWrapper(15, this),
                            ((Long) MeasurementFlags.reconnectDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
                } else {
                    client.reconnect();
                }
                return;
            }
            // ---------------------------------------- 23
            case 23: {
                // After logging, the payload context's service finishes the job that owner's
                // JobParameters identify.
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                ((JobCallbacks) ((JobContext) payload).service).finishJob((JobParameters) owner);
                return;
            }
            // ---------------------------------------- 24
            case 24: {
                final ContinuationRunner current = (ContinuationRunner) owner;
                // A canceled antecedent marks the result task canceled without running the
                // continuation.
                if (((BackgroundTaskImpl) payload).canceled) {
                    current.resultTask.markCanceled();
                } else {
                    Object result;
                    try {
                        result = current.continuation.then((BackgroundTask) payload);
                    } catch (TaskExecutionException wrapper) {
                        // A wrapped Exception is unwrapped; any other cause leaves the wrapper as
                        // the failure, so a wrapped IOException fails resultTask with the
                        // IOException and a wrapped Error fails it with the wrapper.
                        if (wrapper.getCause() instanceof Exception) {
                            current.resultTask.setFailure((Exception) wrapper.getCause());
                            return;
                        }
                        current.resultTask.setFailure(wrapper);
                        return;
                    } catch (Exception exception) {
                        // Any other Exception from the continuation becomes the failure directly;
                        // Errors are not caught.
                        current.resultTask.setFailure(exception);
                        return;
                    }
                    current.resultTask.setResult(result);
                }
                return;
            }
            // ---------------------------------------- 25
            case 25: {
                // Reads and calls the complete listener under the entry's lock, skipping a null
                // listener, like notifyFailureListener does for failures.
                synchronized (((TaskListenerEntry) owner).lock) {
                    CompleteListener listener = (CompleteListener) ((TaskListenerEntry) owner).listener;
                    if (listener != null) {
                        listener.onComplete((BackgroundTask) payload);
                    }
                }
                return;
            }
            // ---------------------------------------- 26
            case 26: {
                notifyFailureListener();
                return;
            }
            // ---------------------------------------- 27
            case 27: {
                BackgroundTaskImpl task = (BackgroundTaskImpl) payload;
                try {
                    // Stores owner's Callable result on payload; an Exception is stored as is, and
                    // any other Throwable is wrapped in RuntimeException, so every outcome of the
                    // call settles the task.
                    task.setResult(((Callable) owner).call());
                } catch (Exception exception) {
                    task.setFailure(exception);
                } catch (Throwable throwable) {
                    task.setFailure(new RuntimeException(throwable));
                }
                return;
            }
            // ---------------------------------------- default
            default: {
                // Any kind not listed above schedules the single work spec held in payload.
                WorkLog log = WorkLog.get();
                String tag = DelayedScheduler.TAG;
                // schedule receives a one-element array holding just this spec.
                WorkSpecRecord[] specs = new WorkSpecRecord[1];
                WorkSpecRecord spec = (WorkSpecRecord) payload;
                String id = spec.id;
                specs[0] = spec;
                log.debug(tag, StringConcat.concat("Scheduling work ", id));
                ((DelayedScheduler) owner).scheduler.schedule(specs);
                return;
            }
        }
    }

    /**
     * Only kind 0 gets a custom string, built from a SurfaceFrameListener named after this class
     * with one SharedHolder appended that holds the ProgressCallback owner; every other kind uses
     * Object's default.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 0:
                {
                    SurfaceFrameListener helper = new SurfaceFrameListener(TaskRunner.class.getSimpleName());
                    SharedHolder holder = new SharedHolder(4, false);
                    // The holder is linked after the current tail and becomes the new tail, so it
                    // is the last node in the helper's chain.
                    helper.tail.next = holder;
                    helper.tail = holder;
                    holder.value = (ProgressCallback) owner;
                    return helper.toString();
                }
            default:
                return super.toString();
        }
    }
}
