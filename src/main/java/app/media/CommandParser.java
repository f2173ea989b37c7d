/*
 * Decodes response frames whose byte 0 holds a command code, whose payload of dataSize bytes
 * starts at byte 3 and whose next byte is an additive checksum. parseResponse checks the length
 * and the checksum, then branches on the caller's code. Parameter, profile-name and PID frames are
 * written field by field into objects reached through AppState.node. Real-time frames may install
 * a new CounterSet in AppState.counters, and version frames are checked by parseVersionInfo. Most
 * branches end by posting a message on the given Handler whose what value tells the receiver which
 * data changed.
 */
package app.media;

import android.os.Handler;

import java.io.UnsupportedEncodingException;

/**
 * Has only static members and keeps no instance state, so every decoded value lands in AppState
 * objects shared with the rest of the program.
 */
public final class CommandParser {
    static {
        LogTag.create(CommandParser.class.getSimpleName());
    }

    /**
     * Lookup table that commandName scans in array order. When two entries share a code, as the
     * two with 67 do, the earlier label wins. The (byte) -1 entry matches a received 0xFF.
     */
    public static final CommandCode[] commands = new CommandCode[]{
            new CommandCode((byte) 20, "CMD_BOARD_INFO_3"),
            new CommandCode((byte) 21, "CMD_READ_PARAMS_3"),
            new CommandCode((byte) 22, "CMD_WRITE_PARAMS_3"),
            new CommandCode((byte) 23, "CMD_REALTIME_DATA_3"),
            new CommandCode((byte) 24, "CMD_SELECT_IMU_3"),
            new CommandCode((byte) 25, "CMD_REALTIME_DATA_4"),
            new CommandCode((byte) 28, "CMD_READ_PROFILE_NAMES"),
            new CommandCode((byte) 29, "CMD_WRITE_PROFILE_NAMES"),
            new CommandCode((byte) -1, "CMD_ERROR"),
            new CommandCode((byte) 33, "CMD_READ_PARAMS_EXT"),
            new CommandCode((byte) 34, "CMD_WRITE_PARAMS_EXT"),
            new CommandCode((byte) 35, "CMD_AUTO_PID"),
            new CommandCode((byte) 43, "CMD_READ_ADJ_VARS_CFG"),
            new CommandCode((byte) 44, "CMD_WRITE_ADJ_VARS_CFG"),
            new CommandCode((byte) 45, "CMD_API_VIRT_CH_CONTROL"),
            new CommandCode((byte) 62, "CMD_READ_PARAMS_EXT2"),
            new CommandCode((byte) 63, "CMD_WRITE_PARAMS_EXT2"),
            new CommandCode((byte) 65, "CMD_CALIBRATE_ACCELEROMETER"),
            new CommandCode((byte) 67, "CMD_CONTROL_GIMBAL_MOVEMENT"),
            new CommandCode((byte) 67, "CMD_CONFIRM"),
            new CommandCode((byte) 68, "CMD_REQUEST_RT_DATA"),
            new CommandCode((byte) 69, "CMD_EXECUTE_MENU"),
            new CommandCode((byte) 71, "CMD_CALIBRATE_EXT_FC_GAINS"),
            new CommandCode((byte) 77, "CMD_SWITCH_MOTORS_ON"),
            new CommandCode((byte) 79, "CMD_CALIBRATE_FOLLOW_OFFSET"),
            new CommandCode((byte) 80, "CMD_CALIBRATE_POLES_AND_DIRECTION"),
            new CommandCode((byte) 82, "CMD_READ_PROFILE"),
            new CommandCode((byte) 86, "CMD_VERSION"),
            new CommandCode((byte) 90, "CMD_CONTROL_CONFIG"),
            new CommandCode((byte) 103, "CMD_CALIBRATE_GYRO"),
            new CommandCode((byte) 109, "CMD_SWITCH_MOTORS_OFF"),
            new CommandCode((byte) 114, "CMD_RESET_DEVICE")
    };

    /**
     * Linear scan returning the first label whose code matches. With no match, the code is
     * formatted as two lowercase hex digits, so 10 gives "CMD_0a". A code of 67 always yields
     * CMD_CONTROL_GIMBAL_MOVEMENT because that entry comes before CMD_CONFIRM.
     */
    public static String commandName(byte code) {
        int i = 0;
        while (true) {
            CommandCode[] commandCodes = commands;
            // Reached only after every entry has been compared, so the hex fallback never hides a
            // listed code.
            if (i >= commandCodes.length) {
                return String.format("CMD_%02x", code);
            }
            CommandCode command = commandCodes[i];
            if (command.code == code) {
                return command.label;
            }
            i++;
        }
    }

    /**
     * Joins two little-endian bytes into a signed 16-bit value: b1 keeps its sign through the
     * shift, while b0 is masked to 0..255. Bytes 0x34, 0x12 give 0x1234 = 4660, and 0xFF, 0xFF
     * give -256 + 255 = -1, so results lie in -32768..32767.
     */
    public static int decodeWordLe(byte b0, byte b1) {
        return (b1 << 8) + (b0 & 0xff);
    }

    /**
     * Same byte order, but both bytes are masked, so results lie in 0..65535 and 0xFF, 0xFF gives
     * 65535 rather than -1. The item7, values7, values10, item18 and setting3 reads use this form.
     */
    public static int decodeWordLeUnsigned(byte b0, byte b1) {
        return (b0 & 0xff) + ((b1 & 0xff) << 8);
    }

