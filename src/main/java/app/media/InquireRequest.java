package app.media;

public final class InquireRequest extends BaseRequest<InquireUpdateParam, UpdateInquiryResponse> {
    public InquireRequest(InquireUpdateParam param) {
        // Passes 226 and the simple class name to BaseRequest.
        super(226, InquireRequest.class.getSimpleName(), param);
    }
}
