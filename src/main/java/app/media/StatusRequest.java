/*
 * Request built with code 209, its simple class name and the given session.
 */
package app.media;

public final class StatusRequest extends BaseRequest<ValueParam, ExtraDataHolder> {
    public StatusRequest(ValueParam session) {
        super(209, StatusRequest.class.getSimpleName(), session);
    }
}