    /**
     * Validates and dispatches one received frame. code selects the branch, bytes must hold the
     * whole frame including the header and the checksum, and dataSize counts payload bytes only. A
     * checksum mismatch drops the frame silently, and a layout mismatch throws ProtocolException.
     * Reads outside the try blocks can instead let an IndexOutOfBoundsException propagate.
     */
    public static void parseResponse(int code, byte[] bytes, int dataSize, Handler parserHandler) throws ProtocolException {
        // Index of the checksum byte, which follows three header bytes and the payload. For
        // dataSize 18, the payload is bytes 3..20 and the checksum sits at 21.
        int frameEnd = dataSize + 3;
        // The checksum byte at frameEnd must exist, so bytes.length must be at least dataSize + 4;
        // a buffer exactly dataSize + 3 long is rejected.
        if (frameEnd >= bytes.length) {
            throw new ProtocolException("Wrong frame format: " + dataSize + " data bytes in " + bytes.length + " bytes");
        }
        int checksumIndex = 3;
        int expectedChecksum = 0;
        // Sums the payload as signed Java bytes. Only the low eight bits matter after the mask
        // below, so this matches the unsigned sum modulo 256. Payload 0x10, 0xF0 sums to 16 +
        // (-16) = 0, and the unsigned sum 256 is also 0 mod 256, so the checksum byte must be
        // 0x00.
        for (; checksumIndex < frameEnd; checksumIndex++) {
            expectedChecksum += bytes[checksumIndex];
        }
        // The remainder is negative when the signed sum is negative. The & 0xff in the comparison
        // maps it back into 0..255, so -3 becomes 253.
        expectedChecksum %= 256;

        // The loop leaves checksumIndex equal to frameEnd, so this is the byte just past the
        // payload.
        byte actualChecksum = bytes[checksumIndex];
        if ((expectedChecksum & 0xff) != (actualChecksum & 0xff)) {
            // A corrupt frame produces no exception, no error count and no Handler message.
            return;
        }

        byte newInt;
        byte[] handshakeBytes;
        NamedNode messages;

        // CMD_BOARD_INFO_3 needs a non-null AppState.marker, which nothing in this class assigns,
        // and a payload of exactly 69 bytes, since dataSize + 3 must be 72. The existing marker
        // object, not newly parsed data, is posted with what 20.
        if (code == 20) {
            EmptyMarker versionInfo = AppState.marker;
            byte[] v3Bytes = new byte[9];
            try {
                // The copy runs before the null check, so a buffer too short for bytes 3..11
                // reports a bounds error even when the marker is also missing.
                System.arraycopy(bytes, 3, v3Bytes, 0, 9);
                if (versionInfo == null) {
                    throw new ProtocolException("Command CMD_BOARD_INFO_3 can't be parsed before CMD_BOARD_INFO");
                }
                handshakeBytes = new byte[12];
                // Bytes 12..23 are copied. arraycopy throws IndexOutOfBoundsException if the
                // buffer ends earlier, and the catch below turns that into ProtocolException.
                System.arraycopy(bytes, 12, handshakeBytes, 0, 12);

                if (dataSize + 3 != 72) {
                    throw new ProtocolException("Wrong parseVersionInfo_v3 format: left " + (dataSize - 72) + " bytes");
                }
            } catch (IndexOutOfBoundsException boundsException) {
                // This message reports dataSize - 3 as the remainder, while the size mismatch
                // above reports dataSize - 72.
                throw new ProtocolException("Wrong parseVersionInfo_v3 format: left " + (dataSize - 3) + " bytes");
            }
            parserHandler.obtainMessage(20, versionInfo).sendToTarget();

        } else if (code == 21) {
            // parseDeviceParams chooses its layout from bytes[0], not from code, so its extended
            // block is read only when that byte is also 21. Success posts what 41 with no object.
            parseDeviceParams(dataSize, bytes);
            ParamSet params = AppState.node.params;
            parserHandler.obtainMessage(41).sendToTarget();
        } else {
            // 23 and 25 go straight to the real-time decoder after this chain. Inside the chain,
            // 68 is the only code that leaves without returning, and any unmatched code returns
            // without posting anything.
            if (code != 23 && code != 25) {
                if (code == 28) {
                    // CMD_READ_PROFILE_NAMES fills five rowNames slots, so rowNames needs at least
                    // five elements.
                    messages = AppState.node;
                    // Name k is read from bytes k*48+3 to k*48+50, after the three header bytes,
                    // so the five names need 240 payload bytes.
                    for (int charIndex = 0; charIndex < 5; charIndex++) {
                        handshakeBytes = new byte[48];
                        System.arraycopy(bytes, 3 + charIndex * 48, handshakeBytes, 0, 48);
                        String name = null;

                        try {
                            // Decodes the 48 bytes as UTF-8 and trims leading and trailing
                            // characters up to space, which takes off zero padding. It then
                            // deletes every run that is not a letter or decimal digit, including
                            // spaces inside the name, so "My Cam 1" followed by zeros becomes
                            // "MyCam1".
                            String raw = new String(handshakeBytes, "UTF-8");
                            name = raw.trim().replaceAll("[^\\p{L}\\p{Nd}]+", "");
                        } catch (UnsupportedEncodingException e) {
                            e.getMessage();
                            name = null;
                        }

                        if (name.equals("")) {
                            name = null;
                        }

                        ObservableValue<String>[] names = messages.rowNames;
                        // An empty result falls back to a 1-based default, so slot 0 shows
                        // "Profile 1" and slot 4 shows "Profile 5".
                        if (name != null && !name.isEmpty()) {
                            names[charIndex].set(name);
                        } else {
                            names[charIndex].set("Profile " + new Integer(charIndex + 1).toString());
                        }
                    }

                    // what 10 with a null object is posted after all five names have been
                    // replaced.
                    parserHandler.obtainMessage(10, null).sendToTarget();
                    return;
                }

                // CMD_READ_PARAMS_EXT reads a fixed layout into the three ParamEntry objects and
                // the ParamSet arrays. Counted as below, a well-formed frame ends at index 107,
                // and the closing check requires that to equal frameEnd, which means dataSize 104.
                if (code == 33) {
                    ParamSet.ParamEntry[] entries = new ParamSet.ParamEntry[3];
                    messages = AppState.node;
                    int step = 0;
                    newInt = bytes[0];
                    // Byte 3 is read and discarded, so field data begins at index 4.
                    newInt = bytes[3];
                    ParamSet params = messages.params;
                    // entries fixes the order entry1, entry2, entry3, and every three-step loop
                    // below follows that order.
                    entries[0] = params.entry1;
                    entries[1] = params.entry2;
                    entries[2] = params.entry3;

                    // a failed read ends parsing of the frame
                    int i = 4;
                    while (step < 3) {
                        try {
                            // Masked to 0..255 before storing; the three item1 bytes occupy 4..6.
                            entries[step].item1.set(bytes[i] & 0xff);
                            ++step;
                            ++i;
                        } catch (IndexOutOfBoundsException e) {
                            throw new ProtocolException("Wrong updateDeviceParamsExt format: left " + (dataSize - i) + " bytes");
                        }
                    }

                    step = 0;
                    while (step < 3) {
                        Integer value = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue = entries[step].item2;
                        // setAndSum receives step and 1, and its result becomes the new step, so
                        // the loop ends only because that result moves step forward by one. The
                        // item1..item6 groups together take 18 bytes, 4..21. These reads have no
                        // try, so a short buffer surfaces as a raw IndexOutOfBoundsException.
                        step = ConfigurableHelper.setAndSum(value, observableValue, step, 1);
                        ++i;
                    }

                    step = 0;
                    while (step < 3) {
                        Integer value = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue = entries[step].item3;
                        step = ConfigurableHelper.setAndSum(value, observableValue, step, 1);
                        ++i;
                    }

                    step = 0;
                    while (step < 3) {
                        Integer value = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue = entries[step].item4;
                        step = ConfigurableHelper.setAndSum(value, observableValue, step, 1);
                        ++i;
                    }

                    step = 0;
                    while (step < 3) {
                        Integer value = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue = entries[step].item5;
                        step = ConfigurableHelper.setAndSum(value, observableValue, step, 1);
                        ++i;
                    }

                    step = 0;
                    while (step < 3) {
                        Integer value = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue = entries[step].item6;
                        step = ConfigurableHelper.setAndSum(value, observableValue, step, 1);
                        ++i;
                    }

                    step = 0;
                    while (step < 3) {
                        // Two bytes per entry, low byte first and unsigned, at 22..27, so bytes
                        // 0x10, 0x27 give 10000. i moves past both bytes before the decode, which
                        // is why the high byte is read at i - 1.
                        ObservableValue<Integer> observableValue = entries[step].item7;
                        byte item = bytes[i];
                        i += 2;
                        try {
                            Integer value = CommandParser.decodeWordLeUnsigned(item, bytes[i - 1]);
                            observableValue.set(value);
                            step++;
                        } catch (IndexOutOfBoundsException e) {
                            throw new ProtocolException("Wrong updateDeviceParamsExt format: left " + (dataSize - i) + " bytes");
                        }
                    }

                    step = 0;
                    while (step < 3) {
                        Integer value = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue = entries[step].item8;
                        step = ConfigurableHelper.setAndSum(value, observableValue, step, 1);
                        ++i;
                    }

                    // Fixed 39-byte block starting at i, index 31 in a well-formed frame. It
                    // begins with three signed words each for values1 and values2, i.e. the first
                    // 12 bytes.
                    int value1 = decodeWordLe(bytes[i], bytes[i + 1]);
                    int value2 = decodeWordLe(bytes[i + 2], bytes[i + 3]);
                    int value3 = decodeWordLe(bytes[i + 4], bytes[i + 5]);
                    params.values1[0] = value1;
                    params.values1[1] = value2;
                    params.values1[2] = value3;
                    int value12 = decodeWordLe(bytes[i + 6], bytes[i + 7]);
                    int value22 = decodeWordLe(bytes[i + 8], bytes[i + 9]);
                    int value32 = decodeWordLe(bytes[i + 10], bytes[i + 11]);
                    params.values2[0] = value12;
                    params.values2[1] = value22;
                    params.values2[2] = value32;
                    // values3..values5 take unsigned bytes i + 12..i + 20, and the bytes at i + 21
                    // and i + 22 are read and dropped.
                    params.values3[0] = bytes[i + 12] & 0xff;
                    params.values3[1] = bytes[i + 13] & 0xff;
                    params.values3[2] = bytes[i + 14] & 0xff;
                    params.values4[0] = bytes[i + 15] & 0xff;
                    params.values4[1] = bytes[i + 16] & 0xff;
                    params.values4[2] = bytes[i + 17] & 0xff;
                    params.values5[0] = bytes[i + 18] & 0xff;
                    params.values5[1] = bytes[i + 19] & 0xff;
                    params.values5[2] = bytes[i + 20] & 0xff;
                    byte newByte03 = bytes[i + 21];
                    byte newByte13 = bytes[i + 22];
                    params.getClass();
                    Integer value13 = 0xff & bytes[i + 23];
                    ObservableValue<Integer> observableValue = params.setting1;
                    // setting1 comes from i + 23. The returned offset, i + 25, serves as the
                    // middle index for values6, which is read from i + 24..i + 26.
                    int offset25 = ConfigurableHelper.setAndSum(value13, observableValue, i, 25);
                    params.values6[0] = bytes[i + 24] & 0xff;
                    params.values6[1] = bytes[offset25] & 0xff;
                    params.values6[2] = bytes[i + 26] & 0xff;
                    // values7 holds three unsigned words at i + 27..i + 32.
                    int value14 = decodeWordLeUnsigned(bytes[i + 27], bytes[i + 28]);
                    int value23 = decodeWordLeUnsigned(bytes[i + 29], bytes[i + 30]);
                    int value33 = decodeWordLeUnsigned(bytes[i + 31], bytes[i + 32]);
                    params.values7[0] = value14;
                    params.values7[1] = value23;
                    params.values7[2] = value33;
                    byte newByte05 = bytes[i + 33];
                    byte newByte15 = bytes[i + 34];
                    byte newByte24 = bytes[i + 35];
                    // values8 and values9 keep the raw signed bytes, so 0xFF is stored as -1,
                    // unlike the masked values3..values6.
                    params.values8[0] = newByte05;
                    params.values8[1] = newByte15;
                    params.values8[2] = newByte24;
                    byte newByte06 = bytes[i + 36];
                    byte newByte16 = bytes[i + 37];
                    byte newByte25 = bytes[i + 38];
                    // Moves past the 39-byte block, from 31 to 70.
                    i += 39;
                    params.values9[0] = newByte06;
                    params.values9[1] = newByte16;
                    params.values9[2] = newByte25;

                    step = 0;
                    while (step < 3) {
                        byte item = bytes[i];
                        ObservableValue<Integer> itemValue = entries[step].item9;
                        // item9..item11 receive the raw byte rather than a masked Integer, so
                        // values above 127 arrive as negatives. The three groups take 70..78.
                        step = ConfigurableHelper.setAndSum(item, itemValue, step, 1);
                        ++i;
                    }

                    step = 0;
                    while (step < 3) {
                        byte item = bytes[i];
                        ObservableValue<Integer> itemValue = entries[step].item10;
                        step = ConfigurableHelper.setAndSum(item, itemValue, step, 1);
                        ++i;
                    }

                    step = 0;
                    while (step < 3) {
                        byte item = bytes[i];
                        ObservableValue<Integer> itemValue = entries[step].item11;
                        step = ConfigurableHelper.setAndSum(item, itemValue, step, 1);
                        ++i;
                    }

                    Integer value0 = 0xff & bytes[i];
                    // setting2 is read at i, 79. The returned offset i + 2 supplies the high byte
                    // of the first values10 word, so the values10 words occupy i + 1..i + 6.
                    int offset2 = ConfigurableHelper.setAndSum(value0, params.setting2, i, 2);
                    int value15 = decodeWordLeUnsigned(bytes[i + 1], bytes[offset2]);
                    int value24 = decodeWordLeUnsigned(bytes[i + 3], bytes[i + 4]);
                    int value34 = decodeWordLeUnsigned(bytes[i + 5], bytes[i + 6]);
                    params.values10[0] = value15;
                    params.values10[1] = value24;
                    params.values10[2] = value34;
                    params.values11[0] = bytes[i + 7] & 0xff;
                    params.values11[1] = bytes[i + 8] & 0xff;
                    params.values11[2] = bytes[i + 9] & 0xff;
                    int value16 = 0xff & bytes[i + 10];
                    int value25 = 0xff & bytes[i + 11];
                    int value35 = 0xff & bytes[i + 12];
                    // Consumes 13 bytes: setting2, six for values10, then three each for values11
                    // and values12. i moves from 79 to 92.
                    i += 13;
                    params.values12[0] = value16;
                    params.values12[1] = value25;
                    params.values12[2] = value35;

                    step = 0;
                    while (step < 3) {
                        Integer value4 = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue4 = entries[step].item12;
                        // item12 and item13 take 92..97.
                        step = ConfigurableHelper.setAndSum(value4, observableValue4, step, 1);
                        ++i;
                    }

                    step = 0;
                    while (step < 3) {
                        Integer value4 = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue4 = entries[step].item13;
                        step = ConfigurableHelper.setAndSum(value4, observableValue4, step, 1);
                        ++i;
                    }

                    // Four bytes are skipped before setting3, an unsigned word at i + 4, i + 5,
                    // which brings i from 98 to 104.
                    byte newByte07 = bytes[i];
                    params.getClass();
                    byte newByte17 = bytes[i + 1];
                    params.getClass();
                    byte newByte26 = bytes[i + 2];
                    params.getClass();
                    byte newByte34 = bytes[i + 3];
                    params.getClass();
                    ObservableValue<Integer> observableValue2 = params.setting3;
                    Integer value26 = decodeWordLeUnsigned(bytes[i + 4], bytes[i + 5]);
                    i += 6;
                    observableValue2.set(value26);

                    step = 0;
                    while (step < 3) {
                        Integer value4 = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue4 = entries[step].item14;
                        step = ConfigurableHelper.setAndSum(value4, observableValue4, step, 1);
                        ++i;
                    }

                    // This equals i == dataSize + 3 == frameEnd: every payload byte must have been
                    // consumed, no more and no fewer. After item14 at 104..106, i is 107, so
                    // dataSize must be 104.
                    if (dataSize + 2 != i - 1) {
                        throw new ProtocolException("Wrong updateDeviceParamsExt format: left " + (dataSize - (i - 1)) + " bytes");
                    } else {
                        ParamSet current = AppState.node.params;
                        // what 38 is posted only after the size check. The fields above are
                        // written as they are read, so a failed check leaves them partly updated.
                        parserHandler.obtainMessage(38).sendToTarget();
                    }

                    return;
                }

                // CMD_AUTO_PID reads three groups of three unsigned bytes into item15..item17.
                // Reading starts right at the first payload byte, index 3, so i ends at 12.
                if (code == 35) {
                    ParamSet.ParamEntry[] entries = new ParamSet.ParamEntry[3];
                    ParamSet params = AppState.node.params;
                    entries[0] = params.entry1;
                    entries[1] = params.entry2;
                    entries[2] = params.entry3;
                    int step = 0;

                    // a failed read ends parsing of the frame
                    int i = 3;
                    while (step < 3) {
                        try {
                            entries[step].item15.set(bytes[i] & 0xff);
                            ++step;
                            ++i;
                        } catch (IndexOutOfBoundsException e) {
                            throw new ProtocolException("Wrong updateAutoPID format: left " + (dataSize - i) + " bytes");
                        }
                    }

                    step = 0;
                    while (step < 3) {
                        Integer value = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue = entries[step].item16;
                        step = ConfigurableHelper.setAndSum(value, observableValue, step, 1);
                        ++i;
                    }

                    step = 0;
                    while (step < 3) {
                        Integer value = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue = entries[step].item17;
                        step = ConfigurableHelper.setAndSum(value, observableValue, step, 1);
                        ++i;
                    }

                    // Exactly 48 payload bytes must remain unread after the nine parsed. frameEnd
                    // must be 60, so dataSize must be 57.
                    if (frameEnd != i + 48) {
                        throw new ProtocolException("Wrong updateAutoPID format: left " + (dataSize - (i + 48)) + " bytes");
                    } else {
                        ParamSet current = AppState.node.params;
                        parserHandler.obtainMessage(35).sendToTarget();
                    }

                    return;
                }

                // CMD_READ_ADJ_VARS_CFG reads one 6-byte record per slot, then one 4-byte record
                // per row, then skips 8 bytes. Unlike the other branches, reading starts at index
                // 1.
                if (code == 43) {
                    messages = AppState.node;
                    int paramIndex = 0;
                    byte newByte = bytes[0];
                    ParamSet params = messages.params;
                    ParamSet.ParamSlot[] slots = params.slots;

                    // a failed read ends parsing of the frame
                    int i = 1;
                    while (paramIndex < slots.length) {
                        ParamSet.ParamSlot paramSlot;
                        try {
                            paramSlot = slots[paramIndex];
                            paramSlot.slotSetting1.set(0xff & bytes[i]);
                        } catch (IndexOutOfBoundsException e) {
                            throw new ProtocolException("Wrong updateDeviceParams format: left " + (dataSize - i) + " bytes");
                        }

                        try {
                            paramSlot.slotSetting2.set(0xff & bytes[i + 1]);
                            paramSlot.slotSetting3.set(0xff & bytes[i + 2]);
                        } catch (IndexOutOfBoundsException e) {
                            throw new ProtocolException("Wrong updateDeviceParams format: left " + (dataSize - i) + " bytes");
                        }

                        // Slot settings 1..6 sit at i..i + 5. next moves from i + 4 to i + 6 only
                        // after slotSetting5 is stored, and i takes it after slotSetting6, so each
                        // slot spans six bytes.
                        int next = i + 4;
                        try {
                            paramSlot.slotSetting4.set(0xff & bytes[i + 3]);
                            paramSlot.slotSetting5.set(0xff & bytes[next]);
                            next = i + 6;
                            paramSlot.slotSetting6.set(0xff & bytes[i + 5]);
                            paramIndex++;
                        } catch (IndexOutOfBoundsException e) {
                            throw new ProtocolException("Wrong updateDeviceParams format: left " + (dataSize - i) + " bytes");
                        }
                        i = next;
                    }

                    ParamSet.ParamRow[] rows = params.rows;
                    int rowIndex = 0;
                    while (rowIndex < rows.length) {
                        ParamSet.ParamRow paramRow = rows[rowIndex];
                        Integer value = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue = paramRow.rowSetting1;
                        // Row layout: rowSetting1 at i, rowSetting2 at i + 1, rowSetting3 at
                        // offset2 (i + 2), rowSetting4 at offset3 (i + 3), after which i advances
                        // to i + 4. A row starting at 10 uses bytes 10..13, and the next row
                        // starts at 14.
                        int offset2 = ConfigurableHelper.setAndSum(value, observableValue, i, 2);
                        Integer value0 = 0xff & bytes[i + 1];
                        ObservableValue<Integer> observableValue3 = paramRow.rowSetting2;
                        int offset3 = ConfigurableHelper.setAndSum(value0, observableValue3, i, 3);
                        Integer value18 = 0xff & bytes[offset2];
                        ObservableValue<Integer> observableValue5 = paramRow.rowSetting3;
                        i = ConfigurableHelper.setAndSum(value18, observableValue5, i, 4);
                        Integer value27 = 0xff & bytes[offset3];
                        // rowIndex also advances through setAndSum, once per row.
                        rowIndex = ConfigurableHelper.setAndSum(value27, paramRow.rowSetting4, rowIndex, 1);
                    }

                    i += 8;
                    // With s slots and r rows, i reaches 1 + 6s + 4r + 8, which must equal
                    // dataSize + 1. For example, 2 slots and 3 rows give 33, so dataSize must be
                    // 32.
                    if (dataSize + 1 != i) {
                        throw new ProtocolException("Wrong updateDeviceParams format: left " + (dataSize - i) + " bytes");
                    } else {
                        ParamSet current = AppState.node.params;
                        // what 39 is posted with both int arguments zero.
                        parserHandler.obtainMessage(39, 0, 0).sendToTarget();
                    }

                    return;
                }

                // CMD_READ_PARAMS_EXT2 reads two 8-byte pair records from index 4, with byte 3
                // skipped. Then come three unsigned words for item18, three bytes each for item19
                // and item20, and a 25-byte block. Unlike CMD_READ_PARAMS_EXT, the final index is
                // not compared with frameEnd here.
                if (code == 62) {
                    ParamSet.ParamPair[] pairs = new ParamSet.ParamPair[2];
                    ParamSet.ParamEntry[] entries = new ParamSet.ParamEntry[3];
                    messages = AppState.node;
                    newInt = bytes[0];
                    newInt = bytes[3];
                    ParamSet params = messages.params;
                    entries[0] = params.entry1;
                    entries[1] = params.entry2;
                    entries[2] = params.entry3;
                    pairs[0] = params.pair1;
                    pairs[1] = params.pair2;
                    int step = 0;

                    // a failed read ends parsing of the frame
                    int i = 4;
                    while (step < 2) {
                        ParamSet.ParamPair paramPair = pairs[step];
                        Integer value = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue = paramPair.pairSetting1;
                        // pairSetting1..pairSetting4 sit at i..i + 3 and pairSetting5 at i + 4.
                        // offset2 is used first as i + 2 and then reset to i + 4.
                        int offset2 = ConfigurableHelper.setAndSum(value, observableValue, i, 2);
                        int next;

                        try {
                            paramPair.pairSetting2.set(0xff & bytes[i + 1]);
                            paramPair.pairSetting3.set(0xff & bytes[offset2]);
                            offset2 = i + 4;
                            paramPair.pairSetting4.set(0xff & bytes[i + 3]);
                            next = i + 5;
                        } catch (IndexOutOfBoundsException e) {
                            throw new ProtocolException("Wrong updateDeviceParamsExt2 format: left " + (dataSize - i) + " bytes");
                        }

                        try {
                            paramPair.pairSetting5.set(0xff & bytes[offset2]);
                            step++;
                            // next + 3 equals i + 8, so three bytes are skipped after each pair.
                            // Pairs start at 4 and 12, leaving i at 20.
                            i = next + 3;
                        } catch (IndexOutOfBoundsException e) {
                            throw new ProtocolException("Wrong updateDeviceParamsExt2 format: left " + (dataSize - i) + " bytes");
                        }
                    }

                    // Three unsigned 16-bit words, low byte first, at 20..25 in a well-formed
                    // frame. The item19 and item20 bytes then take 26..31.
                    for (step = 0; step < 3; step++) {
                        ObservableValue<Integer> observableValue = entries[step].item18;
                        byte low = bytes[i];
                        i += 2;
                        Integer num0 = decodeWordLeUnsigned(low, bytes[i - 1]);
                        observableValue.set(num0);
                    }

                    step = 0;
                    while (step < 3) {
                        Integer value19 = 0xff & bytes[i];
                        ObservableValue<Integer> observableValue19 = entries[step].item19;
                        step = ConfigurableHelper.setAndSum(value19, observableValue19, step, 1);
                        ++i;
                    }

                    step = 0;
                    while (step < entries.length) {
                        Integer value = (0xff & bytes[i]);
                        ObservableValue<Integer> observableValue20 = entries[step].item20;
                        step = ConfigurableHelper.setAndSum(value, observableValue20, step, 1);
                        ++i;
                    }

                    // The 25-byte block has setting4 at i, skips i + 1 and i + 2, and holds three
                    // signed words each for values13 (i + 3..i + 8) and values14 (i + 9..i + 14).
                    // After four skipped bytes, values15 sits at i + 19..i + 24.
                    ObservableValue<Integer> observableValue5 = params.setting4;
                    Integer value = (0xff & bytes[i]);
                    int offset2 = ConfigurableHelper.setAndSum(value, observableValue5, i, 2);
                    byte newByte08 = bytes[i + 1];
                    params.getClass();
                    byte newByte18 = bytes[offset2];
                    params.getClass();
                    int value20 = decodeWordLe(bytes[i + 3], bytes[i + 4]);
                    int value28 = decodeWordLe(bytes[i + 5], bytes[i + 6]);
                    int value36 = decodeWordLe(bytes[i + 7], bytes[i + 8]);
                    params.values13[0] = value20;
                    params.values13[1] = value28;
                    params.values13[2] = value36;
                    int value29 = decodeWordLe(bytes[i + 9], bytes[i + 10]);
                    int value37 = decodeWordLe(bytes[i + 11], bytes[i + 12]);
                    int value44 = decodeWordLe(bytes[i + 13], bytes[i + 14]);
                    params.values14[0] = value29;
                    params.values14[1] = value37;
                    params.values14[2] = value44;
                    byte newByte09 = bytes[i + 15];
                    byte newByte19 = bytes[i + 16];
                    params.getClass();
                    byte newByte28 = bytes[i + 17];
                    params.getClass();
                    byte newByte36 = bytes[i + 18];
                    params.getClass();
                    int value30 = decodeWordLe(bytes[i + 19], bytes[i + 20]);
                    int value31 = decodeWordLe(bytes[i + 21], bytes[i + 22]);
                    int value39 = decodeWordLe(bytes[i + 23], bytes[i + 24]);
                    params.values15[0] = value30;
                    params.values15[1] = value31;
                    params.values15[2] = value39;
                    ParamSet current = AppState.node.params;
                    // what 40 is posted once the block is read; i is not advanced because nothing
                    // is read after it.
                    parserHandler.obtainMessage(40).sendToTarget();
                    return;
                }

                if (code == 82) {
                    // CMD_READ_PROFILE reuses parseDeviceParams. Because that method chooses its
                    // layout from bytes[0], a frame whose byte 0 is 82 gets the shorter layout
                    // without the extended block. Success posts what 1.
                    parseDeviceParams(dataSize, bytes);
                    ParamSet params = AppState.node.params;
                    parserHandler.obtainMessage(1).sendToTarget();
                    return;
                }

                if (code == 86) {
                    // For CMD_VERSION, a payload of exactly 18 bytes posts what 0 with a fresh
                    // EmptyMarker. A ProtocolException posts what -3 and adds one to countB for
                    // this code instead, while any other exception ends the branch with no message
                    // at all.
                    try {
                        EmptyMarker versionInfo = parseVersionInfo(dataSize, bytes);
                        parserHandler.obtainMessage(0, versionInfo).sendToTarget();
                    } catch (ProtocolException protocolException) {
                        protocolException.getMessage();
                        parserHandler.obtainMessage(-3, 0, 0).sendToTarget();
                        ErrorStats.forCommand(code).countB.incrementAndGet();
                    } catch (Exception exception) {
                        exception.getMessage();
                    }

                    return;
                }

                if (code == 114) {
                    // CMD_RESET_DEVICE carries nothing to parse; only what 114 is posted.
                    parserHandler.obtainMessage(114).sendToTarget();
                    return;
                }

                if (code == 67) {
                    // Code 67 forwards the first payload byte as arg1. The int cast sign-extends
                    // it, so 0xFF arrives as -1.
                    parserHandler.obtainMessage(3, (int) bytes[3], 0).sendToTarget();
                    return;
                }

                // Only 68 passes this point; it joins 23 and 25 in the real-time decoder below.
                if (code != 68) {
                    return;
                }
            }

            // A real-time frame with an empty payload adds one to countA for its code and posts
            // nothing.
            if (dataSize <= 0) {
                ErrorStats.forCommand(code).countA.incrementAndGet();
                return;
            }

            CounterSet v = null;
            CounterSet.Counter[] counterValues = new CounterSet.Counter[3];
            // A fresh CounterSet is built and installed only if the whole frame passes; until then
            // AppState.counters keeps the previous set.
            CounterSet cv = new CounterSet();
            // Byte 0, not code, selects the longer layout further down when it equals 25.
            newInt = bytes[0];
            // The per-counter order is third, first, second, and each per-counter loop below
            // follows it.
            counterValues[0] = cv.third;
            counterValues[1] = cv.first;
            counterValues[2] = cv.second;

            // the per-axis values are only read, not stored
            byte newValue;

            int paramIndex = 0;
            int i = 3;
            // Three 4-byte groups from index 3. next moves from i + 2 to i + 4 only once the inner
            // reads succeed, so i ends at 15. Only this loop turns a short buffer into
            // ProtocolException.
            while (paramIndex < 3) {
                CounterSet.Counter counterValue = counterValues[paramIndex];
                newValue = bytes[i];
                int next = i + 2;
                try {
                    newValue = bytes[i + 1];
                    counterValue.getClass();
                    newValue = bytes[next];
                    next = i + 4;
                    newValue = bytes[i + 3];
                    paramIndex++;
                } catch (IndexOutOfBoundsException e) {
                    throw new ProtocolException("Wrong parseRealTimeData format: left " + (dataSize - i) + " bytes");
                }
                i = next;
            }

            // Eight bytes are skipped, taking i from 15 to 23.
            newValue = bytes[i];
            newValue = bytes[i + 1];
            newValue = bytes[i + 2];
            newValue = bytes[i + 3];
            newValue = bytes[i + 4];
            newValue = bytes[i + 5];
            newValue = bytes[i + 6];
            newValue = bytes[i + 7];
            i += 8;

            // Three 2-byte groups take i from 23 to 29.
            for (paramIndex = 0; paramIndex < 3; paramIndex++) {
                CounterSet.Counter counterValue = counterValues[paramIndex];
                newValue = bytes[i];
                newValue = bytes[i + 1];
                i += 2;
                counterValue.getClass();
            }

            // Six more bytes take i from 29 to 35.
            newValue = bytes[i];
            newValue = bytes[i + 1];
            newValue = bytes[i + 2];
            newValue = bytes[i + 3];
            cv.third.getClass();
            newValue = bytes[i + 4];
            newValue = bytes[i + 5];
            i += 6;
            cv.first.getClass();

            // This and the next two loops each cover three 2-byte groups, moving i from 35 to 53.
            for (paramIndex = 0; paramIndex < 3; paramIndex++) {
                CounterSet.Counter counterValue = counterValues[paramIndex];
                newValue = bytes[i];
                newValue = bytes[i + 1];
                i += 2;
                counterValue.getClass();
            }

            for (paramIndex = 0; paramIndex < 3; paramIndex++) {
                CounterSet.Counter counterValue = counterValues[paramIndex];
                newValue = bytes[i];
                newValue = bytes[i + 1];
                i += 2;
                counterValue.getClass();
            }

            for (paramIndex = 0; paramIndex < 3; paramIndex++) {
                CounterSet.Counter counterValue = counterValues[paramIndex];
                newValue = bytes[i];
                newValue = bytes[i + 1];
                i += 2;
                counterValue.getClass();
            }

            newValue = bytes[i];
            newValue = bytes[i + 1];
            newValue = bytes[i + 2];
            newValue = bytes[i + 3];
            newValue = bytes[i + 4];
            // count is a signed little-endian word at i + 5 and i + 6 (58 and 59 when i is 53),
            // and step is the unsigned byte at i + 8.
            cv.count = decodeWordLe(bytes[i + 5], bytes[i + 6]);
            newValue = bytes[i + 7];
            cv.step = 0xff & bytes[i + 8];
            // end points just past maxCount at i + 9, so it is 63 when i is 53.
            int end = i + 10;
            int maxCount = 0xff & bytes[i + 9];
            cv.maxCount = maxCount;
            // A maxCount of 5 or more skips the tail and the size check and leaves v null, so
            // AppState.counters is not replaced, yet what 2 is still posted.
            if (maxCount >= 0 && maxCount < 5) {
                // Three single bytes move end from 63 to 66.
                for (paramIndex = 0; paramIndex < 3; paramIndex++) {
                    CounterSet.Counter counterValue = counterValues[paramIndex];
                    newValue = bytes[end];
                    counterValue.getClass();
                    ++end;
                }

                // When byte 0 is 25, the frame adds three 2-byte groups and 55 more bytes, so end
                // goes from 66 to 72 and then to 127.
                if (newInt == 25) {
                    for (paramIndex = 0; paramIndex < 3; paramIndex++) {
                        CounterSet.Counter counterValue = counterValues[paramIndex];
                        newValue = bytes[end];
                        newValue = bytes[end + 1];
                        end += 2;
                        counterValue.getClass();
                    }

                    end += 55;
                }

                // The frame must end exactly at end: dataSize 63 for the short layout and 124 when
                // byte 0 is 25. A mismatch throws before AppState.counters changes.
                if (frameEnd != end) {
                    throw new ProtocolException("Wrong parseRealTimeData format: left " + (dataSize - end) + " bytes");
                }

                v = cv;
            }

            // Only a set that passed every check replaces AppState.counters; otherwise the
            // previous set stays in place.
            if (v != null) {
                AppState.counters = v;
            } else {
                CounterSet previous = AppState.counters;
            }

            // what 2 is posted in both cases, so the message alone does not show whether the
            // counters changed.
            parserHandler.obtainMessage(2).sendToTarget();
        }
    }

