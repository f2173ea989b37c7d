/*
 * Turns a decoded BasePacket into a CommandBase, and which packets it handles depends on the
 * variant chosen at construction. Variant 0 handles opCode 1 and every other variant handles
 * opCode 2, while any other combination returns null. A packet of type 1 becomes a new inbound
 * command carrying the packet's sequence number. Any other type is treated as a reply: the pending
 * command registered in ResourceCache under the same opCode and sequence number is fetched, given
 * the packet status and a response object, and a fresh task stands in when none is cached.
 */
package app.media;

public final class PacketDecoderFactory implements ResultFactory{

    public final int variant;

    public PacketDecoderFactory(final int variant) {
        this.variant = variant;
    }
    
    @Override
    public final CommandBase create(final BasePacket basePacket) {
        CommandBase commandBase = null;
        // default is listed first but still only catches variants other than 0, because case 0
        // matches variant 0 regardless of its position.
        switch (this.variant) {
            default: {
                if (basePacket.opCode == 2) {
                    final byte[] paramData = basePacket.paramData;
                    if (basePacket.type == 1) {
                        (commandBase = new NamedTask()).opCodeSn = basePacket.opCodeSn;
                    }
                    else {
                        commandBase = ResourceCache.getInstance().get(basePacket.opCode, basePacket.opCodeSn);
                        final TargetFeatureMapResponse featureMap = new TargetFeatureMapResponse();
                        featureMap.rawData = paramData;
                        // The mask is read from the first four bytes only when at least four are
                        // present, and shorter or null data leaves it at its initial value.
                        if (paramData != null && paramData.length >= 4) {
                            final byte[] array = new byte[4];
                            System.arraycopy(paramData, 0, array, 0, 4);
                            final int bytesToInt = ByteUtils.bytesToInt(array);
                            featureMap.mask = bytesToInt;
                        }
                        // The cached entry is cast to NamedTask, so anything registered under
                        // opCode 2 must be a NamedTask or this cast throws.
                        final NamedTask cachedTask = (NamedTask)commandBase;
                        if (cachedTask != null) {
                            cachedTask.status = basePacket.status;
                        }
                        else {
                            (commandBase = new NamedTask()).opCodeSn = basePacket.opCodeSn;
                            commandBase.status = basePacket.status;
                        }
                        ((NamedTask)commandBase).response = featureMap;
                    }
                    break;
                }
                break;
            }
            case 0: {
                if (basePacket.opCode == 1) {
                    if (basePacket.type == 1) {
                        // hasResponse 0 wraps the parameters in a ResultRequest, and any other
                        // value wraps them in a SimpleTask.
                        if (basePacket.hasResponse == 0) {
                            final BaseParam requestContent = new BytesContent(basePacket.paramData);
                            requestContent.xmOpCode = basePacket.xmOpCode;
                            commandBase = new ResultRequest(1, ResultRequest.class.getSimpleName(), requestContent);
                        }
                        else {
                            final BytesContent content = new BytesContent(basePacket.paramData);
                            content.xmOpCode = basePacket.xmOpCode;
                            commandBase = new SimpleTask(content);
                        }
                        commandBase.opCodeSn = basePacket.opCodeSn;
                    }
                    else {
                        commandBase = ResourceCache.getInstance().get(basePacket.opCode, basePacket.opCodeSn);
                        final CommonResponse response = new CommonResponse();
                        response.rawData = basePacket.paramData;
                        response.opCode = basePacket.xmOpCode;
                        // As with opCode 2, entries cached under opCode 1 must be SimpleTask
                        // instances for this cast to succeed.
                        final SimpleTask cachedTask = (SimpleTask)commandBase;
                        if (cachedTask != null) {
                            commandBase = cachedTask;
                            commandBase.status = basePacket.status;
                        }
                        else {
                            // Without a cached command, the reply is attached to a new SimpleTask
                            // with empty content, so the status and response still reach the
                            // caller.
                            final BytesContent emptyContent = new BytesContent(new byte[0]);
                            (commandBase = new SimpleTask(emptyContent)).opCodeSn = basePacket.opCodeSn;
                            commandBase.status = basePacket.status;
                        }
                        ((SimpleTask)commandBase).response = response;
                    }
                    break;
                }
                break;
            }
        }
        // Null means this factory's variant does not handle the packet's opCode.
        return commandBase;
    }
}
