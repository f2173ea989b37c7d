/*
 * Task with a single run method that takes no argument and returns nothing.
 */
package app.media;

public interface Task2 {
    void run();
}
