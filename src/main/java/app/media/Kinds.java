package app.media;

/**
 * A join point of the woven code (Invocation): Kind describes it statically, Site is the kind
 * that encloses a call.
 */
public interface Kinds {
    interface Kind {
    }

    interface Site extends Kind {
    }
}
