/*
 * Holds one proxied call (descriptor, proxy, target and arguments) and prints as the descriptor's
 * text, so descriptor must be an InvocationDescriptor or toString throws ClassCastException.
 */
package app.media;

public final class Invocation implements Kinds {
    public final Kinds.Kind descriptor;

    public final Object target;
    public final Object[] args;
    public final Object proxy;

    public static final class InvocationDescriptor implements Kinds.Kind {
        public String name;
        public MethodSignature signature;

        public final String toString() {
            FeatureFlags featureFlags = FeatureFlags.DEFAULT;
            StringBuffer stringBuffer = new StringBuffer();
            String str = this.name;
            // 45 is '-', so only the text after the last dash is kept: name "a-run" with signature
            // S prints "run(" + resolved S + ")".
            int index = str.lastIndexOf(45);
            if (index != -1) {
                str = str.substring(index + 1);
            }
            return stringBuffer.append(str).append("(").append(this.signature.resolveName(featureFlags)).append(")").toString();
        }
    }

    public Invocation(Kinds.Kind descriptor, Object proxy, Object target, Object[] args) {
        this.descriptor = descriptor;
        this.proxy = proxy;
        this.target = target;
        this.args = args;
    }

    public final String toString() {
        return ((InvocationDescriptor) this.descriptor).toString();
    }
}
