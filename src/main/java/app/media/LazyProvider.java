/*
 * Builds shared schedulers once, when this class is initialized. Each Callable task reads the
 * static instance of a matching holder class, and RxPlugins.requireScheduler receives that task to
 * produce the field value. The JVM initializes a nested holder only when its field is first read,
 * so each scheduler is constructed only when its task's call is invoked.
 */
package app.media;

import java.util.concurrent.Callable;

public final class LazyProvider {
    public static final Scheduler repositoryProvider;
    public static final Scheduler clientProvider;
    public static final TrampolineScheduler dispatcher;
    public static final Scheduler provider;

    static {
        RxPlugins.requireScheduler(new ProviderTask());
        // The task names do not match the scheduler types: repositoryProvider comes from the
        // ComputationScheduler holder, clientProvider from the IoScheduler holder and provider
        // from the ThreadScheduler holder.
        repositoryProvider = RxPlugins.requireScheduler(new RepositoryTask());
        clientProvider = RxPlugins.requireScheduler(new ClientTask());
        // dispatcher bypasses the task path and takes the TrampolineScheduler singleton directly.
        dispatcher = TrampolineScheduler.INSTANCE;
        provider = RxPlugins.requireScheduler(new StoreTask());
    }

    public static final class RepositoryTask implements Callable {
        @Override
        public final Object call() {
            return RepositoryHolder.instance;
        }
    }

    public static final class ProviderTask implements Callable {
        @Override
        public final Object call() {
            return ProviderHolder.instance;
        }
    }

    public static final class StoreTask implements Callable {
        @Override
        public final Object call() {
            return StoreHolder.instance;
        }
    }

    public static final class ClientTask implements Callable {
        @Override
        public final Object call() {
            return ClientHolder.instance;
        }
    }

    // Each holder creates its instance on first access.
    public static final class ClientHolder {
        public static final IoScheduler instance = new IoScheduler();
    }

    public static final class ProviderHolder {
        public static final SingleScheduler instance = new SingleScheduler();
    }

    public static final class RepositoryHolder {
        public static final ComputationScheduler instance = new ComputationScheduler();
    }

    public static final class StoreHolder {
        public static final ThreadScheduler instance = new ThreadScheduler();
    }
}
