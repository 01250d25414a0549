package app.bridge;

import analytics.sync.AnalyticsEventQueue;

import java.util.concurrent.Executor;

public final class ExperimentContext {
    public final AnalyticsEventQueue abtController;
    public final Executor executor;

    public ExperimentContext(AnalyticsEventQueue analyticsEventQueue, Executor executor) {
        this.abtController = analyticsEventQueue;
        this.executor = executor;
    }
}
