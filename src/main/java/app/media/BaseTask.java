/*
 * Abstract Runnable with no members of its own; subclasses supply run().
 */
package app.media;

public abstract class BaseTask implements Runnable {
}
