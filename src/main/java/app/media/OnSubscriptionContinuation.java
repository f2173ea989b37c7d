/*
 * Keeps the suspended state of SubscribedFlowCollector.onSubscription between resumptions;
 * resuming stores the result and calls onSubscription again with this object.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.flow.SubscribedFlowCollector;

@DebugMetadata(c = "kotlinx.coroutines.flow.SubscribedFlowCollector", f = "Share.kt", l = {419, 423}, m = "onSubscription")
public final class OnSubscriptionContinuation extends ContinuationImpl {
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final SubscribedFlowCollector<Object> this$0;

    public OnSubscriptionContinuation(SubscribedFlowCollector<Object> sharedFlowHolder, Continuation<? super OnSubscriptionContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = sharedFlowHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells onSubscription that it is being resumed with this
        // frame rather than called fresh.
        this.label |= 0x80000000;
        return this.this$0.onSubscription(this);
    }
}