    /**
     * Reads a profile-parameter payload into the three ParamEntry objects and the settings of
     * AppState.node.params, stepping through fixed offsets, many of them returned by setAndSum.
     * bytes[0] picks the layout, and a value of 21 adds an extended block after setting39. The
     * offsets quoted below assume setAndSum returns its last two arguments added, as the loop
     * counters here depend on.
     */
    public static void parseDeviceParams(int dataSize, byte[] bytes) throws ProtocolException {
        ParamSet.ParamEntry[] entries = new ParamSet.ParamEntry[3];
        NamedNode messages = AppState.node;
        // Layout selector, compared with 21 after setting39.
        byte commandId = bytes[0];
        // header byte that is only read
        byte ignored = bytes[3];
        ParamSet params = messages.params;
        ParamSet.ParamEntry firstEntry = params.entry1;
        entries[0] = firstEntry;
        ParamSet.ParamEntry secondEntry = params.entry2;
        entries[1] = secondEntry;
        entries[2] = params.entry3;

        // a failed read ends parsing of the frame
        int paramIndex = 0;
        int i = 4;
        // Six bytes per entry from index 4, with item15, item16, item17, item21, item22 and item23
        // at i..i + 5, so the entries use 4..21 and i ends at 22. item21 is read at offset3 (i +
        // 3) before i moves by 5. item22 then uses the saved next (the old i + 4), and item23 uses
        // the new i.
        while (paramIndex < 3) {
            ParamSet.ParamEntry entry = entries[paramIndex];
            int offset2 = ConfigurableHelper.setAndSum(bytes[i] & 0xff, entry.item15, i, 2);
            int offset3 = ConfigurableHelper.setAndSum(bytes[i + 1] & 0xff, entry.item16, i, 3);
            int next = ConfigurableHelper.setAndSum(bytes[offset2] & 0xff, entry.item17, i, 4);
            try {
                entry.item21.set(bytes[offset3] & 0xff);
                i += 5;
            } catch (IndexOutOfBoundsException e) {
                throw new ProtocolException("Wrong updateDeviceParams format: left " + (dataSize - i) + " bytes");
            }
            try {
                entry.item22.set(bytes[next] & 0xff);
                next = i + 1;
                entry.item23.set(bytes[i] & 0xff);
                paramIndex++;
            } catch (IndexOutOfBoundsException e) {
                throw new ProtocolException("Wrong updateDeviceParams format: left " + (dataSize - i) + " bytes");
            }
            i = next;
        }

        ignored = bytes[i];
        params.getClass();
        // Byte 22 is skipped. item24 of entry1 and entry2 comes from bytes 23 and 24 as raw signed
        // bytes, and i moves to 25; entry3's item24 is not set here.
        int next = ConfigurableHelper.setAndSum(bytes[i + 1], firstEntry.item24, i, 3);
        secondEntry.item24.set((int) bytes[i + 2]);
        i = next;

        int entryIndex = 0;
        // Eight bytes per entry: signed words for item25 and item26, then single bytes for
        // item27..item30. The three entries cover 25..48, and i ends at 49.
        while (entryIndex < 3) {
            ParamSet.ParamEntry entry = entries[entryIndex];
            entry.item25.set(decodeWordLe(bytes[i], bytes[i + 1]));
            entry.item26.set(decodeWordLe(bytes[i + 2], bytes[i + 3]));
            int offset6 = ConfigurableHelper.setAndSum(bytes[i + 4] & 0xff, entry.item27, i, 6);
            int offset7 = ConfigurableHelper.setAndSum(bytes[i + 5] & 0xff, entry.item28, i, 7);
            i = ConfigurableHelper.setAndSum(bytes[offset6] & 0xff, entry.item29, i, 8);
            entryIndex = ConfigurableHelper.setAndSum(bytes[offset7] & 0xff, entry.item30, entryIndex, 1);
        }

        // setting5..setting8 sit at i..i + 3, that is 49..52, and item31 then takes 53..55.
        int offset2 = ConfigurableHelper.setAndSum(bytes[i] & 0xff, params.setting5, i, 2);
        int offset3 = ConfigurableHelper.setAndSum(bytes[i + 1] & 0xff, params.setting6, i, 3);
        next = ConfigurableHelper.setAndSum(bytes[offset2] & 0xff, params.setting7, i, 4);
        params.setting8.set(bytes[offset3] & 0xff);
        i = next;

        entryIndex = 0;
        while (entryIndex < 3) {
            ObservableValue<Integer> observableValue = entries[entryIndex].item31;
            entryIndex = ConfigurableHelper.setAndSum(bytes[i] & 0xff, observableValue, entryIndex, 1);
            i++;
        }

        // setting9..setting11 sit at 56..58, and item32 then takes 59..61.
        offset2 = ConfigurableHelper.setAndSum(bytes[i] & 0xff, params.setting9, i, 2);
        next = ConfigurableHelper.setAndSum(bytes[i + 1] & 0xff, params.setting10, i, 3);
        params.setting11.set(bytes[offset2] & 0xff);
        i = next;

        entryIndex = 0;
        while (entryIndex < 3) {
            ObservableValue<Integer> observableValue = entries[entryIndex].item32;
            entryIndex = ConfigurableHelper.setAndSum(bytes[i] & 0xff, observableValue, entryIndex, 1);
            i++;
        }

        // The eight bytes at 62..69 alternate between ParamSet settings and the item33 and item34
        // fields of entry1 and entry2 only; item35 then takes 70..72.
        offset2 = ConfigurableHelper.setAndSum(bytes[i] & 0xff, params.setting12, i, 2);
        offset3 = ConfigurableHelper.setAndSum(bytes[i + 1] & 0xff, firstEntry.item33, i, 3);
        int offset4 = ConfigurableHelper.setAndSum(bytes[offset2] & 0xff, secondEntry.item33, i, 4);
        int offset5 = ConfigurableHelper.setAndSum(bytes[offset3] & 0xff, firstEntry.item34, i, 5);
        int offset6 = ConfigurableHelper.setAndSum(bytes[offset4] & 0xff, secondEntry.item34, i, 6);
        int offset7 = ConfigurableHelper.setAndSum(bytes[offset5] & 0xff, params.setting13, i, 7);
        next = ConfigurableHelper.setAndSum(bytes[offset6] & 0xff, params.setting14, i, 8);
        params.setting15.set(bytes[offset7] & 0xff);
        i = next;

        entryIndex = 0;
        while (entryIndex < 3) {
            ObservableValue<Integer> observableValue = entries[entryIndex].item35;
            entryIndex = ConfigurableHelper.setAndSum(bytes[i] & 0xff, observableValue, entryIndex, 1);
            i++;
        }

        // Eighteen bytes at 73..90: setting16..setting21, then one skipped byte at i + 6, then
        // setting22..setting32 at i + 7..i + 17. Each returned offset is used as a read index two
        // calls later.
        offset2 = ConfigurableHelper.setAndSum(bytes[i] & 0xff, params.setting16, i, 2);
        offset3 = ConfigurableHelper.setAndSum(bytes[i + 1] & 0xff, params.setting17, i, 3);
        offset4 = ConfigurableHelper.setAndSum(bytes[offset2] & 0xff, params.setting18, i, 4);
        offset5 = ConfigurableHelper.setAndSum(bytes[offset3] & 0xff, params.setting19, i, 5);
        offset6 = ConfigurableHelper.setAndSum(bytes[offset4] & 0xff, params.setting20, i, 6);
        offset7 = ConfigurableHelper.setAndSum(bytes[offset5] & 0xff, params.setting21, i, 7);
        ignored = bytes[offset6];
        params.getClass();
        int offset9 = ConfigurableHelper.setAndSum(bytes[offset7] & 0xff, params.setting22, i, 9);
        int offset10 = ConfigurableHelper.setAndSum(bytes[i + 8] & 0xff, params.setting23, i, 10);
        int offset11 = ConfigurableHelper.setAndSum(bytes[offset9] & 0xff, params.setting24, i, 11);
        int offset12 = ConfigurableHelper.setAndSum(bytes[offset10] & 0xff, params.setting25, i, 12);
        int offset13 = ConfigurableHelper.setAndSum(bytes[offset11] & 0xff, params.setting26, i, 13);
        int offset14 = ConfigurableHelper.setAndSum(bytes[offset12] & 0xff, params.setting27, i, 14);
        int offset15 = ConfigurableHelper.setAndSum(bytes[offset13] & 0xff, params.setting28, i, 15);
        int offset16 = ConfigurableHelper.setAndSum(bytes[offset14] & 0xff, params.setting29, i, 16);
        int offset17 = ConfigurableHelper.setAndSum(bytes[offset15] & 0xff, params.setting30, i, 17);
        next = ConfigurableHelper.setAndSum(bytes[offset16] & 0xff, params.setting31, i, 18);
        params.setting32.set(bytes[offset17] & 0xff);
        i = next;

        entryIndex = 0;
        while (entryIndex < 3) {
            ObservableValue<Integer> observableValue = entries[entryIndex].item36;
            entryIndex = ConfigurableHelper.setAndSum(bytes[i] & 0xff, observableValue, entryIndex, 1);
            i++;
        }

        // Three signed words for setting33..setting35, then setting36..setting38 at i + 6..i + 8,
        // covering 94..102. item37 and item38 follow at 103..108.
        params.setting33.set(decodeWordLe(bytes[i], bytes[i + 1]));
        params.setting34.set(decodeWordLe(bytes[i + 2], bytes[i + 3]));
        params.setting35.set(decodeWordLe(bytes[i + 4], bytes[i + 5]));
        int offset8 = ConfigurableHelper.setAndSum(bytes[i + 6] & 0xff, params.setting36, i, 8);
        next = ConfigurableHelper.setAndSum(bytes[i + 7] & 0xff, params.setting37, i, 9);
        params.setting38.set(bytes[offset8] & 0xff);
        i = next;

        entryIndex = 0;
        while (entryIndex < 3) {
            ObservableValue<Integer> observableValue = entries[entryIndex].item37;
            entryIndex = ConfigurableHelper.setAndSum(bytes[i] & 0xff, observableValue, entryIndex, 1);
            i++;
        }

        entryIndex = 0;
        while (entryIndex < 3) {
            ObservableValue<Integer> observableValue = entries[entryIndex].item38;
            entryIndex = ConfigurableHelper.setAndSum(bytes[i] & 0xff, observableValue, entryIndex, 1);
            i++;
        }

        // setting39 is read at 109, and end points past it at 110, where setting54 sits in the
        // short layout.
        int end = i + 1;
        params.setting39.set(bytes[i] & 0xff);

        // the extended block is only present in CMD_READ_PARAMS_3 responses
        if (commandId == 21) {
            // The extended block starts with three signed words for item39 at 110..115.
            for (entryIndex = 0; entryIndex < 3; entryIndex++) {
                ObservableValue<Integer> observableValue = entries[entryIndex].item39;
                byte low = bytes[end];
                end += 2;
                observableValue.set(decodeWordLe(low, bytes[end - 1]));
            }

            // setting40..setting48 sit at 116..124, and item40 then takes 125..127.
            offset2 = ConfigurableHelper.setAndSum(bytes[end] & 0xff, params.setting40, end, 2);
            offset3 = ConfigurableHelper.setAndSum(bytes[end + 1] & 0xff, params.setting41, end, 3);
            offset4 = ConfigurableHelper.setAndSum(bytes[offset2] & 0xff, params.setting42, end, 4);
            offset5 = ConfigurableHelper.setAndSum(bytes[offset3] & 0xff, params.setting43, end, 5);
            offset6 = ConfigurableHelper.setAndSum(bytes[offset4] & 0xff, params.setting44, end, 6);
            offset7 = ConfigurableHelper.setAndSum(bytes[offset5] & 0xff, params.setting45, end, 7);
            offset8 = ConfigurableHelper.setAndSum(bytes[offset6] & 0xff, params.setting46, end, 8);
            next = ConfigurableHelper.setAndSum(bytes[offset7] & 0xff, params.setting47, end, 9);
            params.setting48.set(bytes[offset8] & 0xff);
            i = next;

            entryIndex = 0;
            while (entryIndex < 3) {
                ObservableValue<Integer> observableValue = entries[entryIndex].item40;
                entryIndex = ConfigurableHelper.setAndSum(bytes[i] & 0xff, observableValue, entryIndex, 1);
                i++;
            }

            // setting49 and setting50 are signed words at 128..131, and setting51..setting53 are
            // single bytes at 132..134. Byte 135 is skipped, and end becomes 136.
            params.setting49.set(decodeWordLe(bytes[i], bytes[i + 1]));
            params.setting50.set(decodeWordLe(bytes[i + 2], bytes[i + 3]));
            offset6 = ConfigurableHelper.setAndSum(bytes[i + 4] & 0xff, params.setting51, i, 6);
            offset7 = ConfigurableHelper.setAndSum(bytes[i + 5] & 0xff, params.setting52, i, 7);
            end = ConfigurableHelper.setAndSum(bytes[offset6] & 0xff, params.setting53, i, 8);
            ignored = bytes[offset7];
            params.getClass();
        }

        // setting54 is read from end, and the call made with dataSize and 2 yields dataSize + 2,
        // the last payload index, which must equal end. That means dataSize 108 for the short
        // layout and 134 for the extended one. Fields are already written when this check fails.
        if (ConfigurableHelper.setAndSum(bytes[end] & 0xff, params.setting54, dataSize, 2) != end) {
            throw new ProtocolException("Wrong updateDeviceParams format: left " + (dataSize - end) + " bytes");
        }
    }

