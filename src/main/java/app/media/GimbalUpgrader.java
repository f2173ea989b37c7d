/*
 * Sends a firmware image over BLE as a polling state machine that runs on the UpgradeWorker
 * thread. State 0 reads firmware up to dataEnd and unpacks four sections into BlePacketUtil's
 * static tables. The worker then sends a request and waits for ready, then sends a header and
 * waits for responded, and then sends each section as 256-byte pages, each confirmed through
 * ackSequence. A close command per section is confirmed through ackReceived. The worker never sets
 * ready or responded and only clears ackSequence and ackReceived, so other code must set these
 * volatile fields before it can move on. Each wait resends after 3 or 5 seconds.
 */
package app.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class GimbalUpgrader {
   /**
    * Page number of the current section. It goes up by one after each matching acknowledgement and
    * is set back to 1 in state 43.
    */
   public int sequence;
   /**
    * Page number the device confirmed; 0 means nothing has been confirmed since the last send.
    */
   public volatile int ackSequence;
   /**
    * Section 0..3 that picks the command byte and the decoded data; the worker reads it but never
    * changes it.
    */
   public int segmentIndex;
   public byte[] firmware;
   /**
    * End of the valid data in firmware; the 36-byte trailer is read from just before it.
    */
   public int dataEnd;
   public UpgradeTransport transport;
   public BlePacketUtil protocol;
   public UpgradeWorker worker;
   /**
    * Worker state: 0 unpack, 10/11 request, 20/21 header, 40/41 pages, 42/43 section close. Odd
    * states wait for a reply.
    */
   public int state;
   public volatile boolean ready;
   public volatile boolean responded;
   public volatile boolean ackReceived;

   public final class UpgradeWorker extends Thread {
      public long lastTimestamp;
      /**
       * Checked once per loop pass, so setting it ends the thread after the current state's step.
       */
      public volatile boolean stopped;

      public UpgradeWorker() {
         super("runupdate");
         this.stopped = false;
         this.lastTimestamp = 0L;
      }

      @Override
      public final void run() {
         // The loop never sleeps, so the wait states poll their flags nonstop until a reply or a
         // timeout.
         while (!this.stopped) {
            GimbalUpgrader upgrader = GimbalUpgrader.this;
            switch (upgrader.state) {
               // State 0 runs once per entry and then moves to 10.
               case 0: {
                  // read the section table from the last 36 bytes of the image and unpack the sections
                  upgrader.protocol = new BlePacketUtil();
                  byte[] image = upgrader.firmware;
                  int end = upgrader.dataEnd;
                  int[] params = new int[4];
                  int[] lengths = new int[4];
                  byte[] trailer = new byte[36];
                  // The trailer is the range dataEnd-36 up to dataEnd, so dataEnd must be at least
                  // 36.
                  System.arraycopy(image, end - 36, trailer, 0, 36);
                  ByteOrder order = ByteOrder.LITTLE_ENDIAN;
                  // Trailer layout, little-endian: bytes 0-3 hold the key, 4-11 four section
                  // lengths and 12-19 four params. Each 16-bit value is masked with 0xffff so it
                  // reads as unsigned 0..65535.
                  int key = ByteBuffer.wrap(trailer, 0, 4).order(order).getInt();
                  lengths[0] = ByteBuffer.wrap(trailer, 4, 2).order(order).getShort() & 0xffff;
                  lengths[1] = ByteBuffer.wrap(trailer, 6, 2).order(order).getShort() & 0xffff;
                  lengths[2] = ByteBuffer.wrap(trailer, 8, 2).order(order).getShort() & 0xffff;
                  lengths[3] = ByteBuffer.wrap(trailer, 10, 2).order(order).getShort() & 0xffff;
                  params[0] = ByteBuffer.wrap(trailer, 12, 2).order(order).getShort() & 0xffff;
                  params[1] = ByteBuffer.wrap(trailer, 14, 2).order(order).getShort() & 0xffff;
                  params[2] = ByteBuffer.wrap(trailer, 16, 2).order(order).getShort() & 0xffff;
                  params[3] = ByteBuffer.wrap(trailer, 18, 2).order(order).getShort() & 0xffff;
                  System.arraycopy(trailer, 20, new byte[16], 0, 16);
                  // Lengths, params and key go into BlePacketUtil's static arrays, which the later
                  // states read back.
                  int[] sectionLengths = BlePacketUtil.offsets;
                  sectionLengths[0] = lengths[0];
                  sectionLengths[1] = lengths[1];
                  sectionLengths[2] = lengths[2];
                  sectionLengths[3] = lengths[3];
                  int[] sectionParams = BlePacketUtil.sizes;
                  sectionParams[0] = params[0];
                  sectionParams[1] = params[1];
                  sectionParams[2] = params[2];
                  sectionParams[3] = params[3];
                  BlePacketUtil.packetIndex = key;
                  int offset = 0;
                  for (int section = 0; section < 4; section++) {
                     int length = sectionLengths[section];
                     if (section > 0) {
                        offset += sectionLengths[section - 1];
                     }
                     // A section starts at the sum of the earlier section lengths plus a gap of
                     // (s+7) KiB added at each section s. With lengths 2000 and 1000, section 0
                     // starts at 7168 and section 1 at 7168 + 2000 + 8192 = 17360.
                     offset += (section + 7) * 1024;
                     // Decoding works on whole 32-bit words, so a length not divisible by 4 leaves
                     // its last 1-3 bytes as zero in decoded.
                     int wordCount = length / 4;
                     int[] words = new int[wordCount];
                     for (int i = 0; i < wordCount; i++) {
                        words[i] = ByteBuffer.wrap(image, i * 4 + offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                     }
                     for (int i = 0; i < wordCount; i++) {
                        // Each 32-bit word is XORed with the key from the trailer.
                        words[i] ^= BlePacketUtil.packetIndex;
                     }
                     byte[] decoded = new byte[length];
                     for (int i = 0; i < wordCount; i++) {
                        // Writing each word back in little-endian order keeps the bytes in the
                        // same order as in the image.
                        byte[] wordBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(words[i]).array();
                        int at = i * 4;
                        decoded[at] = wordBytes[0];
                        decoded[at + 1] = wordBytes[1];
                        decoded[at + 2] = wordBytes[2];
                        decoded[at + 3] = wordBytes[3];
                     }
                     BlePacketUtil.chunkBuffers[section] = decoded;
                     int sectionLength = sectionLengths[section];
                     // Splits the length into full 256-byte pages and leftover bytes: 1000 gives 3
                     // pages and 232 left over.
                     BlePacketUtil.sequenceNumbers[section] = (short) (sectionLength / 256);
                     BlePacketUtil.lengthFlags[section] = (short) (sectionLength % 256);
                  }
                  upgrader.state = 10;
                  break;
               }
               // Sends a 4-byte request whose last byte is the checksum of the first 3, then waits
               // in state 11.
               case 10: {
                  this.lastTimestamp = System.currentTimeMillis();
                  byte[] request = new byte[4];
                  request[0] = 52;
                  request[1] = 0;
                  request[2] = 0;
                  request[3] = BlePacketUtil.computeChecksum(request, (short) 3);
                  BlePacketUtil.writeToCharacteristic(request);
                  upgrader.state = 11;
                  break;
               }
               // Moves to 20 once ready is set, or resends the request via state 10 after 3000 ms.
               case 11: {
                  long elapsed = System.currentTimeMillis() - this.lastTimestamp;
                  if (upgrader.ready) {
                     upgrader.state = 20;
                  } else if (elapsed > 3000L) {
                     upgrader.state = 10;
                  }
                  break;
               }
               // Builds the 20-byte header: two lead bytes, section lengths at 2-9, params at
               // 10-17, the key's low byte at 18 and a checksum at 19. The short casts keep the
               // same 16 bits, so values above 32767 are sent unchanged.
               case 20: {
                  this.lastTimestamp = System.currentTimeMillis();
                  BlePacketUtil packetUtil = upgrader.protocol;
                  byte[] packet = new byte[20];
                  short[] lengthWords = new short[4];
                  short[] paramWords = new short[4];
                  int[] sectionLengths = BlePacketUtil.offsets;
                  int[] sectionParams = BlePacketUtil.sizes;
                  lengthWords[0] = (short) sectionLengths[0];
                  paramWords[0] = (short) sectionParams[0];
                  lengthWords[1] = (short) sectionLengths[1];
                  paramWords[1] = (short) sectionParams[1];
                  lengthWords[2] = (short) sectionLengths[2];
                  paramWords[2] = (short) sectionParams[2];
                  lengthWords[3] = (short) sectionLengths[3];
                  paramWords[3] = (short) sectionParams[3];
                  byte keyByte = (byte) (BlePacketUtil.packetIndex & 0xff);
                  packet[0] = 113;
                  packet[1] = 16;
                  System.arraycopy(BlePacketUtil.shortsToBytes(packetUtil, lengthWords), 0, packet, 2, 8);
                  System.arraycopy(BlePacketUtil.shortsToBytes(packetUtil, paramWords), 0, packet, 10, 8);
                  packet[18] = keyByte;
                  packet[19] = BlePacketUtil.computeChecksum(packet, (short) 19);
                  BlePacketUtil.writeToCharacteristic(packet);
                  upgrader.state = 21;
                  break;
               }
               case 21: {
                  long elapsed = System.currentTimeMillis() - this.lastTimestamp;
                  if (upgrader.responded) {
                     // After a response, pages are sent only if section 3's ready flag is set;
                     // otherwise the worker goes straight to the close command.
                     upgrader.state = BlePacketUtil.readyFlags[3] ? 40 : 42;
                  } else if (elapsed > 3000L) {
                     upgrader.state = 20;
                  }
                  break;
               }
               // The command byte depends on the section: sections 0-3 use -16, -14, -12 and -18,
               // and any other index uses 0.
               case 40: {
                  // send the current page of the current section
                  this.lastTimestamp = System.currentTimeMillis();
                  // Cleared before each send, so state 41 can only advance on an acknowledgement
                  // that arrives after this send.
                  upgrader.ackSequence = 0;
                  int section = upgrader.segmentIndex;
                  int page = upgrader.sequence;
                  int command;
                  if (section == 0) {
                     command = -16;
                  } else if (section == 1) {
                     command = -14;
                  } else if (section == 2) {
                     command = -12;
                  } else if (section == 3) {
                     command = -18;
                  } else {
                     command = 0;
                  }
                  short fullPages = BlePacketUtil.sequenceNumbers[section];
                  byte[][] data = BlePacketUtil.chunkBuffers;
                  // Pages 1..fullPages are full. With 3 full pages, page 3 copies bytes 512..767
                  // and page 4 goes to the remainder branch.
                  if (fullPages >= page) {
                     // Layout is command, a fixed byte, the page number's low byte, 256 data bytes
                     // and a checksum over the first 259 bytes.
                     byte[] packet = new byte[260];
                     packet[0] = (byte) command;
                     packet[1] = -5;
                     packet[2] = (byte) (page & 0xff);
                     System.arraycopy(data[section], (page - 1) * 256, packet, 3, 256);
                     packet[259] = BlePacketUtil.computeChecksum(packet, (short) 259);
                     BlePacketUtil.writeToCharacteristic(packet);
                     // Running count of bytes written; it grows by each packet's size.
                     BlePacketUtil.writeIndex += 260;
                  } else {
                     short[] remainders = BlePacketUtil.lengthFlags;
                     short remainder = remainders[section];
                     if (remainder != 0) {
                        // The last packet is remainder+4 bytes long and its second byte is
                        // remainder/8: 232 leftover bytes give a 236-byte packet with 29 in byte
                        // 1.
                        byte[] packet = new byte[remainder + 4];
                        packet[0] = (byte) command;
                        packet[1] = (byte) (remainder / 8);
                        packet[2] = (byte) (page & 0xff);
                        System.arraycopy(data[section], fullPages * 256, packet, 3, remainder);
                        int checksumIndex = remainders[section] + 3;
                        packet[checksumIndex] = BlePacketUtil.computeChecksum(packet, (short) checksumIndex);
                        BlePacketUtil.writeToCharacteristic(packet);
                        BlePacketUtil.writeIndex += remainders[section] + 4;
                     }
                  }
                  upgrader.state = 41;
                  break;
               }
               case 41: {
                  long elapsed = System.currentTimeMillis() - this.lastTimestamp;
                  int ack = upgrader.ackSequence;
                  // Only an acknowledgement equal to the page just sent moves on. If
                  // hasEnoughBytes returns true the worker goes to the close command in 42; if
                  // false it sends the next page.
                  if (ack != 0 && ack == upgrader.sequence) {
                     int next = upgrader.sequence + 1;
                     upgrader.sequence = next;
                     upgrader.state = BlePacketUtil.hasEnoughBytes(upgrader.segmentIndex, next) ? 42 : 40;
                  } else if (elapsed > 3000L) {
                     upgrader.state = 40;
                  }
                  break;
               }
               case 42: {
                  this.lastTimestamp = System.currentTimeMillis();
                  upgrader.ackReceived = false;
                  int section = upgrader.segmentIndex;
                  // Close command per section: sections 0-3 map to -10, -8, -6 and -11, and any
                  // other index maps to 0.
                  int command = section != 0 ? section != 1 ? section != 2 ? section != 3 ? 0 : -11 : -6 : -8 : -10;
                  byte[] packet = new byte[4];
                  packet[0] = (byte) command;
                  packet[1] = 0;
                  packet[2] = 0;
                  packet[3] = BlePacketUtil.computeChecksum(packet, (short) 3);
                  BlePacketUtil.writeToCharacteristic(packet);
                  upgrader.state = 43;
                  break;
               }
               case 43: {
                  long elapsed = System.currentTimeMillis() - this.lastTimestamp;
                  // After ackReceived, the section's ready flag decides between restarting pages
                  // at 1 and resending the close command. With no reply, the command is resent
                  // after 5000 ms.
                  if (upgrader.ackReceived) {
                     if (BlePacketUtil.readyFlags[upgrader.segmentIndex]) {
                        upgrader.sequence = 1;
                        upgrader.state = 40;
                     } else {
                        upgrader.state = 42;
                     }
                  } else if (elapsed > 5000L) {
                     upgrader.state = 42;
                  }
                  break;
               }
               default:
                  break;
            }
         }
      }
   }
}
