/*
 * Empty class with no members beyond the implicit default constructor.
 */
package app.media;

public class EmptyHolder2 {
}
