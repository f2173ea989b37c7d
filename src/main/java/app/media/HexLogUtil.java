/*
 * Prepares log text for command packets, skipping four command codes; for the rest it looks up the
 * command name and, when no text is passed, also renders the payload as hex.
 */
package app.media;

public final class HexLogUtil {
    static {
        Args.forTag(HexLogUtil.class.getSimpleName());
    }

    public static void logPacket(CommandPacket packetFrame, String str) {
        byte command = packetFrame.command;
        CounterSet state = AppState.counters;
        if (command == 0x19 || command == 0x17) {
            return;
        }
        if (command == 0x44 || command == 0x43) {
            return;
        }
        if (str == null) {
            CommandParser.commandName(command);
            byte[] payload = packetFrame.payload;
            toHexString(payload.length, payload);
        } else {
            CommandParser.commandName(command);
        }
    }

    public static String toHexString(int length, byte[] bytes) {
        // Each byte adds a space and two lowercase hex digits, e.g. 0x0a, 0xff gives " 0a ff";
        // length must not exceed the array size.
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; ++i) {
            sb.append(String.format(" %02x", bytes[i]));
        }
        return sb.toString();
    }
}
