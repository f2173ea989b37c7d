package app.media;

import com.google.protobuf.o00Oo0;
import com.google.protobuf.o0O0O00;
import com.google.protobuf.o0OO00O;
import com.google.protobuf.oo0o0Oo;

/**
 * Holds an empty registry and a {@link #parser} created via reflection, or null if that fails.
 */
public final class ProtoParsers {

    public static final o0O0O00 emptyRegistry = new o0O0O00();

    public static final o0OO00O<?> parser;

    static {
        // If the reflective construction throws anything, parser stays null, so callers must check
        // it before use.
        o0OO00O<o00Oo0.OooOO0O> tmp;
        try {
            int i = oo0o0Oo.OooO0O0_3;
            tmp =
                    (o0OO00O<o00Oo0.OooOO0O>)
                            oo0o0Oo.class
                                    .getDeclaredConstructor()
                                    .newInstance();
        } catch (Exception e) {
            tmp = null;
        }
        parser = tmp;
    }

}
