/*
 * Abstract base that fixes GenericHolder's type parameter to Object.
 */
package app.media;

public abstract class AbstractObjectHolder extends GenericHolder<Object> {
}
