/*
 * A contract for a named, prioritized source that builds a MainDispatcher from a list of sources.
 */
package app.media;

import java.util.List;

public interface TaskSource {
    String getName();
    int getPriority();
    MainDispatcher createTask(List<? extends TaskSource> tasks);
}
