/*
 * Forwards every runnable to the default scheduler's workScheduler with
 * SchedulerConfig.blockingContext, whatever DispatchContext is given. dispatch and dispatchYield
 * differ only in the final boolean they pass.
 */
package app.media;

public final class UiDispatcher extends TaskDispatcher {
    /**
     * Single shared instance; the class holds no fields of its own.
     */
    public static final UiDispatcher instance = new UiDispatcher();

    @Override
    public final void dispatch(DispatchContext coroutineContext, Runnable runnable) {
        Scheduler2 scheduler2 = SchedulerRegistry.defaultScheduler;
        IntHolder2 intHolder2 = SchedulerConfig.blockingContext;
        scheduler2.workScheduler.dispatch(runnable, intHolder2, false);
    }

    @Override
    public final void dispatchYield(DispatchContext coroutineContext, Runnable runnable) {
        Scheduler2 scheduler2 = SchedulerRegistry.defaultScheduler;
        IntHolder2 intHolder2 = SchedulerConfig.blockingContext;
        scheduler2.workScheduler.dispatch(runnable, intHolder2, true);
    }
}
