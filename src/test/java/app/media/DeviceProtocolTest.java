package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

/**
 * The frame rules the BLE jobs rest on: building, the CRC, joining split notifications, the
 * frames the parser drops, and the limits the upgrade link's target info sets.
 */
public class DeviceProtocolTest {

    @Before
    public void reset() {
        DeviceProtocol.resetParser();
    }

    @Test
    public void buildFrameGivesTheRegistrysMarkerFrame() {
        // GimbalModelRegistry.frameMarker, the marker the app sends raw: kind 8, index 0, no payload
        byte[] marker = {(byte) 0xff, (byte) 0xff, 0, 2, 8, (byte) 0xb1};
        assertArrayEquals(marker, DeviceProtocol.buildFrame((byte) 8, new byte[0], true));
        // plain frames have no index; the next extended frame carries index 1
        assertArrayEquals(new byte[]{-1, -1, 2, 8, (byte) 0xb1}, DeviceProtocol.buildFrame((byte) 8, new byte[0], false));
        assertEquals(1, DeviceProtocol.buildFrame((byte) 8, new byte[0], true)[2]);
    }

    @Test
    public void parserJoinsSplitFramesAndDropsBrokenOnes() {
        byte[] frame = DeviceProtocol.buildFrame((byte) 2, new byte[]{71, 77, 66, 76, 1, 2, 3, 4, 5, 6}, true);
        byte[] first = new byte[7];
        byte[] rest = new byte[frame.length - 7];
        System.arraycopy(frame, 0, first, 0, 7);
        System.arraycopy(frame, 7, rest, 0, rest.length);
        assertNull(DeviceProtocol.parseFrame(first, true));
        FramePacket packet = DeviceProtocol.parseFrame(rest, true);
        assertNotNull(packet);
        assertEquals(2, packet.kind);
        assertArrayEquals(new byte[]{71, 77, 66, 76, 1, 2, 3, 4, 5, 6}, packet.payload);

        // a wrong CRC is dropped, and noise before FF FF is skipped
        byte[] broken = DeviceProtocol.buildFrame((byte) 4, new byte[]{1, 2}, true);
        broken[broken.length - 1]++;
        assertNull(DeviceProtocol.parseFrame(broken, true));
        byte[] plain = DeviceProtocol.buildFrame((byte) 4, new byte[]{9}, false);
        byte[] noisy = new byte[plain.length + 2];
        noisy[0] = 5;
        noisy[1] = -1;
        System.arraycopy(plain, 0, noisy, 2, plain.length);
        assertArrayEquals(new byte[]{9}, DeviceProtocol.parseFrame(noisy, false).payload);

        // a length below 2 cannot hold a kind and is dropped
        assertNull(DeviceProtocol.parseFrame(new byte[]{-1, -1, 1, 4, 0}, false));
    }

    @Test
    public void commandPacketsNeedTheirStartLengthAndSum() {
        byte[] packet = {85, 11, 0, (byte) 147, 1, 1, (byte) 200, 0};
        byte sum = 0;
        for (int i = 0; i < 7; i++) {
            sum += packet[i];
        }
        packet[7] = sum;
        VersionPacket version = DeviceProtocol.parseVersionFrame(packet);
        assertEquals(147, version.kind & 0xff);
        assertArrayEquals(new byte[]{(byte) 200}, version.payload);

        packet[7]++;
        assertNull(DeviceProtocol.parseVersionFrame(packet));
        assertNull(DeviceProtocol.parseVersionFrame(new byte[]{85, 11, 0, (byte) 147, 4, 4, 1}));
        assertNull(DeviceProtocol.parseVersionFrame(new byte[]{86, 11, 0, (byte) 147, 0, 0, 0}));
    }

    @Test
    public void targetInfosMtuEntryKeepsTheReceiveMtuApartFromTheSendMtu() {
        BasePacket reply = new BasePacket();
        reply.opCode = 3;
        // one entry: length 5, type 13, receive MTU 100, send MTU 200
        reply.paramData = new byte[]{5, 13, 0, 100, 0, (byte) 200};
        try {
            new AdvDataDecoder(1).create(reply);
            assertEquals(100, PacketCodec.maxReceiveMtu);
            assertEquals(200, PacketCodec.maxSendMtu);
        } finally {
            PacketCodec.setMaxMtu(520);
            PacketCodec.maxSendMtu = 520;
        }
    }
}
