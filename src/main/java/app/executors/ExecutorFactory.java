/*
 * Supplies executor dispatchers to the dependency container. Each of the four shared instances,
 * told apart by kind, wraps the Executor registered under one qualifier, and create builds a new
 * ExecutorDispatcher on every call.
 */
package app.executors;

import dispatch.ExecutorDispatcher;

import qualifiers.BackgroundQualifier;
import qualifiers.BlockingQualifier;
import qualifiers.LightweightQualifier;
import qualifiers.UiQualifier;

import components.DependencyContainer;
import components.InstanceFactory;
import components.QualifiedType;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements InstanceFactory {
    public static final ExecutorFactory blockingExecutor = new ExecutorFactory(0);
    public static final ExecutorFactory lightweightExecutor = new ExecutorFactory(1);
    public static final ExecutorFactory backgroundExecutor = new ExecutorFactory(2);
    public static final ExecutorFactory uiExecutor = new ExecutorFactory(3);
    /**
     * Selects the qualifier in create and is set only by the constructor.
     */
    public final int kind;

    public ExecutorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(DependencyContainer container) {
        // Wraps the executor registered under the qualifier chosen by kind
        switch (this.kind) {
            case 0:
                return new ExecutorDispatcher((Executor) container.get(new QualifiedType(BlockingQualifier.class, Executor.class)));
            case 1:
                return new ExecutorDispatcher((Executor) container.get(new QualifiedType(LightweightQualifier.class, Executor.class)));
            case 2:
                return new ExecutorDispatcher((Executor) container.get(new QualifiedType(BackgroundQualifier.class, Executor.class)));
            // Any kind other than 0, 1 or 2 falls back to the UI executor, so kind 3 and
            // unexpected values behave the same.
            default:
                return new ExecutorDispatcher((Executor) container.get(new QualifiedType(UiQualifier.class, Executor.class)));
        }
    }
}
