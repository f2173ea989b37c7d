/*
 * Concrete subclass of AbstractOperator that adds no fields or behaviour.
 */
package app.media;

public final class EmptyOperator extends AbstractOperator {}
