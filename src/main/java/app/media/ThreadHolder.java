/*
 * Wraps a fixed Thread and returns it from getThread.
 */
package app.media;

public final class ThreadHolder extends ThreadSource {
    public final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override // ThreadSource
    public final Thread getThread() {
        return this.thread;
    }
}
