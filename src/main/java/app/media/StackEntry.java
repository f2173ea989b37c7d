package app.media;

/**
 * A self-reference recorded in a ClassStack.
 */
public class StackEntry {
}
