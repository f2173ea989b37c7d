/*
 * Names a function object by its first generic interface, dropping the 21-character
 * kotlin.jvm.functions. prefix, so Function1 remains.
 */
package app.media;

public final class FunctionNames {
    public static String nameOf(LambdaFunction lambdaFunction) {
        // The class must directly implement at least one interface, otherwise this index throws.
        String s = lambdaFunction.getClass().getGenericInterfaces()[0].toString();
        if (s.startsWith("kotlin.jvm.functions.")) {
            return s.substring(21);
        }
        return s;
    }
}
