/*
 * Turns a received BasePacket into a CommandBase, with the constructor's type choosing between two
 * packet kinds: type 0 handles opCode 0xff custom data, and any other type handles opCode 3 device
 * information. For either kind, a packet whose type is 1 becomes a new command built from its
 * parameter bytes. Any other packet type is treated as a reply: the pending command is looked up
 * in the shared ResourceCache by opCode and sequence number, or a fresh one is made, and the
 * decoded response and the packet status are attached to it. opCode 3 replies are parsed from
 * length-type-value entries into a TargetInfo, and one entry kind rewrites PacketCodec's shared
 * MTU settings. A packet with a non-matching opCode yields null.
 */
package app.media;

import java.util.Locale;

public final class AdvDataDecoder implements ResultFactory
{
    /**
     * Selects the branch in create: 0 takes the opCode 0xff path and every other value takes the
     * opCode 3 path; it is fixed for the life of the decoder.
     */
    public final int type;

    public AdvDataDecoder(int type) {
        this.type = type;
    }

    @Override
    public CommandBase create(BasePacket packet) {
        CommandBase result;
        switch(type) {
            case 0: {
                result = null;
                // A type-0 decoder returns null for any opCode other than 0xff.
                if(packet.opCode != 0xff) break;
                byte[] data = packet.paramData;
                // Any packet type other than 1 is handled as a reply to an earlier command.
                if(packet.type != 0x1) {
                    final ResourceCache rc = ResourceCache.getInstance();
                    // The cached entry is keyed by opCode plus opCodeSn; when present, it must be
                    // a FrameStage or the cast below throws ClassCastException.
                    final CommandBase cmd = rc.get(packet.opCode, packet.opCodeSn);
                    CustomParam2 result3 = new CustomParam2();
                    // rawData and data hold the same array reference, not two copies.
                    result3.rawData = data;
                    result3.data = data;
                    result3.opCode = packet.xmOpCode;
                    FrameStage result4;
                    if (cmd != null) {
                        result4 = (FrameStage) cmd;
                    } else {
                        // With nothing cached, a new FrameStage with an empty CustomParam still
                        // carries the packet's sequence number, so the returned command is never
                        // null here.
                        result4 = new FrameStage(new CustomParam(new byte[]{}));
                        result4.opCodeSn = packet.opCodeSn;
                    }
                    result4.status = packet.status;
                    result4.response = result3;
                    result = ((CommandBase)result4);
                    break;
                }
                byte[] payload = data;
                // A null or zero-length payload is replaced by an empty array, so CustomParam
                // never receives null.
                if(data == null || data.length <= 0) {
                    payload = new byte[]{};
                }
                final CustomParam custom = new CustomParam(payload);
                custom.xmOpCode = packet.xmOpCode;
                final FrameStage sData = new FrameStage(custom);
                // A hasResponse of 0 makes it type 1, a command that gets no answer.
                if(packet.hasResponse == 0) {
                    sData.type = 1;
                }
                sData.opCodeSn = packet.opCodeSn;
                result = ((CommandBase)sData);
                break;
            }
            default: {
                result = null;
                // Non-zero decoder types only accept opCode 3 and return null for everything else.
                if(packet.opCode != 3) break;
                byte[] data = packet.paramData;
                if(packet.type != 0x1) {
                    final ResourceCache rc = ResourceCache.getInstance();
                    final CommandBase cmd = rc.get(packet.opCode, packet.opCodeSn);
                    TargetInfo targetInfo = new TargetInfo();
                    targetInfo.rawData = data;
                    byte[] pd = packet.paramData;
                    // With null or empty parameters, the TargetInfo keeps only rawData and all
                    // parsed fields stay at their defaults.
                    if(pd != null && pd.length > 0) {
                        // Entries: a length byte (covering the type byte and the value), a type byte, then the value.
                        entries:
                        for(int i = 0, length1 = pd.length; i + 2 <= length1;) {
                            // aaLength is read unsigned, and an entry takes aaLength + 1 bytes.
                            // For example, bytes 02 06 2A give aaLength 2, type 6 and the one-byte
                            // value 2A.
                            final int aaLength = pd[i] & 0xff;
                            // A zero length, or one at or above the current receive MTU, ends
                            // parsing for the whole packet; entries already read are kept.
                            if(aaLength <= 0 || aaLength >= PacketCodec.maxReceiveMtu) {
                                String message = "parseTargetInfo :: data length[%d] over MAX_COMMUNICATION_MTU[%d], cast away";
                                String.format(Locale.getDefault(), message, aaLength, PacketCodec.maxReceiveMtu);
                                break;
                            }

                            int type = pd[i+1] & 0xff;
                            // The value excludes the type byte, so an aaLength of 1 gives an empty
                            // value.
                            final byte[] value = new byte[aaLength - 1];
                            // Entries reach the switch only when the value is non-empty and lies
                            // fully inside pd, so the cases below that read value[0] without a
                            // length check cannot go out of bounds.
                            if(value.length > 0 && value.length + i + 2 <= length1) {
                                System.arraycopy(pd, i+2, value, 0, value.length);

                                // The index moves past this entry before the switch, so a plain
                                // break inside a case continues with the next entry. In the 02 06
                                // 2A example, i goes from 0 to 3.
                                i += aaLength + 1;
                                switch (type) {
                                    case 0:
                                        final String fwFormat = "V_";
                                        final String key0 = ".";
                                        // The high and low nibbles of the first byte are the two
                                        // numbers; for 0x23 they are 2 and 3.
                                        targetInfo.version = ConfigurableHelper.joinWithNumbers(((value[0] >> 4) & 0x0f),
                                                fwFormat, key0, (value[0] & 0x0f));
                                        break;
                                    case 1:
                                        if (value.length >= 3) {
                                            // Only major is masked to unsigned; minor and patch
                                            // take the raw byte values.
                                            targetInfo.major = value[0] & 0xff;
                                            targetInfo.minor = value[1];
                                            targetInfo.patch = value[2];
                                        }
                                        break;
                                    case 2:
                                        if (value.length >= 6) {
                                            // The first six bytes form the MAC. Address type and
                                            // subtype are read only when at least eight bytes are
                                            // present.
                                            final byte[] mac = new byte[6];
                                            System.arraycopy(value, 0, mac, 0, 6);
                                            targetInfo.mac = PacketCodec.formatMac(mac);
                                            if (value.length >= 8) {
                                                targetInfo.addrType = value[6];
                                                targetInfo.addrSub = value[7];
                                            }
                                        }
                                        break;
                                    case 3:
                                        if (value.length > 8) {
                                            // Needs more than eight bytes: byte 0 is a flag, and
                                            // the rest is decoded as the name with the platform
                                            // default charset.
                                            targetInfo.nameFlag = value[0];
                                            String name;
                                            try {
                                                name = new String(value, 1, value.length - 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                name = null;
                                            }

                                            targetInfo.deviceName = name;
                                        }
                                        break;
                                    case 4:
                                        if (value.length >= 5) {
                                            // Needs at least five bytes: four for the serial, then
                                            // one suffix byte.
                                            final byte[] snByte = new byte[4];
                                            System.arraycopy(value, 0, snByte, 0, 4);
                                            targetInfo.serial = ByteUtils.bytesToInt(snByte);
                                            targetInfo.serialSuffix = value[4];
                                            String.format("%02x", targetInfo.serial);
                                        }
                                        break;
                                    case 5:
                                        if (value.length >= 2) {
                                            // The two bytes form a 16-bit code whose four nibbles
                                            // become the version parts. For 0x1234 the nibbles are
                                            // 1, 2, 3 and 4, and the label ends in "3.4".
                                            final int bleVer = ByteUtils.combineBytes(value[0], value[1]);
                                            final String prefix = "V_";
                                            final String splitter = ".";
                                            final String versionStr = MediaProcessor
                                                    .buildLabelled(prefix, splitter, splitter, ((bleVer >> 12) & 0x0f), ((bleVer >> 8) & 0x0f))
                                                    .append((bleVer >> 4) & 0x0f)
                                                    .append(".")
                                                    .append(bleVer & 0x0f)
                                                    .toString();
                                            targetInfo.versionCode = bleVer;
                                            targetInfo.versionName = versionStr;
                                        }
                                        break;
                                    case 6:
                                        targetInfo.modelCode = value[0] & 0xff;
                                        break;
                                    case 7:
                                        String fwVersion;
                                        int fwCode;
                                        // A two-byte value is read as four binary nibbles; any
                                        // other length is treated as version text.
                                        if (value.length == 2) {
                                            int bit;
                                            int highByte = value[0];
                                            byte[] highBits;
                                            // Bits are stored most significant first, so
                                            // highBits[0] is bit 7. Sign extension of the byte
                                            // does not matter, because only the low eight bits are
                                            // read.
                                            for (highBits = new byte[8], bit = 7; bit >= 0; --bit) {
                                                highBits[bit] = (byte) (highByte & 1);
                                                highByte >>= 1;
                                            }
                                            int lowByte = value[1];
                                            byte[] lowBits;
                                            for (lowBits = new byte[8], bit = 7; bit >= 0; --bit) {
                                                lowBits[bit] = (byte) (lowByte & 1);
                                                lowByte >>= 1;
                                            }

                                            // Positions 0 to 3 of vByte stay zero. Each nibble in
                                            // turn is copied into positions 4 to 7, so each parse
                                            // sees a single nibble.
                                            final byte[] vByte = new byte[8];
                                            System.arraycopy(highBits, 0, vByte, 4, 4);

                                            final int m1 = PacketCodec.parseBinaryByte(vByte);
                                            System.arraycopy(highBits, 4, vByte, 4, 4);
                                            final int m2 = PacketCodec.parseBinaryByte(vByte);
                                            System.arraycopy(lowBits, 0, vByte, 4, 4);
                                            final int m3 = PacketCodec.parseBinaryByte(vByte);
                                            System.arraycopy(lowBits, 4, vByte, 4, 4);
                                            final int m4 = PacketCodec.parseBinaryByte(vByte);

                                            fwVersion = m1 + "." + m2 + "." + m3 + "." + m4;
                                            targetInfo.fwVersion = fwVersion;

                                            fwCode = ByteUtils.combineBytes(value[0], value[1]);
                                        } else {
                                            // The text form keeps fwVersion without any upper- or
                                            // lower-case V.
                                            fwVersion = new String(value)
                                                    .replace("V", "")
                                                    .replace("v", "");
                                            targetInfo.fwVersion = fwVersion;

                                            //4位字符串转换成2个字节
                                            final char[] vInfo = fwVersion.replace(".", "").toCharArray();
                                            // With fewer than four digits left after the dots are
                                            // removed, the case exits before fwVersionCode is
                                            // assigned, so only fwVersion changes.
                                            if (vInfo.length >= 4) {
                                                fwCode = ByteUtils.combineBytes(
                                                        ByteUtils.binaryPairToByte(vInfo[0], vInfo[1]),
                                                        ByteUtils.binaryPairToByte(vInfo[2], vInfo[3]));
                                            } else {
                                                break;
                                            }
                                        }
                                        targetInfo.fwVersionCode = fwCode;
                                        break;
                                    case 8:
                                        // flagA and flagB are true only when their byte is exactly
                                        // 1; extra needs a third byte.
                                        targetInfo.flagA = (value[0] & 0xff) == 1;
                                        if (value.length >= 2) {
                                            targetInfo.flagB = (value[1] & 0xff) == 1;
                                            if (value.length >= 3) {
                                                targetInfo.extra = value[2] & 0xff;
                                            }
                                        }
                                        break;
                                    case 9:
                                        // levelB is set only when a second byte exists.
                                        targetInfo.levelA = value[0] & 0xff;
                                        if (value.length >= 2) {
                                            targetInfo.levelB = value[1] & 0xff;
                                        }
                                        break;
                                    case 10:
                                        if (value.length >= 4) {
                                            // Needs four bytes, which form two 16-bit values.
                                            targetInfo.valueA = ByteUtils.combineBytes(value[0], value[1]);
                                            targetInfo.valueB = ByteUtils.combineBytes(value[2], value[3]);
                                        }
                                        break;
                                    case 11:
                                        String text;
                                        try {
                                            // Decoded with the platform default charset; on
                                            // failure the field is set to null.
                                            text = new String(value);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            text = null;
                                        }
                                        targetInfo.textA = text;
                                        break;
                                    case 12:
                                        String secondText;
                                        try {
                                            secondText = new String(value);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            secondText = null;
                                        }
                                        targetInfo.textB = secondText;
                                        break;
                                    case 13:
                                        if (value.length >= 4) {
                                            // These write PacketCodec's static MTU settings, so
                                            // they affect every later packet, not just this
                                            // TargetInfo.
                                            int maxRevMTU = ByteUtils.combineBytes(value[0], value[1]);
                                            int maxSendMTU = ByteUtils.combineBytes(value[2], value[3]);
                                            // A zero value leaves the codec's matching MTU unchanged.
                                            if (maxRevMTU > 0) {
                                                PacketCodec.setMaxMtu(maxRevMTU);
                                            }
                                            if (maxSendMTU > 0) {
                                                PacketCodec.maxSendMtu = maxSendMTU;
                                            }
                                        }
                                        break;
                                    case 14:
                                        targetInfo.countA = value[0] & 0xff;
                                        break;
                                    case 31:
                                        try {
                                            // If decoding fails, descriptor keeps its previous
                                            // value.
                                            targetInfo.descriptor = new String(value);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 16:
                                        targetInfo.label = new String(value);
                                        break;
                                    case 17:
                                        // The secondary MAC comes from bytes 1 to 6 and needs at
                                        // least seven bytes.
                                        targetInfo.enabled = value[0] == 1;
                                        if (value.length > 6) {
                                            final byte[] macByte = new byte[6];
                                            System.arraycopy(value, 1, macByte, 0, 6);
                                            targetInfo.macSecondary = PacketCodec.formatMac(macByte);
                                        }
                                        break;
                                    case 18:
                                        // The high nibble is the mode number, and the low nibble
                                        // counts as true only when it equals 1.
                                        targetInfo.modeA = (value[0] >> 4) & 0x0f;
                                        targetInfo.modeB = (value[0] & 0x0f) == 1;
                                        break;
                                    case 19:
                                        // Bit 0 drives optionA and bit 1 drives optionB.
                                        targetInfo.optionA = (value[0] & 1) == 1;
                                        targetInfo.optionB = ((value[0] >> 1) & 1) == 1;
                                        break;
                                    case 20:
                                        // Type 20 is accepted and ignored, so unlike an unknown
                                        // type it does not stop parsing.
                                        break;
                                    default:
                                        // An unknown entry type stops parsing.
                                        break entries;
                                }
                            } else {
                                // An entry with a type but no value is skipped; a value running
                                // past the end of pd ends parsing.
                                if(value.length == 0) {
                                    i += aaLength + 1;
                                } else {
                                    break;
                                }
                            }
                        }
                    }

                    RenderTask tData;
                    // The cached command must be a RenderTask for the cast to succeed.
                    if (cmd != null) {
                        tData = ((RenderTask)cmd);
                    } else {
                        // With nothing cached, a new RenderTask with serial 0 and flag 0 takes the
                        // packet's sequence number.
                        TargetInfoParam param = new TargetInfoParam(0);
                        param.flag = 0;
                        tData = new RenderTask(param);
                        tData.opCodeSn = packet.opCodeSn;
                    }

                    tData.status = packet.status;
                    tData.response = targetInfo;

                    result = (tData);
                    break;
                }

                // A type-1 packet defaults to serial 0 and flag 0. The serial is read only when at
                // least four bytes exist, and the flag only when a fifth byte exists.
                int serial = 0;
                int flag = 0;
                if (data != null && data.length >= 4) {
                    final byte[] serialBytes = new byte[4];
                    System.arraycopy(data, 0, serialBytes, 0, 4);
                    serial = ByteUtils.bytesToInt(serialBytes);
                    if (data.length >= 5) {
                        flag = data[4];
                    }
                }
                TargetInfoParam param = new TargetInfoParam(serial);
                param.flag = (byte) flag;
                RenderTask tData = new RenderTask(param);
                tData.opCodeSn = packet.opCodeSn;

                result = ((CommandBase)tData);
                break;
            }
        }

        return result;
    }
}
