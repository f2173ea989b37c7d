/*
 * Holds three ints; first and second can be reassigned, and third is fixed at construction.
 */
package app.media;

public final class IntTriple
{
    public int first;
    public int second;
    public final int third;

    public IntTriple(int first, int second, int third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
