/*
 * Predicate that decides whether a body owner and its attributes match.
 */
package app.media;

public interface ItemMatcher {
    boolean matches(BodyOwner owner, AttributeHolder attrs);
}
