/*
 * Merges two coroutine contexts while giving PipelineStage elements special treatment, and records
 * a context and value pair on the nearest ScopedContinuation up a caller-frame chain.
 * mergeContexts first folds each side with ContainsStageFunction into a Boolean. Then it rebuilds
 * the left side through the local ContextCombiner. The combiner shares a ValueHolder with the
 * method and removes from it each stage key it merges. Whatever remains on the right is appended
 * last. attachStackTraceRecord does not depend on mergeContexts.
 */
package app.media;

public final class CoroutineContextUtils {
        // Combines two contexts; pipeline stages are copied or merged instead of simply being added
        public static final CoroutineContext mergeContexts(final CoroutineContext coroutineContext, final CoroutineContext coroutineContext2, final boolean isNewCoroutine) {
            Boolean valueOf = Boolean.valueOf(false);
            final boolean leftHasStage = coroutineContext.fold(valueOf, ContainsStageFunction.INSTANCE).booleanValue();
            final boolean rightHasStage = coroutineContext2.fold(valueOf, ContainsStageFunction.INSTANCE).booleanValue();
            // With both folds false, plain plus is enough, so a right-hand element replaces a left
            // one with the same key.
            if (!leftHasStage && !rightHasStage) {
                return coroutineContext.plus(coroutineContext2);
            }
            // The leftover starts as the whole right context; the combiner strips merged keys so
            // each ends up in the result only once.
            final ValueHolder leftoverContext = new ValueHolder();
            leftoverContext.element = coroutineContext2;
            final EmptyContext empty = EmptyContext.INSTANCE;

            final class ContextCombiner extends kotlin.jvm.internal.Lambda<CoroutineContext> implements BinaryFunction<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
                final ValueHolder<CoroutineContext> leftover;
                final boolean isNewCoroutine;

                ContextCombiner(ValueHolder<CoroutineContext> leftover, boolean isNewCoroutine) {
                    super(2);
                    this.leftover = leftover;
                    this.isNewCoroutine = isNewCoroutine;
                }

                @Override
                public final CoroutineContext invoke(CoroutineContext result, CoroutineContext.Element element) {
                    if (!(element instanceof PipelineStage)) {
                        return result.plus(element);
                    }
                    // A stage whose key is missing on the right is kept as is, or replaced by
                    // getNext() when isNewCoroutine is true.
                    if (leftover.element.get(element.getKey()) == null) {
                        PipelineStage stage = (PipelineStage) element;
                        return result.plus(isNewCoroutine ? stage.getNext() : stage);
                    }
                    // Present on both sides: take it out of the leftover and add the merged stage
                    leftover.element = leftover.element.minusKey(element.getKey());
                    return result.plus(((PipelineStage) element).getMerged());
                }
            }

            // The fold mutates leftoverContext as a side effect, so the leftover must be read only
            // after it. For example, left {A stage, B} and right {A stage, C} give {left A's
            // getMerged(), B} here, with leftover {C}.
            final CoroutineContext fold = coroutineContext.fold(empty, new ContextCombiner(leftoverContext, isNewCoroutine));
            if (rightHasStage) {
                // Right-only stages become their getNext() whenever the right side held a stage,
                // regardless of isNewCoroutine.
                leftoverContext.element = ((CoroutineContext) leftoverContext.element).fold(empty, PlusElementFunction.INSTANCE);
            }
            return fold.plus((CoroutineContext) leftoverContext.element);
        }

        /**
         * Walks up the caller frames to the nearest {@link ScopedContinuation} and stores the context and value on it.
         *
         * @return the {@link ScopedContinuation} that was updated, if any.
         */
        public static final ScopedContinuation<?> attachStackTraceRecord(final Continuation<?> continuation, final CoroutineContext coroutineContext, final Object value) {
            ScopedContinuation<?> branchFrom = null;
            // Only a CallerFrame can be walked; any other continuation yields null.
            if (!(continuation instanceof CallerFrame)) {
                return null;
            }

            // Without an element under the EmptyContext2.INSTANCE key nothing is recorded and null
            // is returned.
            if (coroutineContext.get(EmptyContext2.INSTANCE) == null) {
                return branchFrom;
            }
            CallerFrame callerFrame = (CallerFrame) continuation;
            // getCallerFrame runs before the check, so the starting frame itself is never taken.
            // The walk ends at a null caller, at the first ScopedContinuation, or when the current
            // frame is a DispatchedCoroutine.
            while (!(callerFrame instanceof DispatchedCoroutine)) {
                callerFrame = callerFrame.getCallerFrame();
                if (callerFrame == null) {
                    break;
                }
                if (callerFrame instanceof ScopedContinuation) {
                    branchFrom = (ScopedContinuation<?>) callerFrame;
                    break;
                }
            }
            if (branchFrom != null) {
                kotlin.Pair coroutineLine = new kotlin.Pair<>(coroutineContext, value);
                branchFrom.threadLocal2.set(coroutineLine);
            }
            return branchFrom;
        }
}
