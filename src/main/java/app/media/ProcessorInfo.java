/*
 * Reads the processor count available to the JVM once, when the class loads.
 */
package app.media;

public final class ProcessorInfo {

    public static final int processorCount = Runtime.getRuntime().availableProcessors();
}
