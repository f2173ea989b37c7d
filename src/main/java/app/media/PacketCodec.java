/*
 * Frames and unframes the device's byte protocol. buildPacket turns a command into a BasePacket
 * whose paramLen counts the body header bytes plus the parameter bytes. encodePacket wraps that
 * packet as FE DC BA, flag byte, opCode, two length bytes, body and EF. findPackets reverses this
 * on received bytes, and decodeFrame maps each resulting packet to a command through a factory
 * table keyed by opCode. findPackets keeps an unfinished frame in the static
 * pendingBytes/pendingLength between calls, so chunks of one stream must be fed in order, and
 * reset() must run before a new connection.
 */
package app.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class PacketCodec {
    /**
     * Indexed by a 4-bit nibble value (0 to 15) in formatMac to produce uppercase hex digits.
     */
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    /**
     * Inclusive upper bound for a frame's length field in findPackets; frames claiming more are
     * discarded. setMaxMtu changes it only for positive values.
     */
    public static int maxReceiveMtu = 520;
    /**
     * The send MTU of the device's target info (its MTU entry), kept apart from maxReceiveMtu.
     */
    public static int maxSendMtu = 520;
    /**
     * Copy of the unfinished frame tail from the previous findPackets call. pendingLength, not
     * this array, decides whether the tail is prepended, so clearing the length alone discards it.
     */
    public static byte[] pendingBytes;
    public static int pendingLength;
    /**
     * 直连协议（DirectProtocol）连接后写入的连接帧。
     */
    public static final byte[] connectPacket = DeviceProtocol.buildFrame((byte) 1, new byte[0], false);

    /**
     * Drops the held tail, so a new connection's stream does not start with the last one's bytes.
     */
    public static void reset() {
        pendingBytes = null;
        pendingLength = 0;
    }

    /**
     * Reads eight values as a binary number with bits[0] as the most significant bit. It appends
     * each unsigned value's decimal digits to a string and parses that string in base 2. For
     * example, {0,0,0,0,0,1,0,1} gives "00000101", which is 5. Any other length returns 0, and so
     * does a value whose digits are not all 0 or 1, since the parse failure is printed and
     * swallowed. This bit order is the reverse of findPackets, where flags[0] is bit 0.
     */
    public static int parseBinaryByte(byte[] bits) {
        int intValue = 0;
        if (bits.length == 8) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bits) {
                sb.append(b & 255);
            }
            try {
                intValue = Integer.valueOf(sb.toString(), 2).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intValue;
    }

    /**
     * Converts a command into a BasePacket for encodePacket, choosing the layout by decoder.type.
     * Types 0 and 3 carry no parameter bytes, while types 1 and 2 append their param bytes. Types
     * 2 and 3 keep hasResponse at 1 only when direction is not 0. paramLen counts the body header
     * first: 2 bytes (status, opCodeSn) for direction 0 or 1 byte (opCodeSn) otherwise, plus 1 for
     * xmOpCode when opCode is 1. Example: type 1, direction 0, opCode 1 and 4 param bytes give 2 +
     * 1 + 4 = 7. A null command or an unknown type returns null.
     */
    public static BasePacket buildPacket(CommandBase decoder, int direction) {
        if (decoder == null) return null;

        BasePacket packet = null;
        switch (decoder.type) {
            case 0: {
                packet = new BasePacket();
                packet.type = direction; // 0: request; 1: response

                packet.hasResponse = 0; // 0: message, 1: payload
                packet.opCode = decoder.opCode;   // Command Feature
                packet.opCodeSn = decoder.opCodeSn;   // Command Cell

                int packageLength = 2;
                if (direction == 0) {
                    // Only the request layout in encodePacket writes status, so responses leave it
                    // unset.
                    packet.status = decoder.status;
                } else {
                    packageLength = 1;
                }
                if (packet.opCode == 1) { // feature extended
                    packageLength++;
                }
                packet.paramLen = packageLength;
                break;
            }
            case 1: {
                CommandWithParam cmd = (CommandWithParam) (Object) decoder;
                packet = new BasePacket();
                packet.type = direction; // 0: request; 1: response
                packet.hasResponse = 0; // 0: message, 1: payload

                packet.opCode = cmd.opCode;
                packet.opCodeSn = cmd.opCodeSn;
                packet.paramLen = packet.type == 0 ? 2 : 1;
                if (packet.type == 0) {
                    packet.status = cmd.status;
                }

                if (packet.opCode == 1) {
                    packet.paramLen++;
                }
                // If param is null or its toBytes returns null, paramData stays null and paramLen
                // stays at the header size, which encodePacket accepts. xmOpCode is still taken
                // from a non-null param.
                if (cmd.param != null) {
                    byte[] data = cmd.param.toBytes();
                    packet.xmOpCode = cmd.param.xmOpCode;
                    if (data != null) {
                        packet.paramData = data;
                        packet.paramLen += data.length;
                    }
                }
                break;
            }
            case 2: {
                BaseRequest request = (BaseRequest) decoder;
                packet = new BasePacket();
                packet.type = direction; // 0: request; 1: response
                packet.hasResponse = 1; // 0: message, 1: payload
                packet.opCode = request.opCode;
                packet.opCodeSn = request.opCodeSn;
                packet.paramLen = packet.type == 0 ? 2 : 1;
                if (packet.type == 0) {
                    // Requests of this type are encoded with hasResponse 0, so only responses set
                    // bit 6 of the flag byte.
                    packet.hasResponse = 0;
                    packet.status = decoder.status;
                }

                if (packet.opCode == 1) {
                    packet.paramLen++;
                }
                if (request.param != null) {
                    byte[] data = request.param.toBytes();
                    packet.xmOpCode = request.param.xmOpCode;
                    if (data != null) {
                        packet.paramData = data;
                        packet.paramLen += data.length;
                    }
                }
                break;
            }
            case 3: {
                packet = new BasePacket();
                packet.type = direction; // 0: request; 1: response
                packet.hasResponse = 1; // 0: message, 1: payload
                packet.opCode = decoder.opCode;
                packet.opCodeSn = decoder.opCodeSn;
                packet.paramLen = packet.type == 0 ? 2 : 1;
                if (packet.type == 0) {
                    packet.hasResponse = 0;
                    packet.status = decoder.status;
                }

                if (packet.opCode == 1) {
                    packet.paramLen++;
                }
                break;
            }
            default: {
                break;
            }
        }
        return packet;
    }

    /**
     * Looks up a factory for packet.opCode and lets it build the command. If the opCode has no
     * entry or its factory returns null, AddrDecoder(2) builds the command instead, so a null
     * result can only come from that fallback.
     */
    public static CommandBase decodeFrame(BasePacket packet) {
        CommandBase receiver = null;

        // The table lives in a static field, so it is filled once and persists. It is rebuilt only
        // when it is found null or empty.
        if (HexUtil.cache == null || HexUtil.cache.size() == 0) {
            HexUtil.cache = new HashMap<>();
            HexUtil.cache.put(1, new PacketDecoderFactory(0));
            HexUtil.cache.put(2, new PacketDecoderFactory(1));
            HexUtil.cache.put(3, new AdvDataDecoder(1));
            HexUtil.cache.put(6, new AddrDecoder(0));
            HexUtil.cache.put(11, new AddrDecoder(1));
            HexUtil.cache.put(225, new PacketDecoder(1));
            HexUtil.cache.put(226, new PacketDecoder(1));
            HexUtil.cache.put(227, new PacketDecoder(1));
            HexUtil.cache.put(228, new PacketDecoder(1));
            HexUtil.cache.put(229, new PacketDecoder(1));
            HexUtil.cache.put(230, new PacketDecoder(1));
            HexUtil.cache.put(231, new PacketDecoder(1));
            HexUtil.cache.put(232, new PacketDecoder(1));
            HexUtil.cache.put(209, new PacketDecoder(2));
            HexUtil.cache.put(212, new PacketDecoder(0));
            HexUtil.cache.put(240, new AddrDecoder(2));
            HexUtil.cache.put(255, new AdvDataDecoder(0));
        }
        if (HexUtil.cache != null) {
            // get boxes the int opCode to Integer, matching the keys put above. Every value is
            // cast to ResultFactory, so each entry must implement it.
            ResultFactory decoder = (ResultFactory) HexUtil.cache.get(packet.opCode);
            if (decoder != null) {
                receiver = decoder.create(packet);
            }
        }
        if (receiver == null) {
            receiver = new AddrDecoder(2).create(packet);
        }
        return receiver;
    }

    /**
     * Splits a received chunk into complete frames. Each frame is found by the FE DC BA prefix,
     * followed by a 4-byte header (flag byte, opCode, 2-byte length L), L body bytes and an EF
     * tail. An unfinished frame at the end is stored through savePartial and prepended on the next
     * call. Returns null rather than an empty list when the input is null or empty or no frame
     * completes. Null or empty input leaves any pending tail in place.
     */
    public static ArrayList<BasePacket> findPackets(byte[] data) {
        if ((data == null) || (data.length <= 0)) {
            return null;
        }

        byte[] realData;
        int dataLength = data.length;

        // Merging consumes the pending tail; if this call again ends inside a frame, savePartial
        // stores a new one.
        if (pendingLength > 0) {
            // Assemble partial packet
            dataLength += pendingLength;
            realData = new byte[dataLength];
            System.arraycopy(pendingBytes, 0, realData, 0, pendingLength);
            System.arraycopy(data, 0, realData, pendingLength, data.length);

            // Without this reset, a call that ends on a complete frame would prepend the same old
            // tail again on the next call.
            pendingLength = 0;  // Do not forget to reset it
        } else {
            realData = data.clone();
        }

        ArrayList<BasePacket> packets = new ArrayList<>();
        BasePacket packet;
        byte flagStart = (byte) 0xFE;
        byte[] protocol = new byte[]{(byte) 0xDC, (byte) 0xBA};
        byte lenLength = 2;
        byte flagEnd = (byte) 0xEF;
        byte headerLength[] = new byte[lenLength];
        byte end[] = new byte[1];
        // Only reset after a complete frame; a search without a match keeps the previous offset
        int headerStartOff = -1;
        int headerEndOff;
        int dataOff = 0;

        // Each pass scans from dataOff for the next prefix, then takes one of three paths: extract
        // one frame, step past a false match, or store the rest and stop.
        while (dataOff < dataLength) {
            // Get start off.
            for (int dataIndex = dataOff; dataIndex < dataLength; dataIndex++) {
                if (realData[dataIndex] != flagStart) continue;

                // A prefix cut off by the end of the data (FE alone, or FE DC) is held as pending
                // so it can join the next chunk.
                if (dataIndex + 1 < dataLength) {
                    if (realData[dataIndex + 1] != protocol[0]) continue;

                    if (dataIndex + 2 < dataLength) {
                        if (realData[dataIndex + 2] != protocol[1]) continue;

                        if ((dataIndex + 3) < dataLength) {
                            // headerStartOff now points at the flag byte just after the 3-byte
                            // prefix; a prefix at index 0 gives 3.
                            headerStartOff = dataIndex + 3;
                        } else {
                            // Hold data tail
                            savePartial(dataIndex, dataLength - dataIndex, realData);
                        }
                    } else {
                        // Hold data tail
                        savePartial(dataIndex, dataLength - dataIndex, realData);
                    }
                } else {
                    // Hold data tail
                    savePartial(dataIndex, dataLength - dataIndex, realData);
                }

                break;
            }

            // A found prefix always gives an offset of at least 3, so 0 or less means no prefix
            // was found in this pass.
            if (headerStartOff <= 0) {
                // Does not contains a header.
                int debug = AppConstants.logLevel;
                break;
            } else {
                // The header is the flag byte, the opCode and the two length bytes, so it ends 4
                // bytes after headerStartOff.
                headerEndOff = headerStartOff + 2 + lenLength;
            }

            if ((headerEndOff > dataLength)) {
                // Steps back over the prefix so the held tail starts at FE, and the next call
                // finds the whole frame again.
                headerStartOff -= 3;

                // Hold partial data.
                savePartial(headerStartOff, (dataLength - headerStartOff), realData);

                break;
            }

            System.arraycopy(realData, headerStartOff + 2, headerLength, 0, lenLength);
            // The length field counts only body bytes, not the prefix, header or tail.
            int lenValue = ByteUtils.combineBytes(headerLength[0], headerLength[1]);

            // A length outside 0 to maxReceiveMtu is treated as a false prefix match rather than
            // as an unfinished frame.
            if (lenValue >= 0 && lenValue <= maxReceiveMtu) {
                int lenEnd = headerEndOff + lenValue;
                // Example: headerStartOff 3 and L 1 give headerEndOff 7, lenEnd 8 and tailEnd 9.
                // The EF must then sit at index 8, and 9 bytes must be present.
                int tailEnd = lenEnd + end.length;

                if (tailEnd <= dataLength) {

                    System.arraycopy(realData, lenEnd, end, 0, 1);

                    if (end[0] == flagEnd) {
                        int headerLen = 2;
                        int packetLen = headerLen + lenLength + lenValue;
                        byte[] sendData = new byte[packetLen];
                        // sendData holds the header and body without the prefix and tail, so
                        // indexes 0 to 3 are the flag byte, opCode and length.
                        System.arraycopy(realData, headerStartOff, sendData, 0, packetLen);

                        // Parse frame body to Packet.
                        int packLen = sendData.length;
                        if (packLen >= 4) {
                            // flags[i] is bit i of the flag byte. The signed shift does not matter
                            // because only bit 0 is kept in each round. This mirrors encodePacket,
                            // which puts type in bit 7 and hasResponse in bit 6.
                            byte[] flags = new byte[8];
                            byte flag = sendData[0];
                            for (int i = 0; i < 8; i++) {
                                flags[i] = (byte) (flag & 0x1);
                                flag >>= 1;
                            }

                            int commandFeature = sendData[1] & 0xFF;
                            byte[] tailHeader = new byte[2];
                            System.arraycopy(sendData, 2, tailHeader, 0, tailHeader.length);
                            // Reads the same two bytes as lenValue, so paramLen equals lenValue.
                            int paramLen = ByteUtils.combineBytes(tailHeader[0], tailHeader[1]);

                            packet = new BasePacket();
                            packet.type = flags[7] & 0xFF;  // direction
                            packet.hasResponse = flags[6] & 0xFF;  // dataType
                            packet.opCode = commandFeature;         // commandFeature
                            packet.paramLen = paramLen;               // dataLength
                            // Smallest body that holds the header fields: status and opCodeSn for
                            // type 0, opCodeSn otherwise, plus xmOpCode when opCode is 1.
                            int minParamLen = (packet.type == 0 ? 2 : 1) + (commandFeature == 1 ? 1 : 0);

                            // Read message or payload
                            if (paramLen > 0 && paramLen < minParamLen) {
                                packet = null;
                            } else if (paramLen > 0) {
                                // paramOff is moved back and forth while the header fields are
                                // read, so that it ends on the first payload byte.
                                int paramOff = 6;

                                // Type 0 body: status at index 4, opCodeSn at 5, and xmOpCode at 6
                                // when opCode is 1. This leaves paramOff at 6 or 7.
                                if (packet.type == 0) {
                                    byte[] cmd = new byte[1];
                                    System.arraycopy(sendData, paramOff - 2, cmd, 0, cmd.length);
                                    packet.status = cmd[0] & 0xFF;  // commandType
                                    paramOff = paramOff - 1;

                                    byte[] cell = new byte[1];
                                    System.arraycopy(sendData, paramOff, cell, 0, cell.length);
                                    packet.opCodeSn = cell[0] & 0xFF;  // commandCell
                                    paramOff = paramOff + 1;

                                    if (commandFeature == 1) {
                                        byte[] msgID = new byte[1];
                                        System.arraycopy(sendData, paramOff, msgID, 0, msgID.length);
                                        packet.xmOpCode = msgID[0] & 0xFF;
                                        paramOff = paramOff + 1;
                                    }
                                } else {
                                    // Any other type: opCodeSn at index 4 and xmOpCode at 5 when
                                    // opCode is 1. This leaves paramOff at 5 or 6.
                                    byte[] cell = new byte[1];
                                    System.arraycopy(sendData, paramOff - 2, cell, 0, cell.length);
                                    packet.opCodeSn = cell[0] & 0xFF;  // commandCell
                                    paramOff = paramOff - 1;

                                    if (commandFeature == 1) {
                                        byte[] msgID = new byte[1];
                                        System.arraycopy(sendData, paramOff, msgID, 0, msgID.length);
                                        packet.xmOpCode = msgID[0] & 0xFF;
                                        paramOff = paramOff + 1;
                                    }
                                }

                                // Payload size is the body length minus the header bytes read,
                                // which is paramOff - 4. Example: type 0, opCode 1 and paramLen 7
                                // give paramOff 7 and a 4-byte payload at indexes 7 to 10 of an
                                // 11-byte sendData.
                                byte[] payload = new byte[paramLen - (paramOff - (2 + lenLength))];
                                System.arraycopy(sendData, paramOff, payload, 0, payload.length);

                                packet.paramData = payload;

                                int debug = AppConstants.logLevel;
                            }
                        } else {
                            packet = null;
                        }

                        if (packet != null) {
                            packets.add(packet);
                        }

                        // After a complete frame, the next scan starts right after its EF with the
                        // offset cleared for a fresh search.
                        if (tailEnd < dataLength) {
                            dataOff = tailEnd;
                            headerStartOff = -1;
                        } else {
                            // Exactly at the end and break loop
                            break;
                        }
                    } else {
                        // A missing EF means the prefix was a false match, so dataOff moves on by
                        // one byte and the scan runs again.
                        dataOff++;
                    }
                } else {
                    // Wait the tail
                    headerStartOff -= 3;

                    // Holds the data from this frame's FE to the end so the frame is parsed whole
                    // on the next call.
                    savePartial(headerStartOff, (dataLength - headerStartOff), realData);

                    break;
                }

            } else {
                // The over-length header is not saved; the search resumes at the byte after
                // its prefix.
                dataOff = headerStartOff;
                headerStartOff = -1;
                String.format(Locale.getDefault(),
                        "findPacketData :: data length[%d] over MAX_RECEIVE_MTU[%d], cast away",
                        lenValue, maxReceiveMtu);
                int debug = AppConstants.logLevel;
            }
        }

        if (packets == null || packets.size() <= 0) {
            packets = null;
        }

        return packets;
    }

    /**
     * Serialises a packet as FE DC BA, flag byte, opCode, two length bytes holding paramLen, a
     * body of paramLen bytes and an EF tail, making the frame paramLen + 8 bytes long. Null input
     * returns null. The body starts with status and opCodeSn for requests (type other than 1) or
     * opCodeSn alone for responses. It then adds xmOpCode when opCode is 1, then paramData.
     * Example: a request with opCode 1, paramLen 5 and 2 payload bytes has 3 header bytes plus 2
     * payload bytes, giving a 13-byte frame.
     */
    public static byte[] encodePacket(BasePacket packet) {
        byte[] sendData = null;
        if (packet != null) {
            // headLength covers the flag byte, opCode, two length bytes and the body; dataLength
            // adds the 3-byte prefix and the 1-byte tail.
            int headLength = packet.paramLen + 4;                     // Header length
            int dataLength = 3 + headLength + 1; // App package length
            sendData = new byte[dataLength];

            // 2bytes Head
            byte[] head = new byte[headLength];
            byte[] headFeature = new byte[2];
            headFeature[0] = 0;
            if (packet.type == 1) {
                // b7
                headFeature[0] = (byte) (headFeature[0] | 0x80);
            }
            if (packet.hasResponse == 1) {
                // b6
                headFeature[0] = (byte) (headFeature[0] | 0x40);
            }
            // b0~b3 default zero
            headFeature[1] = (byte) (packet.opCode);
            // The length field holds the body size only. findPackets reads it back with
            // ByteUtils.combineBytes, so a round trip needs both helpers to use the same byte
            // order.
            byte[] packageLength = ByteUtils.shortToBytes(packet.paramLen);
            int realPayloadLen = 0;
            // Data be set
            byte[] command = new byte[packet.paramLen];
            byte[] commandType = new byte[]{(byte) (packet.status)};
            byte[] commandCell = new byte[]{(byte) (packet.opCodeSn)};
            byte[] msgID;
            // Type 1 sets bit 7, which findPackets reads back as type 1 and parses with this same
            // response layout.
            if (packet.type == 1) {
                // Response command: resCmdCell + msgID
                System.arraycopy(commandCell, 0, command, 0, commandCell.length);
                realPayloadLen = 1;
                if (packet.opCode == 1) {
                    msgID = new byte[]{(byte) (packet.xmOpCode)};
                    System.arraycopy(msgID, 0, command, 1, msgID.length);

                    realPayloadLen += 1;
                }
                byte[] payload = packet.paramData;
                if (payload != null) {
                    int debug = AppConstants.logLevel;
                    // The payload is copied only when it holds at least the bytes paramLen leaves
                    // after the header. A shorter payload leaves realPayloadLen short, and the
                    // check below then returns null.
                    if (packet.paramData.length >= packet.paramLen - realPayloadLen) {
                        System.arraycopy(payload, 0, command, realPayloadLen, (packet.paramLen - realPayloadLen));
                        realPayloadLen = realPayloadLen + (packet.paramLen - realPayloadLen);
                    }
                }
            } else {
                // Request command: commandType + cmdCell + msgID
                System.arraycopy(commandType, 0, command, 0, commandType.length);
                System.arraycopy(commandCell, 0, command, 1, commandCell.length);

                realPayloadLen = 2;
                if (packet.opCode == 1) {
                    msgID = new byte[]{(byte) (packet.xmOpCode)};
                    System.arraycopy(msgID, 0, command, 2, msgID.length);

                    realPayloadLen += 1;
                }
                byte[] payload = packet.paramData;
                if (payload != null) {
                    // For requests the payload must hold at least paramLen minus the header bytes,
                    // because exactly that many are copied from it.
                    System.arraycopy(payload, 0, command, realPayloadLen, (packet.paramLen - realPayloadLen));
                    realPayloadLen = (realPayloadLen + (packet.paramLen - realPayloadLen));
                }
            }

            // A mismatch returns null instead of a frame, for example a missing or short response
            // payload, or a null request payload when paramLen expects data.
            if (realPayloadLen != packet.paramLen) {
                int debug = AppConstants.logLevel;

                return null;
            }

            System.arraycopy(headFeature, 0, head, 0, headFeature.length);
            System.arraycopy(packageLength, 0, head, 2, packageLength.length);
            System.arraycopy(command, 0, head, 4, command.length);

            byte[] protocol = new byte[]{(byte) 0xFE, (byte) 0xDC, (byte) 0xBA};
            System.arraycopy(protocol, 0, sendData, 0, protocol.length);
            System.arraycopy(head, 0, sendData, protocol.length, head.length);
            byte[] end = new byte[]{(byte) 0xEF};
            System.arraycopy(end, 0, sendData, (dataLength - end.length), end.length);

            ByteBuffer buff = ByteBuffer.wrap(sendData);
            buff.order(ByteOrder.BIG_ENDIAN);
            sendData = buff.array();
        }

        return sendData;
    }

    /**
     * Formats exactly 6 bytes as colon-separated uppercase hex, high nibble first, so {0x0A, 0xFF,
     * ...} starts "0A:FF". Any other length gives an empty string.
     */
    public static String formatMac(byte[] mac) {
        StringBuilder builder = new StringBuilder();
        if (mac.length == 6) {
            for (int i = 0; i < mac.length; i++) {
                int v = (mac[i] & 255) >> 4;
                builder.append(HEX_CHARS[v]);
                builder.append(HEX_CHARS[mac[i] & 15]);
                if (i != mac.length - 1) {
                    builder.append(":");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Stores data[start, start + length) as the pending tail only when that range is non-empty and
     * lies inside data. An invalid range leaves the pending state as it was, which findPackets has
     * already cleared while merging.
     */
    public static void savePartial(int start, int length, byte[] data) {
        if (!(data.length <= 0 || start < 0 || length <= 0 || (start + length) > data.length)) {
            pendingBytes = new byte[length];
            System.arraycopy(data, start, pendingBytes, 0, length);

            pendingLength = length;    // Hold the missed data pending to use
        }
    }

    /**
     * Only positive values replace maxReceiveMtu; maxSendMtu is not changed here.
     */
    public static void setMaxMtu(int mtu) {
        if (mtu > 0 && maxReceiveMtu != mtu) {
            maxReceiveMtu = mtu;
        }
    }
}
