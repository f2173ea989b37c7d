package app.media;

/**
 * A node of the circular doubly linked lists the coroutine channels and jobs queue on; a list is
 * headed by a SentinelNode. Changes to the links are made under one lock, so a removal is complete
 * when remove() returns. A removed node's next is a Removed holding the node that followed it.
 */
public class ListNode {
    private static final Object LOCK = new Object();

    public volatile Object next = this;
    public volatile ListNode prev = this;

    public boolean isRemoved() {
        return this.next instanceof Removed;
    }

    public final Object getNext() {
        return this.next;
    }

    public final ListNode getNextNode() {
        Object next = this.next;
        return next instanceof Removed ? ((Removed) next).value : (ListNode) next;
    }

    /** The nearest node before this one that is still in the list. */
    public final ListNode getPrevNode() {
        synchronized (LOCK) {
            ListNode prev = this.prev;
            while (prev.isRemoved()) {
                prev = prev.prev;
            }
            return prev;
        }
    }

    /** Puts node between this and next, only while next still follows this. */
    public final boolean addNext(ListNode node, ListNode next) {
        synchronized (LOCK) {
            if (this.next != next) {
                return false;
            }
            node.prev = this;
            node.next = next;
            next.prev = node;
            this.next = node;
            return true;
        }
    }

    /** True when this call removed the node. */
    public boolean remove() {
        return removeOrNext() == null;
    }

    /**
     * Removes the node and returns null; a node already removed gives the node that followed it,
     * and a node never added (its next is itself) gives itself.
     */
    public final ListNode removeOrNext() {
        synchronized (LOCK) {
            Object next = this.next;
            if (next instanceof Removed) {
                return ((Removed) next).value;
            }
            if (next == this) {
                return this;
            }
            ListNode following = (ListNode) next;
            ListNode prev = this.prev;
            prev.next = following;
            following.prev = prev;
            this.next = new Removed(following);
            return null;
        }
    }

    /**
     * Finishes a removal a node before this one started. Removals complete under the lock, so
     * none is ever left half done.
     */
    public final void helpRemovePrev() {
    }
}
