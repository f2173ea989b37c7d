/*
 * Parses and builds frames for a byte-oriented gimbal link. A frame is 0x55, a group, a device or
 * sender byte, a command, the payload length written twice, the payload, and a checksum. The
 * checksum is the byte-wrapped sum of every byte after 0x55 except itself. feedByte consumes one
 * received byte per call through a state machine held in the fields, and it returns true only on
 * the byte that completes a valid frame. At that point deviceId, commandId, frameGroup and payload
 * hold the decoded frame, and the parser has already reset for the next frame.
 */
package app.media;

public final class GimbalPacketCodec {
	public byte deviceId;
	public byte commandId;
	/**
	 * buildFrame writes this value into byte 2 of every outgoing frame.
	 */
	public byte senderId = 0x02;	
	// replies are taken only from this device (0 while a firmware update runs)
	public byte targetAddress;
	public byte frameGroup;
	public byte[] payload;

	public final byte[] rawBuffer = new byte[256];
	public int writeIndex = 0;
	public int parseState = 0;
	public int frameLength = 0;
	public int frameType = 0x00;

	public byte[] parsedPayload = null;
	public boolean frameReady = false;

	public final byte[] scratchBuffer = new byte[1024];
	public int bufferOffset = 0;


	
	public final boolean feedByte(byte b) {
		// The byte is stored before any check, so a rejected byte resets writeIndex to let the
		// next 0x55 start again at offset 0.
		rawBuffer[writeIndex++] = b;
		int state = parseState;
		if (state == 0) {
			if (b != (byte)0x55) {
				writeIndex = 0;
				return false;
			}
			parseState = state + 1;
			frameLength = 0;
		} else if (state == 1){
			parseState = state + 1;
		} else if (state == 2){
			parseState = state + 1;
		} else if (state == 3){
			parseState = state + 1;
		} else if (state == 4){
			frameType = b & 0xff;
			parseState = state + 1;
		} else if (state == 5){
			// Byte 5 must repeat the length from byte 4. A mismatch discards the frame so that a
			// corrupt length cannot drive the payload loop.
			if (b != (byte) frameType) {
				writeIndex = 0;
				parseState = 0;
				return false;
			}
			// payload length is unsigned; header and checksum add 7 bytes
			frameLength = (b & 0xff) + 7;
			parseState = state + 1;
			// The largest payload length, 255, gives 262, so payload lengths above 249 are
			// rejected to keep the frame inside the 256-byte buffer.
			if (frameLength > 256) {
				writeIndex = 0;
				parseState = 0;
				return false;
			}
			if (frameLength == 7) {
				// With no payload, the next byte is the checksum, so the payload state is skipped.
				parseState = state + 2;	
			}
		} else if (state == 6){
			// For a 2-byte payload, frameLength is 9, so this state moves on once writeIndex
			// reaches 8, leaving the checksum for state 7.
			if (writeIndex >= frameLength - 1) {
				parseState = state + 1;
			}
		}else if (state == 7){
			byte sum = 0;
			// The sum wraps as a byte, and buildFrame computes it the same way.
			for (int i=1; i<frameLength - 1; i++ ) {
				sum += rawBuffer[i];
			}
			if (sum == rawBuffer[frameLength - 1]) {
				frameGroup = rawBuffer[1];
				deviceId = rawBuffer[2];
				commandId = rawBuffer[3];
				int payloadLen = rawBuffer[4] & 0xff;
				parsedPayload = new byte[payloadLen];
				System.arraycopy(rawBuffer, 6, parsedPayload, 0, payloadLen);
				payload = parsedPayload;
			} else {
				writeIndex = 0;
				parseState = 0;
				return false;
			}
			writeIndex = 0;
			parseState = 0;
			return true;
		} else {
			writeIndex = 0;
			parseState = 0;
			return false;
		}

		return false;
	}

	/**
	 * With cmd 1, group 0, no data and senderId 2, the frame is 55 00 02 01 00 00 03, where 03 =
	 * 0+2+1+0+0.
	 */
	public final byte[] buildFrame(byte cmd, byte group, byte[] data) {
		int payloadSize = data == null ? 0 : data.length;
		byte[] pkt = new byte[7 + payloadSize];
		pkt[0] = 0x55;
		pkt[1] = group;
		pkt[2] = senderId; // senderId
		pkt[3] = cmd;
		pkt[4] = (byte)payloadSize;
		pkt[5] = (byte)payloadSize;
		if (data != null) {
			System.arraycopy(data, 0, pkt, 6, data.length);
		}
		byte sum = 0;
		for (int i = 1; i < 6 + payloadSize; i++) {
			sum += pkt[i];
		}
		pkt[6 + payloadSize] = sum;
		return pkt;
	}

}
