/*
 * Frame holder whose validate step throws CloseCodeException with code 1007 when the payload is
 * not valid UTF-8; the constructor passes the context and opcode straight to BaseHolder2.
 */
package app.media;

public final class Utf8TextFrame extends BaseHolder2 {

    public Utf8TextFrame(ViewContext mainco, int opcode) {
        super(mainco, opcode);
    }

    @Override
    public final void validate() throws CloseCodeException {
        if (!CharsetUtils.isValidUtf8(this.payload)) {
            throw new CloseCodeException(1007, "Received text is no valid utf8 string!");
        }
    }
}
