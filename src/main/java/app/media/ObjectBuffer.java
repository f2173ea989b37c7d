/*
 * Holds an element array with head and count fields and no methods.
 */
package app.media;

public final class ObjectBuffer<T>
{
	public Object[] elements;
	public int head;
	public int count;

}
