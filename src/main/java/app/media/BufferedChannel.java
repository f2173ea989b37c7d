/*
 * Channel whose offers never wait for room: each offer ends as the success marker, as a closed
 * marker, or with an exception. When the base offer fails, the element is wrapped in a
 * SendBuffered node and linked at the tail of the shared queue. If the tail already holds a
 * Converter3, a closed one is returned and any other makes the base offer run again.
 * onCancellation passes each buffered element found in a cancelled link to the undelivered-element
 * handler.
 */
package app.media;

import kotlin.Unit;

import java.util.ArrayList;

public final class BufferedChannel<E> extends ChannelBase<E> {

    @Override
    public final Object offerInternal(E obj) {
        Object done;
        while (true) {
            done = super.offerInternal(obj);
            if (done == ByteStringUtils.OFFER_SUCCESS) return ByteStringUtils.OFFER_SUCCESS;
            // Any result other than the failure marker leaves the loop and must be a closed
            // marker, which is checked after the loop.
            if (done != ByteStringUtils.OFFER_FAILED) break;
            // try to buffer the element at the tail of the queue
            BaseTask head = this.queue;
            AbstractChannel.SendBuffered sendBuffered = new AbstractChannel.SendBuffered<>(obj);
            Converter3 receivedQueued;
            while (true) {
                // The node before head is the tail. A Converter3 there means the element is not
                // queued behind it.
                BaseTask prevNode = head.getPrevNode();
                if (prevNode instanceof Converter3) {
                    receivedQueued = (Converter3) prevNode;
                    break;
                }
                // When addNext returns false, the loop rereads the tail and tries again.
                if (prevNode.addNext(sendBuffered, head)) {
                    receivedQueued = null;
                    break;
                }
            }
            if (receivedQueued == null) return ByteStringUtils.OFFER_SUCCESS;

            if (receivedQueued instanceof ClosedChannel) {
                return receivedQueued;
            }
            // a receiver is waiting, so retry the offer
        }
        if (!(done instanceof ClosedChannel)) {
            String msg = "Invalid offerInternal result " + done;
            throw new IllegalStateException(msg.toString());
        }
        return done;
    }

    @Override
    public final void onCancellation(Object link, ClosedChannel<?> closeElement) {
        WrappedRuntimeException undeliveredException = null;
        if (link != null) {
            UnaryFunction<E, Unit> onUndeliveredElement = this.onUndeliveredElement;
            // link is either one node or an ArrayList of nodes, and only SendBuffered entries
            // carry an element to report.
            if (!(link instanceof ArrayList)) {
                ResultBase receiveOrClosed = (ResultBase) link;
                if (receiveOrClosed instanceof AbstractChannel.SendBuffered) {
                    if (onUndeliveredElement != null) {
                        undeliveredException
                                = DeviceModel.handleUndelivered(onUndeliveredElement, ((AbstractChannel.SendBuffered) receiveOrClosed).element, null);
                    }
                }
            } else {
                ArrayList receiveOrClosed = (ArrayList) link;
                int index = receiveOrClosed.size() - 1;
                // Walks the list from last to first, passing the exception so far into each
                // handler call so that failures build up into one exception.
                for (; -1 < index; --index) {
                    ResultBase item = (ResultBase) receiveOrClosed.get(index);
                    if (item instanceof AbstractChannel.SendBuffered) {
                        if (onUndeliveredElement != null)
                            undeliveredException
                                    = DeviceModel.handleUndelivered(onUndeliveredElement, ((AbstractChannel.SendBuffered) item).element, undeliveredException);
                    }
                }
            }
        }
        // Thrown only after every buffered element has been handed to the handler.
        if (undeliveredException != null) {
            throw undeliveredException;
        }
    }

    @Override
    public final boolean isBufferAlwaysEmpty() {
        // Fixed answers: the buffer always reports empty and never reports full.
        return true;
    }

    @Override
    public final boolean isBufferAlwaysFull() {
        return false;
    }

    public BufferedChannel(UnaryFunction onUndeliveredElement) {
        super(onUndeliveredElement);
    }
}
