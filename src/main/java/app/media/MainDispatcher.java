/*
 * Base for dispatchers that run coroutines on the main thread, each exposing an immediate variant
 * and naming itself after the main dispatcher when it is that dispatcher.
 */
package app.media;

public abstract class MainDispatcher extends CoroutineDispatcher {
    public abstract MainDispatcher getImmediate();

    @Override
    public CoroutineDispatcher limitedParallelism(int i) {
        // After the argument is validated the dispatcher itself is returned, not a limited view.
        AppInitializer.checkParallelism(i);
        return this;
    }

    @Override
    public String toString() {
        Dispatchers defaultDispatcher = DispatcherHolder.defaultDispatcher;
        MainDispatcher main = MainDispatcherLoader.dispatcher;
        String strR = null;
        if (this == main) {
            strR = "Dispatchers.Main";
        } else {
            MainDispatcher immediate = null;
            // A main dispatcher without an immediate variant throws here; that case falls through
            // to the generic name.
            try {
                immediate = main.getImmediate();
            } catch (UnsupportedOperationException unused) {
            }
            strR = this == immediate ? "Dispatchers.Main.immediate" : null;
        }
        // Any other instance prints as its simple class name, '@' and a hex address.
        return strR == null ? getClass().getSimpleName() + '@' + CommandSender.hexAddress(this) : strR;
    }
}
