/*
 * Update-inquiry response that adds an integer canUpdateFlag to CommonResponse and prints only
 * that flag in toString.
 */
package app.media;

public final class UpdateInquiryResponse extends CommonResponse {
    public int canUpdateFlag;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InquireUpdateResponse{canUpdateFlag=");
        sb.append(this.canUpdateFlag);
        sb.append('}');
        return sb.toString();
    }
}
