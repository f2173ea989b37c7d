/*
 * Declares an abstract test of whether one element matches.
 */
package app.media;

public abstract class Predicate3<F> {

	public abstract boolean matches(F element);
}
