/*
 * Fans each frame callback and each processing step out to fixed arrays of delegates, run in array
 * order. The list constructor copies two optional lists into arrays and treats a null list as
 * empty. The varargs constructor fills only the frame-callback array and leaves the step array
 * empty. onFrame and process each walk their own array, and an exception from one delegate stops
 * the ones after it.
 */
package app.media;

import java.io.IOException;
import java.util.LinkedList;

public final class CompositeFilterChain implements
        FrameCallback,
        ProcessorStep {

    public final FrameCallback[] preFilters;
    public final ProcessorStep[] postFilters;

    /**
     * A null list yields a zero-length array, so the matching loop below does nothing.
     */
    public CompositeFilterChain(LinkedList preFilterList, LinkedList postFilterList) {
        if (preFilterList != null) {
            preFilters = (FrameCallback[]) preFilterList.toArray(new FrameCallback[preFilterList.size()]);
        } else {
            preFilters = new FrameCallback[0];
        }
        if (postFilterList != null) {
            postFilters = (ProcessorStep[]) postFilterList.toArray(new ProcessorStep[postFilterList.size()]);
        } else {
            postFilters = new ProcessorStep[0];
        }
    }

    @Override
    public final void process(BodyOwner requestContext, AttributeHolder responseContext) throws IOException, BaseException {
        for (ProcessorStep step : postFilters) {
            step.process(requestContext, responseContext);
        }
    }

    @Override
    public final void onFrame(SessionSource source, AttributeHolder context) throws GimbalException {
        for (FrameCallback callback : preFilters) {
            callback.onFrame(source, context);
        }
    }

    public CompositeFilterChain(FrameCallback... callbacks) {
        int length = callbacks.length;
        preFilters = new FrameCallback[length];
        // Copying means later writes to the caller's varargs array do not change this chain.
        System.arraycopy(callbacks, 0, preFilters, 0, length);
        postFilters = new ProcessorStep[0];
    }
}
