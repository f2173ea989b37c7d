/*
 * An immutable holder for three ints that are set once in the constructor.
 */
package app.media;

public final class Triple {
	public final int first;
	public final int second;
	public final int third;

	public Triple(int futureId, int result, int error) {
		this.first = futureId;
		this.second = result;
		this.third = error;
	}
}
