/*
 * A ListNode whose subclasses each supply a result through getResult.
 */
package app.media;

public abstract class ResultBase extends ListNode {
    public abstract Object getResult();
}