    /**
     * Checks a version payload without storing any fields: bytes 3..8 are read, and dataSize must
     * be exactly 18 because dataSize + 3 must be 21. Each call returns a new EmptyMarker, which
     * parseResponse posts with what 0.
     */
    public static EmptyMarker parseVersionInfo(int dataSize, byte[] bytes) throws ProtocolException {
        EmptyMarker marker;
        // offset reported when a read fails
        int index = 0;

        // index runs ahead of the byte being read, so a failed read reports dataSize minus the
        // offset after it.
        try {
            marker = new EmptyMarker();
            index = 4;
            byte ignored = bytes[3];
            index = 5;
            ignored = bytes[4];
            ignored = bytes[5];
            index = 7;
            ignored = bytes[6];
            ignored = bytes[7];
            index = 9;
            ignored = bytes[8];
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            throw new ProtocolException("Wrong parseVersionInfo format: left " + (dataSize - index) + " bytes");
        }

        if (dataSize + 3 != 21) {
            throw new ProtocolException("Wrong parseVersionInfo format: left " + (dataSize - 21) + " bytes");
        }
        return marker;
    }

    /**
     * Immutable pair of a one-byte code and its label. The code is signed, so 0xFF is stored as
     * -1.
     */
    public static final class CommandCode {
        public final byte code;
        public final String label;

        public CommandCode(byte code, String label) {
            this.code = code;
            this.label = label;
        }
    }
}
