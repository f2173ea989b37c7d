/*
 * A single action with no arguments or result, run through execute.
 */
package app.media;

public interface Task {
     void execute();
}
