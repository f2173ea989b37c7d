/*
 * Contract for objects that expose a Scheduler through getScheduler.
 */
package app.media;

public interface SchedulerHolder
{
    Scheduler getScheduler();
}
