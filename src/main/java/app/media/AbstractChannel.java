/*
 * Implements the sending side of a channel on a circular doubly linked list, headed by a sentinel
 * node, whose nodes are queued receivers, buffered senders and a closed token at the tail. A send
 * polls receivers from the head and hands the element to the first one that takes it. If none
 * takes it, sendInternal reports failure on an open channel or the close cause on a closed one.
 * close appends a ClosedChannel only when the tail is not already one, wakes every receiver queued
 * ahead of it, then runs a registered close handler at most once through a CAS. The polling
 * methods help finish half-done removals by other threads and retry from the head.
 */
package app.media;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class AbstractChannel<E> implements SendChannel<E> {
    /**
     * Lets close swap onCloseHandler atomically without a lock. The updater needs the named field
     * to be a volatile Object field of this class.
     */
    public static final AtomicReferenceFieldUpdater onCloseHandlerUpdater = AtomicReferenceFieldUpdater.newUpdater(AbstractChannel.class, Object.class, "onCloseHandler");
    public final UnaryFunction<E, Unit> onUndeliveredElement;
    /**
     * Sentinel of the circular list: its next node is the head and its previous node the tail, and
     * next == queue means the list is empty.
     */
    public final SentinelNode queue;
    /**
     * Null means no handler is registered. After close runs the handler, the field holds the
     * ON_CLOSE_HANDLER_INVOKED marker instead.
     */
    private volatile Object onCloseHandler = null;

    public AbstractChannel(UnaryFunction<? super E, Unit> unaryFunction) {
        // Unchecked narrowing from ? super E to E is type-correct for calls, since a function that
        // accepts any supertype of E also accepts an E.
        this.onUndeliveredElement = (UnaryFunction<E, Unit>) unaryFunction;
        this.queue = new SentinelNode();
    }

    /**
     * Appended by toString after the closing brace, so subclasses can add their own state. The
     * default adds nothing.
     */
    public String getDebugSuffix() {
        return "";
    }

    /**
     * Looks only at the tail node. It returns the closed token, after waking receivers still
     * queued before it, or null while the channel is open.
     */
    public final ClosedChannel<?> getClosedForSend() {
        ClosedChannel closedChannel;
        ListNode prevNode = this.queue.getPrevNode();
        if (prevNode instanceof ClosedChannel) {
            closedChannel = (ClosedChannel) prevNode;
        } else {
            closedChannel = null;
        }
        if (closedChannel == null) {
            return null;
        }
        resumeAllWaiters(closedChannel);
        return closedChannel;
    }

    // Removes every receiver queued before the closed token and notifies them in queue order.
    public static void resumeAllWaiters(ClosedChannel closedChannel) {
        Object pending = null;
        AbstractSubscriber subscriber;
        // Walks backwards from the closed token, taking one receiver per pass, until its
        // predecessor is no longer a receiver.
        while (true) {
            ListNode prevNode = closedChannel.getPrevNode();
            if (prevNode instanceof AbstractSubscriber) {
                subscriber = (AbstractSubscriber) prevNode;
            } else {
                subscriber = null;
            }
            if (subscriber == null) {
                // pending is null, a single subscriber, or an ArrayList of them, so the usual case
                // of one waiter allocates no list.
                if (pending != null) {
                    if (!(pending instanceof ArrayList)) {
                        ((AbstractSubscriber) pending).onClosed(closedChannel);
                    } else {
                        ArrayList arrayList = (ArrayList) pending;
                        // The list was filled walking backwards from the tail, so its last entry
                        // is the earliest in the queue. For a queue A, B, C the list is [C, B, A]
                        // and the loop notifies A, then B, then C.
                        for (int size = arrayList.size() - 1; -1 < size; size--) {
                            ((AbstractSubscriber) arrayList.get(size)).onClosed(closedChannel);
                        }
                    }
                }
                return;
            }
            // remove fails when another thread has already marked this node removed. The loop
            // helps complete that unlinking through the Removed marker and re-reads the
            // predecessor, so the subscriber is neither collected nor notified here.
            if (!subscriber.remove()) {
                ((Removed) subscriber.getNext()).value.helpRemovePrev();
                continue;
            }
            if (pending == null) {
                pending = subscriber;
                continue;
            }
            if (pending instanceof ArrayList) {
                ((ArrayList) pending).add(subscriber);
                continue;
            }
            // The list is created only when a second waiter appears, and it is seeded with the one
            // already held.
            ArrayList arrayList = new ArrayList<>(4);
            arrayList.add(pending);
            arrayList.add(subscriber);
            pending = arrayList;
        }
    }

    @Override
    public final Object sendInternal(E e) {
        // Success maps to Unit.INSTANCE. No receiver on an open channel maps to
        // Result.failed. A closed channel maps to Result.Closed, with the close cause or a fresh
        // "Channel was closed" exception. Any other offer result throws.
        Object offerResult = offerInternal(e);
        if (offerResult == ByteStringUtils.OFFER_SUCCESS) {
            return Unit.INSTANCE;
        }
        if (offerResult == ByteStringUtils.OFFER_FAILED) {
            // OFFER_FAILED can mean either that no receiver is waiting or that the channel is
            // closed, so the tail is checked to tell the two apart.
            ClosedChannel<?> closedForSend = getClosedForSend();
            if (closedForSend == null) {
                return Result.failed;
            }
            resumeAllWaiters(closedForSend);
            Throwable th = closedForSend.closeCause;
            if (th == null) {
                th = new StateException2("Channel was closed");
            }
            return new Result.Closed(th);
        }
        if (offerResult instanceof ClosedChannel) {
            ClosedChannel closedChannel = (ClosedChannel) offerResult;
            resumeAllWaiters(closedChannel);
            Throwable th2 = closedChannel.closeCause;
            if (th2 == null) {
                th2 = new StateException2("Channel was closed");
            }
            return new Result.Closed(th2);
        }
        // Any offer result other than the two markers and a closed token breaks the offerInternal
        // contract.
        throw new IllegalStateException(("trySend returned " + offerResult).toString());
    }

    /**
     * Polls receivers until one returns non-null from convert; receivers that return null are
     * dropped and the next one is tried. The chosen receiver gets the element through accept, and
     * the value from its create is returned. A result that is a closed token is handled by
     * sendInternal's ClosedChannel branch. An empty queue yields OFFER_FAILED.
     */
    public Object offerInternal(E e) {
        Converter3<E> receiver;
        do {
            receiver = pollFirstReceiver();
            if (receiver == null) {
                return ByteStringUtils.OFFER_FAILED;
            }
        } while (receiver.convert(e) == null);
        receiver.accept(e);
        return receiver.create();
    }

    public final boolean close(CancellationException cancellationException) {
        boolean added;
        // The token carries the cancellation exception as its close cause, which may be null;
        // sendInternal then substitutes a fresh "Channel was closed" exception.
        ClosedChannel closedChannel = new ClosedChannel<>(cancellationException);
        ListNode head = this.queue;
        while (true) {
            ListNode prevNode = head.getPrevNode();
            if (prevNode instanceof ClosedChannel) {
                added = false;
                break;
            }
            // Links the token after the current tail only if the tail's next is still the
            // sentinel. If another thread changes the tail first, the loop reads the new tail and
            // tries again.
            if (prevNode.addNext(closedChannel, head)) {
                added = true;
                break;
            }
        }
        // If this call lost to an earlier close, the existing token at the tail is the one whose
        // waiters are woken. Either way no receiver stays queued ahead of a closed token.
        resumeAllWaiters(!added ? (ClosedChannel) this.queue.getPrevNode() : closedChannel);
        if (added) {
            // The close handler runs at most once.
            Object handler = this.onCloseHandler;
            if (handler != null) {
                Object invoked = ByteStringUtils.ON_CLOSE_HANDLER_INVOKED;
                if (handler != invoked) {
                    AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = onCloseHandlerUpdater;
                    do {
                        // Only the thread whose CAS swaps the handler for the marker invokes it.
                        // The loop retries only while the field still holds the same handler.
                        if (atomicReferenceFieldUpdater.compareAndSet(this, handler, invoked)) {
                            // Confirms the stored object is a one-argument function before the
                            // cast and call.
                            FunctionTypes.checkArity(1, handler);
                            ((UnaryFunction) handler).invoke(cancellationException);
                            return added;
                        }
                    } while (atomicReferenceFieldUpdater.get(this) == handler);
                }
            }
        }
        return added;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append('@');
        sb.append(CommandSender.hexAddress(this));
        sb.append('{');
        ListNode listNode = this.queue;
        ListNode nextNode = listNode.getNextNode();
        String str;
        // Output has the form SimpleName@hex{state}suffix. For example, an empty queue gives
        // "{EmptyQueue}".
        if (nextNode == listNode) {
            str = "EmptyQueue";
        } else {
            if (nextNode instanceof ClosedChannel) {
                str = nextNode.toString();
            } else if (nextNode instanceof AbstractSubscriber) {
                str = "ReceiveQueued";
            } else if (nextNode instanceof ResultBase) {
                str = "SendQueued";
            } else {
                str = "UNEXPECTED:" + nextNode;
            }
            ListNode prevNode = listNode.getPrevNode();
            // More than one node is queued, so the count is added. Two receivers followed by a
            // closed token give "ReceiveQueued,queueSize=3,closedForSend=…".
            if (prevNode != nextNode) {
                StringBuilder sbNewBuilderPair = BuilderUtils.newBuilderPair(str, ",queueSize=");
                int i = 0;
                // Counts every node from the head round to the sentinel, including a closed token
                // at the tail.
                for (ListNode listNode2 = (ListNode) listNode.getNext(); true; listNode2 = listNode2.getNextNode()) {
                    if (Checks.areEqual(listNode2, listNode)) {
                        break;
                    }
                    if (listNode2 instanceof ListNode) {
                        i++;
                    }
                }
                sbNewBuilderPair.append(i);
                str = sbNewBuilderPair.toString();
                if (prevNode instanceof ClosedChannel) {
                    str = str + ",closedForSend=" + prevNode;
                }
            }
        }
        sb.append(str);
        sb.append('}');
        sb.append(getDebugSuffix());
        return sb.toString();
    }

    /**
     * Returns the head node if it is a ResultBase and null otherwise, including on an empty queue.
     * A closed token is returned without being unlinked, so later polls still see it, unless it is
     * already marked removed. A null from removeOrNext means this call unlinked the node. A
     * non-null result means another thread got there first, so the loop helps finish that removal
     * and reads the head again.
     */
    public final ResultBase pollFirstSender() {
        ListNode head = this.queue;
        while (true) {
            ListNode listNode = (ListNode) head.getNext();
            if (listNode == head || !(listNode instanceof ResultBase)) {
                listNode = null;
            } else if (!((ResultBase) listNode instanceof ClosedChannel) || listNode.getNext() instanceof Removed) {
                ListNode removed = listNode.removeOrNext();
                if (removed != null) {
                    removed.helpRemovePrev();
                    continue;
                }
            }
            return (ResultBase) listNode;
        }
    }

    /**
     * Mirrors pollFirstSender for receiver nodes, but it detects a node already removed through
     * isRemoved.
     */
    public Converter3<E> pollFirstReceiver() {
        ListNode head = this.queue;
        while (true) {
            ListNode listNode = (ListNode) head.getNext();
            if (listNode == head || !(listNode instanceof Converter3)) {
                listNode = null;
            } else if (!((Converter3) listNode instanceof ClosedChannel) || listNode.isRemoved()) {
                ListNode removed = listNode.removeOrNext();
                if (removed != null) {
                    removed.helpRemovePrev();
                    continue;
                }
            }
            return (Converter3<E>) listNode;
        }
    }

    /**
     * Sender node that holds its element in the queue; getResult hands that element to whoever
     * takes the node.
     */
    public static final class SendBuffered<E> extends ResultBase {
        public final E element;

        public SendBuffered(E e) {
            this.element = e;
        }

        @Override
        public final Object getResult() {
            return this.element;
        }

        @Override
        public final String toString() {
            return "SendBuffered@" + CommandSender.hexAddress(this) + "(" + this.element + ")";
        }
    }
}
