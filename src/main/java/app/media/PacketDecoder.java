/*
 * Turns a decoded BasePacket into a command object, with the opcode family chosen by the type
 * given at construction. Type 0 accepts only opcode 212, type 1 accepts 225 to 232, and any other
 * value accepts only 209; every other opcode gives null. A packet whose type is 1 becomes a new
 * request whose parameters are parsed from paramData. Any other packet type is treated as a reply:
 * the matching request is fetched from ResourceCache by opcode and sequence number, and the parsed
 * response and packet status are attached to it. When nothing is cached, a new request with
 * default parameters is built, so each opcode yields one wrapper class whether or not a request
 * was cached.
 */
package app.media;

public final class PacketDecoder implements ResultFactory {
    /**
     * Fixed per instance; it selects which opcode family create handles.
     */
    public final int type;

    public PacketDecoder(int kind) {
        this.type = kind;
    }

    // Packets of type 1 are requests built from the packet; others are responses attached to the cached request.
    @Override
    public final CommandBase create(BasePacket packet) {
        CommandBase obj = null;
        switch (this.type) {
            case 0:
                // Any opcode other than 212 leaves obj null and reaches the break.
                if (packet.opCode == 212) {
                    byte[] data = packet.paramData;
                    // This request carries no parameters; only the sequence number is copied, the
                    // same value later used with the opcode to look up the cached request for a
                    // reply.
                    if (packet.type == 1) {
                        HistoryEntry historyEntry = new HistoryEntry();
                        obj = historyEntry;
                        historyEntry.opCodeSn = packet.opCodeSn;
                        break;
                    }
                    HistoryEntry historyEntry2;
                    // The cache is keyed by opcode plus sequence number, so a reply finds the
                    // entry stored under the same opCodeSn.
                    CommandBase cached = ResourceCache.getInstance().get(packet.opCode, packet.opCodeSn);
                    String fileName = "";
                    // Only the first 32 bytes are turned into text, decoded with the platform
                    // default charset; a shorter or null payload keeps the initial value. The
                    // whole payload, including any bytes past 32, is kept in rawData.
                    if (data != null && data.length >= 32) {
                        try {
                            fileName = new String(data, 0, 32);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The decoded text is stored in md5 as-is, with no trimming.
                    PayloadInfo fileInfo = new PayloadInfo();
                    fileInfo.md5 = fileName;
                    fileInfo.rawData = data;
                    // A cached request is updated in place and returned; otherwise a new entry
                    // holding only the sequence number is built.
                    if (cached != null) {
                        historyEntry2 = (HistoryEntry) cached;
                        historyEntry2.response = fileInfo;
                    } else {
                        historyEntry2 = new HistoryEntry();
                        historyEntry2.opCodeSn = packet.opCodeSn;
                        historyEntry2.response = fileInfo;
                    }
                    // The status is taken from the reply packet in both paths.
                    historyEntry2.status = packet.status;
                    obj = historyEntry2;
                }
                break;
            case 1:
                // Eight consecutive opcodes share this branch; any other opcode leaves obj null.
                if (packet.opCode == 225 || packet.opCode == 226 || packet.opCode == 227 || packet.opCode == 228 || packet.opCode == 229 || packet.opCode == 230 || packet.opCode == 231 || packet.opCode == 232) {
                    byte[] data2 = packet.paramData;
                    // Each opcode gets its own request class here, and the response branch below
                    // casts cached entries to these same classes.
                    if (packet.type == 1) {
                        switch (packet.opCode) {
                            case 225: {
                                // Opcodes 225, 227, 228 and 230 build requests with no parsed
                                // parameters and copy only the sequence number.
                                FeatureEntry copyUpdateFileResponse = new FeatureEntry();
                                obj = copyUpdateFileResponse;
                                copyUpdateFileResponse.opCodeSn = packet.opCodeSn;
                                break;
                            }
                            case 226: {
                                // Null or empty data becomes an empty array, so InquireUpdateParam never
                                // gets null.
                                if (data2 == null || data2.length <= 0) {
                                    data2 = new byte[0];
                                }
                                // The payload bytes are passed through unchanged as the request
                                // parameter.
                                InquireUpdateParam request = new InquireUpdateParam(data2);
                                InquireRequest inquireRequest = new InquireRequest(request);
                                inquireRequest.opCodeSn = packet.opCodeSn;
                                obj = inquireRequest;
                                break;
                            }
                            case 227: {
                                NamedTypeTask enterUpdateModeRequest = new NamedTypeTask();
                                obj = enterUpdateModeRequest;
                                enterUpdateModeRequest.opCodeSn = packet.opCodeSn;
                                break;
                            }
                            case 228: {
                                NamedRequest2 exitUpdateModeRequest = new NamedRequest2();
                                obj = exitUpdateModeRequest;
                                exitUpdateModeRequest.opCodeSn = packet.opCodeSn;
                                break;
                            }
                            case 229: {
                                // Both values stay 0 unless at least 6 bytes arrive: bytes 0 to 3
                                // are combined by bytesToInt, and bytes 4 and 5 by combineBytes. A
                                // 5-byte payload therefore yields a zero offset and a zero length.
                                int blockOffset = 0;
                                int blockLen = 0;
                                if (data2 != null && data2.length >= 6) {
                                    byte[] offsetBytes = new byte[4];
                                    System.arraycopy(data2, 0, offsetBytes, 0, offsetBytes.length);
                                    blockOffset = ByteUtils.bytesToInt(offsetBytes);
                                    blockLen = ByteUtils.combineBytes(data2[4], data2[5]);
                                }
                                FirmwareUpdateBlockParam param = new FirmwareUpdateBlockParam(blockOffset, blockLen);
                                PacketRequest req = new PacketRequest(param);
                                req.opCodeSn = packet.opCodeSn;
                                obj = req;
                                break;
                            }
                            case 230: {
                                IdentifiedTask identifiedTask = new IdentifiedTask();
                                obj = identifiedTask;
                                identifiedTask.opCodeSn = packet.opCodeSn;
                                break;
                            }
                            case 231: {
                                // Only the first byte is used, masked to the range 0 to 255, so a
                                // byte of -1 becomes 255; an empty or null payload gives 0. The
                                // second ValueParam argument is fixed at 0.
                                int ass = 0;
                                if (data2 != null && data2.length > 0) {
                                    ass = data2[0] & 0xff;
                                }
                                ValueParam param2 = new ValueParam(ass, 0);
                                ShortMessage detectAssRequest = new ShortMessage(param2);
                                detectAssRequest.opCodeSn = packet.opCodeSn;
                                obj = detectAssRequest;
                                break;
                            }
                            case 232: {
                                int first = 0;
                                int total = 0;
                                // These are two independent 4-byte fields. With 4 to 7 bytes only
                                // the first is read and the total stays 0; 8 or more bytes fill
                                // both, and any bytes beyond 8 are ignored.
                                if (data2 != null && data2.length >= 4) {
                                    byte[] firstBytes = new byte[4];
                                    System.arraycopy(data2, 0, firstBytes, 0, firstBytes.length);
                                    first = ByteUtils.bytesToInt(firstBytes);
                                    if (data2.length >= 8) {
                                        byte[] totalBytes = new byte[4];
                                        System.arraycopy(data2, 4, totalBytes, 0, totalBytes.length);
                                        total = ByteUtils.bytesToInt(totalBytes);
                                    }
                                }
                                CounterParam param3 = new CounterParam(first);
                                param3.totalSize = total;
                                CounterMessage cmdParam3 = new CounterMessage(param3);
                                cmdParam3.opCodeSn = packet.opCodeSn;
                                obj = cmdParam3;
                                break;
                            }
                            default:
                                obj = null;
                                break;
                        }
                    } else {
                        // Looked up once before the switch; each case casts it to the class its
                        // own request branch creates.
                        CommandBase cached = ResourceCache.getInstance().get(packet.opCode, packet.opCodeSn);
                        switch (packet.opCode) {
                            case 225: {
                                int updateFileFlagLen = 0;
                                int updateFileFlagOffset = 0;
                                // Same layout as the block request: the offset comes from bytes 0
                                // to 3 and the length from bytes 4 and 5, and both are 0 when
                                // fewer than 6 bytes arrive.
                                if (data2 != null && data2.length >= 6) {
                                    byte[] offsetBytes = new byte[4];
                                    System.arraycopy(data2, 0, offsetBytes, 0, offsetBytes.length);
                                    updateFileFlagOffset = ByteUtils.bytesToInt(offsetBytes);
                                    updateFileFlagLen = ByteUtils.combineBytes(data2[4], data2[5]);
                                }
                                UpdateFileOffsetResponse response = new UpdateFileOffsetResponse();
                                response.rawData = data2;
                                response.updateFileFlagOffset = updateFileFlagOffset;
                                response.updateFileFlagLen = updateFileFlagLen;
                                // Both paths set the status and response; only the new entry also
                                // needs the sequence number, because a cached one already carries
                                // it.
                                if (cached != null) {
                                    FeatureEntry req2 = (FeatureEntry) cached;
                                    req2.status = packet.status;
                                    req2.response = response;
                                    obj = req2;
                                    break;
                                } else {
                                    FeatureEntry req2 = new FeatureEntry();
                                    req2.opCodeSn = packet.opCodeSn;
                                    req2.status = packet.status;
                                    req2.response = response;
                                    obj = req2;
                                    break;
                                }
                            }
                            case 226: {
                                // -1 marks a reply with no payload, keeping it distinct from a
                                // device value of 0; any present byte gives 0 to 255.
                                int canUpdateFlag = -1;
                                if (data2 != null && data2.length > 0) {
                                    canUpdateFlag = data2[0] & 0xff;
                                }
                                UpdateInquiryResponse response2 = new UpdateInquiryResponse();
                                response2.rawData = data2;
                                response2.canUpdateFlag = canUpdateFlag;
                                if (cached != null) {
                                    InquireRequest removeRequest2 = (InquireRequest) cached;
                                    removeRequest2.status = packet.status;
                                    removeRequest2.response = response2;
                                    obj = removeRequest2;
                                } else {
                                    // With no cached request, an empty parameter array is used,
                                    // matching what the request branch builds for an empty
                                    // payload.
                                    byte[] data = new byte[0];
                                    InquireUpdateParam param5 = new InquireUpdateParam(data);
                                    InquireRequest request2 = new InquireRequest(param5);
                                    request2.opCodeSn = packet.opCodeSn;
                                    request2.status = packet.status;
                                    request2.response = response2;
                                    obj = request2;
                                }
                                break;
                            }
                            case 227: {
                                // Same rule as opcode 226: -1 when no byte arrived, otherwise the
                                // first byte as 0 to 255.
                                int canUpdateFlag = -1;
                                if (data2 != null && data2.length > 0) {
                                    canUpdateFlag = data2[0] & 0xff;
                                }
                                EnterUpdateModeResponse response3 = new EnterUpdateModeResponse();
                                response3.rawData = data2;
                                response3.canUpdateFlag = canUpdateFlag;
                                if (cached != null) {
                                    NamedTypeTask enterUpdateModeRequest2 = (NamedTypeTask) cached;
                                    enterUpdateModeRequest2.status = packet.status;
                                    enterUpdateModeRequest2.response = response3;
                                    obj = enterUpdateModeRequest2;
                                } else {
                                    NamedTypeTask enterUpdateModeRequest2 = new NamedTypeTask();
                                    enterUpdateModeRequest2.opCodeSn = packet.opCodeSn;
                                    enterUpdateModeRequest2.status = packet.status;
                                    enterUpdateModeRequest2.response = response3;
                                    obj = enterUpdateModeRequest2;
                                }
                                break;
                            }
                            case 228: {
                                // Unlike the neighbouring cases, a missing byte here yields 0, not
                                // -1, so an empty reply reads the same as a result byte of 0.
                                int modeValue = 0;
                                if (data2 != null && data2.length > 0) {
                                    modeValue = data2[0] & 0xff;
                                }
                                ExitUpdateModeResponse response4 = new ExitUpdateModeResponse();
                                response4.rawData = data2;
                                response4.result = modeValue;
                                if (cached != null) {
                                    NamedRequest2 exitUpdateModeRequest2 = (NamedRequest2) cached;
                                    exitUpdateModeRequest2.status = packet.status;
                                    exitUpdateModeRequest2.response = response4;
                                    obj = exitUpdateModeRequest2;
                                    break;
                                } else {
                                    NamedRequest2 exitUpdateModeRequest2 = new NamedRequest2();
                                    exitUpdateModeRequest2.opCodeSn = packet.opCodeSn;
                                    exitUpdateModeRequest2.status = packet.status;
                                    exitUpdateModeRequest2.response = response4;
                                    obj = exitUpdateModeRequest2;
                                    break;
                                }
                            }
                            case 229: {
                                // firmwareUpdateBlockData is never null: a null or empty payload
                                // becomes an empty array, while rawData keeps the payload as
                                // received, possibly null.
                                byte[] blockData = data2 != null && data2.length > 0 ? data2 : new byte[0];
                                FirmwareUpdateBlockResponse response5 = new FirmwareUpdateBlockResponse();
                                response5.rawData = data2;
                                response5.firmwareUpdateBlockData = blockData;
                                if (cached != null) {
                                    PacketRequest firmwareUpdateBlockRequest2 = (PacketRequest) cached;
                                    firmwareUpdateBlockRequest2.status = packet.status;
                                    firmwareUpdateBlockRequest2.response = response5;
                                    obj = firmwareUpdateBlockRequest2;
                                    break;
                                } else {
                                    // The fallback request has offset and length 0, because the
                                    // block parameters of the original request are known only to a
                                    // cached entry.
                                    FirmwareUpdateBlockParam param4 = new FirmwareUpdateBlockParam(0, 0);
                                    PacketRequest firmwareUpdateBlockRequest2 = new PacketRequest(param4);
                                    firmwareUpdateBlockRequest2.opCodeSn = packet.opCodeSn;
                                    firmwareUpdateBlockRequest2.status = packet.status;
                                    firmwareUpdateBlockRequest2.response = response5;
                                    obj = firmwareUpdateBlockRequest2;
                                    break;
                                }
                            }
                            case 230: {
                                // -1 when no byte arrived; otherwise the first byte masked to the
                                // range 0 to 255 becomes resultCode.
                                int statusValue = -1;
                                if (data2 != null && data2.length > 0) {
                                    statusValue = data2[0] & 0xff;
                                }
                                FirmwareUpdateStatusResponse response6 = new FirmwareUpdateStatusResponse();
                                response6.rawData = data2;
                                response6.resultCode = statusValue;
                                if (cached != null) {
                                    IdentifiedTask identifiedTask2 = (IdentifiedTask) cached;
                                    identifiedTask2.status = packet.status;
                                    identifiedTask2.response = response6;
                                    obj = identifiedTask2;
                                } else {
                                    IdentifiedTask identifiedTask2 = new IdentifiedTask();
                                    identifiedTask2.opCodeSn = packet.opCodeSn;
                                    identifiedTask2.status = packet.status;
                                    identifiedTask2.response = response6;
                                    obj = identifiedTask2;
                                }
                                break;
                            }
                            case 231: {
                                // -1 when the payload is missing, unlike the request branch for
                                // this opcode, which uses 0.
                                int assValue = -1;
                                if (data2 != null && data2.length > 0) {
                                    assValue = data2[0] & 0xff;
                                }
                                ShortMessageResponse response7 = new ShortMessageResponse();
                                response7.rawData = data2;
                                response7.value = assValue;
                                if (cached != null) {
                                    ShortMessage ass2 = (ShortMessage) cached;
                                    ass2.status = packet.status;
                                    ass2.response = response7;
                                    obj = ass2;
                                    break;
                                } else {
                                    // The fallback request uses 0 for both ValueParam arguments,
                                    // the same second argument the request branch uses.
                                    ValueParam param6 = new ValueParam(0, 0);
                                    ShortMessage ass2 = new ShortMessage(param6);
                                    ass2.opCodeSn = packet.opCodeSn;
                                    ass2.status = packet.status;
                                    ass2.response = response7;
                                    obj = ass2;
                                    break;
                                }
                            }
                            case 232: {
                                // No fields are parsed for this reply; the payload is kept only as
                                // rawData.
                                CommonResponse response8 = new CommonResponse();
                                response8.rawData = data2;
                                if (cached != null) {
                                    CounterMessage i2c = (CounterMessage) cached;
                                    i2c.status = packet.status;
                                    i2c.response = response8;
                                    obj = i2c;
                                    break;
                                } else {
                                    // The fallback request's first value is 0, and its totalSize
                                    // is not set here.
                                    CounterParam cmdParam2 = new CounterParam(0);
                                    CounterMessage i2c = new CounterMessage(cmdParam2);
                                    i2c.opCodeSn = packet.opCodeSn;
                                    i2c.status = packet.status;
                                    i2c.response = response8;
                                    obj = i2c;
                                    break;
                                }
                            }
                            default:
                                obj = null;
                                break;
                        }
                    }
                }
                break;
            default:
                // This is the only opcode handled when the type is neither 0 nor 1.
                if (packet.opCode == 209) {
                    byte[] mtuData = packet.paramData;
                    if (packet.type == 1) {
                        // Falls back to PacketCodec.maxReceiveMtu when fewer than 2 bytes arrive;
                        // otherwise bytes 0 and 1 are combined by combineBytes, and later bytes
                        // are ignored. The second ValueParam argument is 1 here, where opcode 231
                        // uses 0.
                        int bsiMtu = PacketCodec.maxReceiveMtu;
                        if (mtuData != null && mtuData.length >= 2) {
                            bsiMtu = ByteUtils.combineBytes(mtuData[0], mtuData[1]);
                        }
                        ValueParam param7 = new ValueParam(bsiMtu, 1);
                        StatusRequest bsiRequest = new StatusRequest(param7);
                        bsiRequest.opCodeSn = packet.opCodeSn;
                        obj = bsiRequest;
                        break;
                    } else {
                        // Cast at once, so a cached entry under this key must be a StatusRequest.
                        StatusRequest bsiRequest2 = (StatusRequest) ResourceCache.getInstance().get(packet.opCode, packet.opCodeSn);
                        int count = PacketCodec.maxReceiveMtu;
                        ExtraDataHolder bsiResponse = new ExtraDataHolder();
                        // count starts at PacketCodec.maxReceiveMtu and is overwritten only when
                        // at least 2 bytes arrive.
                        bsiResponse.count = count;
                        bsiResponse.rawData = mtuData;
                        if (mtuData != null && mtuData.length >= 2) {
                            bsiResponse.count = ByteUtils.combineBytes(mtuData[0], mtuData[1]);
                        }
                        if (bsiRequest2 != null) {
                            bsiRequest2.status = packet.status;
                            bsiRequest2.response = bsiResponse;
                        } else {
                            // The fallback request takes maxReceiveMtu as its value, the same
                            // default the request branch uses for a short payload.
                            int DEFAULT_SN1 = PacketCodec.maxReceiveMtu;
                            bsiRequest2 = new StatusRequest(new ValueParam(DEFAULT_SN1, 1));
                            bsiRequest2.opCodeSn = packet.opCodeSn;
                            bsiRequest2.status = packet.status;
                            bsiRequest2.response = bsiResponse;
                        }
                        obj = bsiRequest2;
                        break;
                    }
                }
                // Reached only for opcodes other than 209, because both 209 paths break before it.
                obj = null;
                break;
        }
        // Null means this decoder's family does not include the packet's opcode.
        return obj;
    }
}
