/*
 * Covers several DispatchTask kinds and the classes around them. ExecutorFactory is checked for
 * picking an executor by qualifier, kinds 19 and 20 for deferred provider registration, kinds 22
 * and 26 for performance preferences and app start reporting, and kinds 16 and 17 for messaging
 * intents and config loading. Each test builds the target, runs the task synchronously with run(),
 * and then inspects the target's fields.
 */
package app.bridge;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import app.executors.ExecutorFactory;
import app.messaging.ConfigProvider;
import app.messaging.IntentHandler;

import com.google.firebase.perf.metrics.AppStartTrace;

import components.*;
import dispatch.ExecutorDispatcher;
import inject.DeferredRegistration;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import perf.config.SharedPrefsHolder;
import perf.proto.*;
import qualifiers.*;
import tasks.TaskCompletionSource;

import java.util.*;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Components, performance and messaging kinds of DispatchTask and the code around them. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseDispatchKindsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A registration whose provider yields the string value, which the providers' stored values
     * are compared with.
     */
    private final DeferredRegistration registration = () -> "value";

    @Test
    public void executorFactoryKindPicksTheQualifierAndAnyOtherTheUi() {
        // Each of the four qualifiers maps to its own no-op executor, so assertSame can tell which
        // one a factory picked.
        Map<QualifiedType, Executor> registered = new HashMap<>();
        Class<?>[] qualifiers = {BlockingQualifier.class, LightweightQualifier.class, BackgroundQualifier.class, UiQualifier.class};
        for (Class<?> qualifier : qualifiers) {
            registered.put(new QualifiedType(qualifier, Executor.class), task -> { });
        }
        // Kinds 0 to 3 map to the qualifiers in array order, and Math.min sends kind 4 to index 3,
        // the UI qualifier; for example, kind 2 expects the background executor.
        for (int kind = 0; kind < 5; kind++) {
            Object created = new ExecutorFactory(kind).create(registered::get);
            assertSame(registered.get(new QualifiedType(qualifiers[Math.min(kind, 3)], Executor.class)), ((ExecutorDispatcher) created).executor);
        }
    }

    @Test
    public void deferredProvidersAreSetOnceAndCollectedUntilValuesExist() {
        List<DeferredRegistration> handled = new ArrayList<>();
        LazyProvider provider = new LazyProvider(handled::add);
        // Kind 19 sets the registration on the LazyProvider and passes it to the handler, here the
        // handled list.
        new DispatchTask(provider, 19, registration).run();
        assertEquals("value", provider.get());
        assertEquals(Collections.singletonList(registration), handled);
        // Setting the same provider a second time throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new DispatchTask(provider, 19, registration).run());

        DeferredRegistry registry = new DeferredRegistry();
        // While values is null, kind 20 keeps the registration among the pending providers.
        new DispatchTask(registry, 20, registration).run();
        assertEquals(Collections.singleton(registration), registry.pendingProviders);
        registry.values = new HashSet<>();
        // Once a values set exists, the same kind adds the provider's value to it instead.
        new DispatchTask(registry, 20, registration).run();
        assertEquals(Collections.singleton("value"), registry.values);

        List<Object> delivered = new ArrayList<>();
        // Runnable::run makes the executor synchronous, so the event is delivered before dispatch
        // returns.
        new EventDispatcher(Runnable::run, delivered::add).dispatch("event");
        assertEquals(Collections.singletonList("event"), delivered);
    }

    @Test
    public void perfPrefsOpenWithAContextAndAppStartIsSent() {
        SharedPrefsHolder holder = new SharedPrefsHolder();
        // Kind 22 opens the preferences from the given context, and the write through the holder
        // is read back from the FirebasePerfSharedPrefs file by name with mode 0, private.
        new DispatchTask(holder, 22, app).run();
        holder.sharedPreferences.edit().putInt("n", 1).commit();
        assertEquals(1, app.getSharedPreferences("FirebasePerfSharedPrefs", 0).getInt("n", 0));
        AppStartTrace.Sender sender = new AppStartTrace.Sender();
        // Kind 26 sends the source's event paired with the FOREGROUND_BACKGROUND process state.
        new DispatchTask(new AppStartTrace(sender), 26, new AppStateSource("_as")).run();
        assertEquals("_as", ((AppStateEvent) sender.sent.get(0)[0]).name);
        assertEquals(ProcessState.FOREGROUND_BACKGROUND, sender.sent.get(0)[1]);
    }

    @Test
    public void messagesReachTheBackgroundHandlerAndConfigLoads() {
        // The runner's message list is static, so it is cleared first to drop messages left by
        // other tests.
        FlutterFirebaseMessagingBackgroundService.backgroundRunner.messages.clear();
        Intent message = new Intent(IntentHandler.ACTION_RECEIVE).putExtra("commandType", "startSync");
        // Kind 16 hands it on through kind 8 and returns once the handler took it.
        new DispatchTask(new IntentHandler(), 16, message).run();
        // An intent with another action is not handed on, so only the first message reaches the
        // runner.
        new DispatchTask(new IntentHandler(), 16, new Intent("other")).run();
        assertEquals(Collections.singletonList(message), FlutterFirebaseMessagingBackgroundService.backgroundRunner.messages);

        TaskCompletionSource completion = new TaskCompletionSource();
        // Kind 17 completes the task with a map whose AUTO_INIT_ENABLED entry is TRUE.
        new DispatchTask(new ConfigProvider(app), 17, completion).run();
        assertEquals(Boolean.TRUE, ((Map) completion.getTask().getResult()).get("AUTO_INIT_ENABLED"));
    }
}
