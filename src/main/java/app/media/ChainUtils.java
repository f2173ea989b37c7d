package app.media;

/**
 * The HTTP client's context for one request: its attributes (target, route, auth states, request
 * config ...) over a store, read through typed getters.
 */
public class ChainUtils extends AttributeHolder2 {

    public ChainUtils(AttributeHolder attributes) {
        super(attributes);
    }

    /** The context itself when it is one already, else a view of its attributes. */
    public static ChainUtils adapt(AttributeHolder context) {
        return context instanceof ChainUtils ? (ChainUtils) context : new ChainUtils(context);
    }

    public static ChainUtils create(AttributeHolder attributes) {
        return new ChainUtils(attributes);
    }

    /** The "http.request-config" attribute, or RequestOptions2.DEFAULT when none is set. */
    public RequestOptions2 getRequestConfig() {
        RequestOptions2 config = getAttributeAs(RequestOptions2.class, "http.request-config");
        return config != null ? config : RequestOptions2.DEFAULT;
    }
}
