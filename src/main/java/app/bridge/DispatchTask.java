package app.bridge;

import analytics.sync.AbtException;
import analytics.sync.AnalyticsEventQueue;
import analytics.sync.EventRecord;

import app.async.ApiRegistrar;
import app.async.ChannelReply;
import app.async.JavaScriptChannelApi;
import app.async.JavaScriptChannelHandler;
import app.async.ReplyDispatcher;
import app.contacts.sync.ContactManager;
import app.inapp.DebugLog;
import app.inapp.NetworkUtilities;
import app.messaging.ConfigProvider;
import app.messaging.IntentHandler;
import app.runner.SyncHelper;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.SurfaceTexture;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.widget.Toast;

import callbacks.SurfaceCallback;

import camera.ImageCaptureHandler;
import camera.ListenerNotifier;
import camera.PreviewUseCaseHandler;
import camera.SurfaceReleaser;
import camera.SurfaceRequestCallback;
import camera.SurfaceRequestData;
import camera.TransformationInfo;

import channel.ChannelCodec;
import channel.Messenger;
import channel.TaskCallback;

import collections.Lists;

import com.google.android.gms.internal.measurement.AndroidImageReaderProxy;
import com.google.firebase.perf.metrics.AppStartTrace;

import completer.CompletionHandle;

import components.DeferredRegistry;
import components.LazyProvider;

import concurrent.ThreadPriorityTask;

import config.ConfigResult;

import counters.ExceptionCounters;

import crash.CrashController;
import crash.CrashReportHandler;

import deferred.DeferredTask;

import events.EventMessage;
import events.EventSubscriber;

import executors.GlExecutor;

import experiment.ExperimentDetails;

import futures.CompletableResult;

import gl.SurfaceUtils;

import inject.DeferredHandler;
import inject.DeferredRegistration;

import io.flutter.plugins.firebase.crashlytics.FlutterError;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import metadata.ReferenceHolder;

import operations.PendingOperation;

import perf.config.SharedPrefsHolder;
import perf.proto.AppStateEvent;
import perf.proto.AppStateSource;
import perf.proto.ProcessState;

import processing.GlRenderer;
import processing.SurfaceProviderRequest;
import processing.SurfaceReleaseCallback;
import processing.SurfaceTextureController;
import processing.dual.DualGlRenderer;
import processing.dual.DualSurfaceTextureController;
import processing.dual.SurfaceTextureHolder;

import settings.SettingsProvider;

import surface.SurfaceFrameListener;

import tasks.TaskCompletionSource;

import text.StringUtils;

import transport.MessageChannel;

