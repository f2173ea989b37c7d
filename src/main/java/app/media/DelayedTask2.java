/*
 * Abstract Runnable carrying a delay in milliseconds and a scheduler; the no-argument form uses
 * zero delay and SchedulerConfig.CACHED.
 */
package app.media;

public abstract class DelayedTask2 implements Runnable {
  public long delayMillis;
  public IntHolder2 scheduler;

  public DelayedTask2() {
    this(0, SchedulerConfig.CACHED);
  }

  public DelayedTask2(long delayMillis, IntHolder2 scheduler) {
    this.delayMillis = delayMillis;
    this.scheduler = scheduler;
  }
}
