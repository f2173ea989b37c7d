package app.media;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Strict UTF-8 checks for WebSocket text: malformed input is reported, not replaced.
 */
public final class CharsetUtils {
    public static final CodingErrorAction codingErrorAction = CodingErrorAction.REPORT;

    /**
     * True when the bytes from position to limit are valid UTF-8; the position is left unchanged.
     */
    public static boolean isValidUtf8(ByteBuffer data) {
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
        decoder.onMalformedInput(codingErrorAction);
        decoder.onUnmappableCharacter(codingErrorAction);
        try {
            decoder.decode(data.duplicate());
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }
}
