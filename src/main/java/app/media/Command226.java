/*
 * Request carrying an InquireUpdateParam, sent with command code 0xe2, named after this class and
 * typed for an UpdateInquiryResponse result.
 */
package app.media;

public final class Command226 extends BaseRequest<InquireUpdateParam, UpdateInquiryResponse> {

    public Command226(InquireUpdateParam baseRequestParam) {
        super(0xe2, Command226.class.getSimpleName(), baseRequestParam);
    }
}
