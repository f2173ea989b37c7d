/*
 * Base for lambdas that are also continuations: it records the lambda's parameter count and picks
 * its string form by whether a completion continuation is attached.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public abstract class LambdaImpl extends ContinuationImpl implements LambdaFunction<Object> {
    private final int arity;

    public LambdaImpl(int arity) {
        this(arity, null);
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        // Without a completion the lambda is rendered as a function name; once one is attached,
        // the continuation's own text is used.
        if (getCompletion() == null) {
            String rendered = FunctionNames.nameOf(this);
            Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(this)");
            return rendered;
        }
        String obj = super.toString();
        return obj;
    }

    public LambdaImpl(int arity, Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }
}