import util.ResultConsumer;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ExperimentDetails payload = (ExperimentDetails) this.argument;
                ExperimentContext experimentContext = (ExperimentContext) this.target;
                try {
                    DebugLog.debug("Updating active experiment: " + payload.toString());
                    AnalyticsEventQueue abtController = experimentContext.abtController;
                    String experimentId = payload.getExperimentId();
                    String variantId = payload.getVariantId();
                    String triggerEvent = payload.getTriggerEvent();
                    long startTimeMillis = payload.getStartTimeMillis();
                    Date startTime = new Date(startTimeMillis);
                    long triggerTimeoutMillis = payload.getTriggerTimeoutMillis();
                    long timeToLiveMillis = payload.getTimeToLiveMillis();
                    EventRecord record = new EventRecord(experimentId, variantId, triggerEvent, startTime,
                            triggerTimeoutMillis, timeToLiveMillis);
                    abtController.checkAvailable();
                    EventRecord.validate(record.toStringMap());
                    ArrayList list = new ArrayList<>();
                    HashMap map = record.toStringMap();
                    map.remove("triggerEvent");
                    list.add(EventRecord.fromMap(map));
                    abtController.addEvents(list);
                } catch (AbtException e) {
                    Log.e("FIAM.Headless",
                            "Unable to set experiment as active with ABT, missing analytics?\n" + e.getMessage());
                }
                return;
            }
            case 1: {
                TaskCompletionSource completion = (TaskCompletionSource) this.argument;
                PendingOperation operation = (PendingOperation) this.target;
                try {
                    operation.perform();
                    completion.setResult(null);
                } catch (Exception e) {
                    completion.setException(e);
                }
                return;
            }
            case 2:
                ((TaskCallback) this.target).onResult((ArrayList) this.argument);
                return;
            case 3: {
                AndroidImageReaderProxy reader = (AndroidImageReaderProxy) this.target;
                ((androidx.camera.core.impl.OnImageAvailableListener) this.argument).onImageAvailable(reader);
                return;
            }
            case 4: {
                ((SurfaceReleaser) this.target).release();
                SurfaceReleaser other = (SurfaceReleaser) this.argument;
                if (other != null) {
                    other.release();
                }
                return;
            }
            case 5: {
                ImageCaptureHandler handler = (ImageCaptureHandler) this.target;
                ((androidx.camera.core.impl.OnImageAvailableListener) this.argument).onImageAvailable(handler);
                return;
            }
            case 6:
                ((PreviewUseCaseHandler) this.target).onSurfaceRequested((SurfaceRequestData) this.argument);
                return;
            case 7: {
                TaskCompletionSource completion = (TaskCompletionSource) this.argument;
                try {
                    completion.setResult(new ConfigResult(0));
                } catch (Exception e) {
                    completion.setException(e);
                }
                return;
            }
            case 8:
                FlutterFirebaseMessagingBackgroundService.backgroundRunner.handleMessage((Intent) this.target, (CountDownLatch) this.argument);
                return;
            case 9: {
                TaskCompletionSource completion = (TaskCompletionSource) this.argument;
                try {
                    completion.setResult(new ConfigResult(0));
                } catch (Exception e) {
                    completion.setException(e);
                }
                return;
            }
            case 10: {
                ChannelReply reply = new ChannelReply(1);
                Object[] values = new Object[2];
                JavaScriptChannelHandler handler = (JavaScriptChannelHandler) this.target;
                JavaScriptChannelApi api = handler.api;
                values[0] = handler;
                values[1] = (String) this.argument;
                ApiRegistrar registrar = api.registrar;
                ChannelCodec codec = registrar.getCodec();
                Messenger messenger = (Messenger) registrar.binaryMessenger;
                new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null)
                        .send(Lists.listOf(values), new ReplyDispatcher(9, reply));
                return;
            }
            case 11: {
                SurfaceTextureController controller = (SurfaceTextureController) this.target;
                GlExecutor executor = controller.glExecutor;
                SurfaceProviderRequest request = (SurfaceProviderRequest) this.argument;
                Surface surface = request.getSurface(executor, new SurfaceCallback(controller, 1, request));
                controller.renderer.registerOutputSurface(surface);
                controller.outputSurfaces.put(request, surface);
                return;
            }
            case 12: {
                SurfaceTextureController controller = (SurfaceTextureController) this.target;
                SurfaceRequestData request = (SurfaceRequestData) this.argument;
                controller.inputSurfaceCount++;
                GlRenderer renderer = controller.renderer;
                SurfaceUtils.checkInitialized(renderer.initialized, true);
                SurfaceUtils.checkGlThread(renderer.glThread);
                int textureId = renderer.textureId;
                SurfaceTexture texture = new SurfaceTexture(textureId);
                texture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight());
                Surface surface = new Surface(texture);
                GlExecutor executor = controller.glExecutor;
                SurfaceFrameListener listener = new SurfaceFrameListener(controller, 18, request);
                TransformationInfo info;
                synchronized (request.lock) {
                    request.transformationListener = listener;
                    request.transformationExecutor = executor;
                    info = request.transformationInfo;
                }
                // Deliver an already known transformation to the new listener right away.
                if (info != null) {
                    executor.execute(new ListenerNotifier(listener, info, 1));
                }
                request.provideSurface(surface, controller.glExecutor,
                        new SurfaceReleaseCallback(controller, request, texture, surface));
                texture.setOnFrameAvailableListener(controller, controller.glHandler);
                return;
            }
            case 13: {
                SurfaceProviderRequest request = (SurfaceProviderRequest) this.target;
                ((ResultConsumer) ((AtomicReference) this.argument).get()).accept(new SurfaceRequestCallback(request));
                return;
            }
            case 14: {
                DualSurfaceTextureController controller = (DualSurfaceTextureController) this.target;
                controller.inputSurfaceCount++;
                SurfaceRequestData request = (SurfaceRequestData) this.argument;
                DualGlRenderer renderer = controller.renderer;
                SurfaceUtils.checkInitialized(renderer.initialized, true);
                SurfaceUtils.checkGlThread(renderer.glThread);
                boolean primary = request.isPrimary;
                int textureId = primary ? renderer.primaryTextureId : renderer.secondaryTextureId;
                SurfaceTexture texture = new SurfaceTexture(textureId);
                Size resolution = request.resolution;
                texture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
                Surface surface = new Surface(texture);
                SurfaceTextureHolder holder = new SurfaceTextureHolder(controller, texture, surface);
                request.provideSurface(surface, controller.glExecutor, holder);
                if (primary) {
                    controller.primaryTexture = texture;
                } else {
                    controller.secondaryTexture = texture;
                    texture.setOnFrameAvailableListener(controller, controller.glHandler);
                }
                return;
            }
            case 15: {
                DualSurfaceTextureController controller = (DualSurfaceTextureController) this.target;
                GlExecutor executor = controller.glExecutor;
                SurfaceProviderRequest request = (SurfaceProviderRequest) this.argument;
                Surface surface = request.getSurface(executor, new SurfaceCallback(controller, 2, request));
                controller.renderer.registerOutputSurface(surface);
                controller.outputSurfaces.put(request, surface);
                return;
            }
            case 16:
                ((IntentHandler) this.target).handleIntent((Intent) this.argument);
                return;
            case 17: {
                TaskCompletionSource completion = (TaskCompletionSource) this.argument;
                ConfigProvider provider = (ConfigProvider) this.target;
                try {
                    completion.setResult(provider.loadConfig());
                } catch (Exception e) {
                    completion.setException(e);
                }
                return;
            }
            case 18: {
                Context context = (Context) this.argument;
                BaseBundle bundle = (Bundle) this.target;
                String appName = bundle.getString("appName", "");
                String noExtra = "";
                String commandType = bundle.getString("commandType", "");
                try {
                    // Only debuggable builds show the toast.
                    if ((ApplicationInfo.FLAG_DEBUGGABLE & context.getApplicationInfo().flags) != 0) {
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        Toast.makeText(context, "Sync Notification", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                "".equals(appName);
                if ("startSync".equals(commandType)) {
                    String syncType = bundle.getString("syncType", "");
                    String syncAccount = bundle.getString("syncAccount", "");
                    String preparedData = bundle.getString("preparedData", "");
                    // Data that is not plain JSON arrives gzip-compressed as ISO-8859-1 text.
                    if (!preparedData.isEmpty() && !preparedData.startsWith("{")) {
                        String decompressed;
                        try {
                            byte[] bytes = preparedData.getBytes(StandardCharsets.ISO_8859_1);
                            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
                            GZIPInputStream gzipInput = new GZIPInputStream(input);
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = gzipInput.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                            gzipInput.close();
                            output.close();
                            input.close();
                            decompressed = output.toString("UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                            decompressed = null;
                        }
                        if (decompressed != null && decompressed.startsWith("{")) {
                            preparedData = decompressed;
                        }
                    }
                    Log.i("NotificationReceiver",
                            new StringBuilder("got startSync-command ").append(syncType).append(" for ")
                            .append(syncAccount).append(!TextUtils.isEmpty(preparedData) ? " hasExtra" : noExtra).toString());
                    Account account = SyncHelper.findAccount(context, syncAccount);
                    // "10" syncs contacts, "20" syncs the calendar.
                    if (!syncType.equals("10")) {
                        if (syncType.equals("20") && account != null) {
                            if (!TextUtils.isEmpty(preparedData)) {
                                try {
                                    if (NetworkUtilities.syncEvents(account, context, preparedData) > 0) {
                                        NetworkUtilities.pushEventStatus(context, account);
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Bundle extras = new Bundle();
                            if (!TextUtils.isEmpty(preparedData)) {
                                extras.putBoolean("expedited", true);
                                extras.putBoolean("force", true);
                                extras.putString("preparedData", preparedData);
                            }
                            ContentResolver.requestSync(account, "com.android.calendar", extras);
                        }
                    } else if (account != null) {
                        if (!TextUtils.isEmpty(preparedData)) {
                            try {
                                ArrayList contacts = NetworkUtilities.syncContacts(account, context, preparedData);
                                if (contacts.size() > 0) {
                                    ContactManager.syncContacts(context, account, contacts, 0L);
                                    ContactManager.queuePhotoDownloads(context, account, contacts);
                                    NetworkUtilities.pushContactStatus(context, account);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Bundle extras = new Bundle();
                        if (!TextUtils.isEmpty(preparedData)) {
                            extras.putBoolean("expedited", true);
                            extras.putBoolean("force", true);
                            extras.putString("preparedData", preparedData);
                        }
                        ContentResolver.requestSync(account, "com.android.contacts", extras);
                    }
                }
                return;
            }
            case 19: {
                LazyProvider provider = (LazyProvider) this.target;
                DeferredRegistration registration = (DeferredRegistration) this.argument;
                if (provider.delegate != LazyProvider.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                DeferredHandler handler;
                synchronized (provider) {
                    handler = provider.handler;
                    provider.handler = null;
                    provider.delegate = registration;
                }
                handler.handle(registration);
                return;
            }
            case 20: {
                DeferredRegistry registry = (DeferredRegistry) this.target;
                DeferredRegistration registration = (DeferredRegistration) this.argument;
                synchronized (registry) {
                    if (registry.values == null) {
                        registry.pendingProviders.add(registration);
                    } else {
                        registry.values.add(registration.get());
                    }
                }
                return;
            }
            case 21:
                ((EventSubscriber) ((Map.Entry) this.target).getKey()).onEvent((EventMessage) this.argument);
                return;
            case 22: {
                SharedPrefsHolder holder = (SharedPrefsHolder) this.target;
                Context context = (Context) this.argument;
                if (holder.sharedPreferences == null && context != null) {
                    holder.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
                }
                return;
            }
            case 23:
                ((EventDispatcher) this.target).eventSink.deliver(this.argument);
                return;
            case 24: {
                ThreadPriorityTask task = (ThreadPriorityTask) this.target;
                android.os.Process.setThreadPriority(task.threadPriority);
                StrictMode.ThreadPolicy policy = task.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                ((Runnable) this.argument).run();
                return;
            }
            case 25: {
                Callable callable = (Callable) this.target;
                CompletableResult result = ((CompletionHandle) this.argument).future;
                try {
                    result.complete(callable.call());
                } catch (Exception e) {
                    result.completeExceptionally(e);
                }
                return;
            }
            case 26: {
                AppStartTrace trace = (AppStartTrace) this.target;
                AppStateEvent event = (AppStateEvent) ((AppStateSource) this.argument).build();
                ProcessState state = ProcessState.FOREGROUND_BACKGROUND;
                trace.sender.log(event, state);
                return;
            }
            case 27: {
                ((CrashController) this.target).updateFlag((String) this.argument, Boolean.FALSE);
                return;
            }
            case 28: {
                CrashReportHandler handler = (CrashReportHandler) this.target;
                CrashController controller = handler.controller;
                ExceptionCounters counters = handler.exceptionCounters;
                controller.setInternalKey("com.crashlytics.on-demand.recorded-exceptions",
                        Integer.toString(counters.recordedCount.get()));
                handler.controller.setInternalKey("com.crashlytics.on-demand.dropped-exceptions",
                        Integer.toString(counters.droppedCount.get()));
                CrashController current = handler.controller;
                Thread thread = Thread.currentThread();
                SettingsProvider settingsProvider = current.settingsProvider;
                if (settingsProvider == null) {
                    Log.w("FirebaseCrashlytics", "settingsProvider not set", null);
                } else {
                    current.handleUncaughtException(settingsProvider, thread, (FlutterError) this.argument, true);
                }
                return;
            }
            default: {
                CrashReportHandler handler = (CrashReportHandler) this.target;
                String value = (String) this.argument;
                ReferenceHolder holder = handler.controller.metadata;
                String sanitized = StringUtils.sanitize(value, 1024);
                boolean unchanged = false;
                AtomicMarkableReference reference = holder.markedValue;
                synchronized (reference) {
                    String current = holder.markedValue.getReference();
                    if (sanitized == null) {
                        if (current == null) {
                            unchanged = true;
                        }
                    } else {
                        unchanged = sanitized.equals(current);
                    }
                    if (unchanged) {
                        return;
                    }
                    holder.markedValue.set(sanitized, true);
                }
                holder.workers.diskWrite.submit(new DeferredTask(24, holder));
                return;
            }
        }
    }
}
