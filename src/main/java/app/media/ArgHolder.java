/*
 * Mutable holder pairing an argument array with a DelegatingLogger target.
 */
package app.media;

public final class ArgHolder {

    public Object[] args;
    public DelegatingLogger target;

}
