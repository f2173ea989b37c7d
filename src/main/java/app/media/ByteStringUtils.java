package app.media;

import kotlin.jvm.internal.Intrinsics;

import org.apache.http.ParseException;

import kotlin.Unit;

import org.apache.http.util.CharArrayBuffer;

import org.apache.http.message.BasicRequestLine;

import org.apache.http.HttpHost;

import org.apache.http.ProtocolVersion;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public class ByteStringUtils implements ItemMatcher, Logger2, ValueMeasurer {
   public static ByteStringUtils sharedInstance;
   public static int frameLength;
   public static int payloadLength = -1;
   public static byte previousByte;
   public static byte currentByte;
   public static long frameStartTime;
   public static boolean frameIdle = true;
   public static boolean inFrame;
   public static boolean stateFlag;
   public static SharedState sharedState;
   public static final FailedValue EMPTY = new FailedValue("EMPTY", 1);
   public static final FailedValue OFFER_SUCCESS = new FailedValue("OFFER_SUCCESS", 1);
   public static final FailedValue OFFER_FAILED = new FailedValue("OFFER_FAILED", 1);
   public static final FailedValue POLL_FAILED = new FailedValue("POLL_FAILED", 1);
   public static final FailedValue ON_CLOSE_HANDLER_INVOKED = new FailedValue("ON_CLOSE_HANDLER_INVOKED", 1);
   public static final byte[] BASE64_ALPHABET = {
      'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'
   };
   public static final byte[] BASE64_URL_ALPHABET = {
      'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '_'
   };
   public static final ByteStringUtils KEEP_ALIVE_STRATEGY = new ByteStringUtils();
   public static final ByteStringUtils HEADER_FORMATTER = new ByteStringUtils();
   public static final ByteStringUtils LINE_FORMATTER = new ByteStringUtils();
   public static final FailedValue REMOVED_TASK = new FailedValue("REMOVED_TASK", 1);
   public static final FailedValue CLOSED_EMPTY = new FailedValue("CLOSED_EMPTY", 1);
   public static final short[] DRAW_ORDER = {0, 1, 2, 0, 2, 3};
   public static final float[] VERTEX_COORDS = {-1.0F, 1.0F, -1.0F, -1.0F, 1.0F, -1.0F, 1.0F, 1.0F};
   public static final float[] TEXTURE_COORDS = {0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F};
   public static final float[] TEXTURE_COORDS_NORMAL = {0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F};
   public static final float[] TEXTURE_COORDS_ROTATE_90 = {0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F};
   public static final float[] TEXTURE_COORDS_ROTATE_180 = {1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F};
   public static final float[] TEXTURE_COORDS_ROTATE_270 = {1.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};
   public static final float[] TEXTURE_COORDS_COPY = {0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F};
   public static final float[] TEXTURE_COORDS_IDENTITY = {0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F};
   public static byte[] frameBuffer = new byte[255];
   public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
   public static final ByteStringUtils EVENT_LOGGER = new ByteStringUtils();
   public static final ByteStringUtils SIZE_MEASURER = new ByteStringUtils();
   public static final FailedValue NONE = new FailedValue("NONE", 1);
   public static final FailedValue PENDING = new FailedValue("PENDING", 1);
   public static final ByteStringUtils PORT_RESOLVER = new ByteStringUtils();
   public static final ByteStringUtils INSTANCE = new ByteStringUtils();
   public static final ByteStringUtils UNINITIALIZED = new ByteStringUtils();
   public static final ByteStringUtils UNINITIALIZED_VALUE = UNINITIALIZED;
   public static final byte[] KING_PACKET = {-86, 4, -1, 75, 73, 78, 71, 1};
   public static final byte[] PACKET_PREFIX = {-1, -1};
   public static int pendingCount = 0;
   public static int sentCount = 0;
   public static byte[] receiveBuffer = new byte[255];
   public static byte lastCommand = 0;
   public static boolean defaultOnFlag = true;
   public static boolean defaultOffFlag = false;

   // Frame: [FF FF] [length+2] [command] [escaped payload] [CRC-8]
   public static byte[] buildPacket(byte[] payload, byte command) {
      byte lengthByte = (byte) (payload.length + 2);
      int length = payload.length;
      int frameSize = length + 3;
      byte[] frame = new byte[frameSize];
      int index = 0;
      frame[0] = lengthByte;
      frame[1] = command;
      for (int i = 0; i < payload.length; i++) {
         frame[i + 2] = payload[i];
      }
      BufferWriter.writeBuffer(frame, true);
      int crcIndex = length + 2;
      frame[crcIndex] = crc8(frame, (byte) crcIndex);
      length += 5;
      byte[] packet = new byte[length];
      byte[] prefix = PACKET_PREFIX;
      packet[0] = prefix[0];
      packet[1] = prefix[1];
      while (index < frameSize) {
         int target = index + 2;
         try {
            packet[target] = frame[index];
            index++;
            continue;
         } catch (Exception e) {
            e.printStackTrace();
            packet = null;
         }
         break;
      }
      return packet;
   }

   public static kotlinx.coroutines.channels.Channel createChannel(int capacity) {
      return kotlinx.coroutines.channels.ChannelKt.Channel(capacity, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
   }

   public static byte checksum(int count, byte[] data) {
      byte sum = 0;
      for (int i = 0; i < count; i++) {
         sum = (byte) ((byte) (sum + data[i]) & 0xff);
      }
      return sum;
   }

   public static short adjustAngle(short angle) {
      int result = angle;
      DynamicItem status = SessionState.status;
      if (status != null && status.mode == 2) {
         result += 180;
         result = (short) result;
         if (result > 180) {
            result -= 360;
            result = (short) result;
         }
         if (result < -180) {
            result += 360;
            result = (short) result;
         }
      }
      return (short) result;
   }

   public static FloatBuffer createDefaultTextureBuffer(boolean rotate) {
      float[] coords = TEXTURE_COORDS_NORMAL;
      if (rotate) {
         if (DisplaySettings.rotated) {
            if (!SessionState.flipped) {
               coords = TEXTURE_COORDS_ROTATE_90;
            }
         } else if (SessionState.flipped) {
            coords = TEXTURE_COORDS_ROTATE_270;
         }
      }
      FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      ((Buffer) buffer).clear();
      ((Buffer) buffer.put(coords)).position(0);
      return buffer;
   }

   public static void appendProtocolVersion(CharArrayBuffer buffer, ProtocolVersion version) {
      Args.checkNotNull(version, "Protocol version");
      buffer.ensureCapacity(version.getProtocol().length() + 4);
      buffer.append(version.getProtocol());
      buffer.append('/');
      buffer.append(Integer.toString(version.getMajor()));
      buffer.append('.');
      buffer.append(Integer.toString(version.getMinor()));
   }

   // Feeds received bytes into the frame parser; returns a frame once one is complete.
   public static SensorFrame parseFrame(byte[] data) {
      try {
         int consumed = 0;
         for (byte value : data) {
            consumed++;
            currentByte = value;
            boolean started = inFrame;
            if ((!started && previousByte == 85 && value == 11 || !started && previousByte == 85 && value == 2)
                  && (frameIdle || System.currentTimeMillis() - frameStartTime > 300L)) {
               byte[] buffer = frameBuffer;
               buffer[0] = previousByte;
               buffer[1] = currentByte;
               frameLength = 2;
               payloadLength = -1;
               inFrame = true;
            } else {
               byte[] buffer = frameBuffer;
               int position = frameLength;
               byte stored = buffer[position] = currentByte;
               int newLength = frameLength = position + 1;
               previousByte = stored;
               if (inFrame && newLength == 6) {
                  payloadLength = buffer[5] + 1;
                  frameIdle = false;
                  frameStartTime = System.currentTimeMillis();
               }
               if (inFrame) {
                  int expected = payloadLength;
                  if (expected > 0) {
                     int received = frameLength;
                     expected += 6;
                     if (received == expected) {
                        byte[] frameBytes = Arrays.copyOfRange(frameBuffer, 0, received);
                        SensorFrame frame = new SensorFrame();
                        byte[] header = new byte[3];
                        frame.header = header;
                        byte[] lengthBytes = new byte[2];
                        frame.lengthBytes = lengthBytes;
                        try {
                           System.arraycopy(frameBytes, 0, header, 0, header.length);
                           frame.command = frameBytes[3];
                           System.arraycopy(frameBytes, header.length + 1, lengthBytes, 0, lengthBytes.length);
                           byte[] payload = new byte[lengthBytes[0]];
                           frame.payload = payload;
                           System.arraycopy(frameBytes, 6, payload, 0, payload.length);
                           frame.checksum = frameBytes[frameBytes.length - 1];
                           frameBuffer = new byte[frameBuffer.length];
                           frameLength = 0;
                        } catch (Exception e) {
                           e.printStackTrace();
                           resetParser();
                           return null;
                        } finally {
                           frameIdle = true;
                           frameStartTime = 0L;
                           inFrame = false;
                           currentByte = 0;
                           previousByte = 0;
                        }
                        if (consumed < data.length) {
                           parseFrame(Arrays.copyOfRange(data, consumed, data.length));
                        }
                        return frame;
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         resetParser();
      }
      return null;
   }

   // CRC-8 with polynomial 0x8D over the first count bytes
   public static byte crc8(byte[] data, byte count) {
      byte crc = 0;
      for (int i = 0; i < count; i++, i = (byte) i) {
         crc ^= data[i];
         for (int bit = 8; bit > 0; bit--, bit = (byte) bit) {
            int shifted = crc << 1;
            if ((crc & ~0x7f) != 0) {
               shifted ^= 0xffffff8d;
            }
            crc = (byte) shifted;
         }
      }
      return crc;
   }

   public static byte[] buildPresetCommand() {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      int end;
      for (int start = 0; start < 64; start = end) {
         end = start + 2;
         stream.write(Integer.parseInt("038080801B000100048080800D6C11000000000A1CB4000A1CB4068080800102"
               .substring(start, end), 16));
      }
      return stream.toByteArray();
   }

   public static void createFramebuffer(int width, int height, int[] framebuffers, int[] textures) {
      GLES20.glGenFramebuffers(1, framebuffers, 0);
      GLES20.glGenTextures(1, textures, 0);
      GLES20.glBindTexture(3553, textures[0]);
      GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
      GLES20.glTexParameterf(3553, 10240, 9729.0F);
      GLES20.glTexParameterf(3553, 10241, 9729.0F);
      GLES20.glTexParameterf(3553, 10242, 33071.0F);
      GLES20.glTexParameterf(3553, 10243, 33071.0F);
      GLES20.glBindFramebuffer(36160, framebuffers[0]);
      GLES20.glFramebufferTexture2D(36160, 36064, 3553, textures[0], 0);
      GLES20.glBindTexture(3553, 0);
      GLES20.glBindFramebuffer(36160, 0);
      int glGetError = GLES20.glGetError();
      if (glGetError != 0) {
         Integer.toHexString(glGetError);
      }
   }

   public static void bindVertexAttributes(int positionHandle, int textureHandle, FloatBuffer positionBuffer, FloatBuffer textureBuffer) {
      GLES20.glEnableVertexAttribArray(positionHandle);
      GLES20.glEnableVertexAttribArray(textureHandle);
      GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 8, positionBuffer);
      GLES20.glVertexAttribPointer(textureHandle, 2, 5126, false, 8, textureBuffer);
   }

   // Base64 encoding with the given alphabet and '=' padding
   public static String encodeBase64(byte[] data, byte[] alphabet) {
      byte[] output = new byte[(data.length + 2) / 3 * 4];
      int fullLength = data.length - data.length % 3;
      int out = 0;
      for (int i = 0; i < fullLength; i += 3) {
         output[out] = alphabet[(data[i] & 0xff) >> 2];
         int high = (data[i] & 3) << 4;
         int second = i + 1;
         output[out + 1] = alphabet[high | (data[second] & 0xff) >> 4];
         int fourth = out + 3;
         int middle = (data[second] & 0xf) << 2;
         int third = i + 2;
         output[out + 2] = alphabet[middle | (data[third] & 0xff) >> 6];
         out += 4;
         output[fourth] = alphabet[data[third] & 0x3f];
      }
      int remainder = data.length % 3;
      if (remainder != 1) {
         if (remainder == 2) {
            output[out] = alphabet[(data[fullLength] & 0xff) >> 2];
            int third = out + 2;
            int high = (data[fullLength] & 3) << 4;
            int second = fullLength + 1;
            output[out + 1] = alphabet[(data[second] & 0xff) >> 4 | high];
            out += 3;
            output[third] = alphabet[(data[second] & 0xf) << 2];
            output[out] = 61;
         }
      } else {
         output[out] = alphabet[(data[fullLength] & 0xff) >> 2];
         int third = out + 2;
         output[out + 1] = alphabet[(data[fullLength] & 3) << 4];
         out += 3;
         output[third] = 61;
         output[out] = 61;
      }
      try {
         return new String(output, "US-ASCII");
      } catch (UnsupportedEncodingException e) {
         throw new AssertionError(e);
      }
   }

   public static Object[] flatten(Object[] items) {
      ArrayList list = new ArrayList<>();
      if (items != null) {
         for (Object item : items) {
            if (item instanceof Object[]) {
               Object[] nested = flatten((Object[]) item);
               for (Object nestedItem : nested) {
                  list.add(nestedItem);
               }
            } else {
               list.add(item);
            }
         }
      }
      return list.toArray();
   }

   // Upper-case hex, with '-' between groups of groupSize bytes when groupSize > 0
   public static String toHexString(int groupSize, byte[] data) {
      int length = data.length;
      char[] chars = new char[(length << 1) + (groupSize > 0 && length > 0 ? (length - 1) / groupSize : 0)];
      int position = 0;
      for (int i = 0; i < length; i++) {
         if (groupSize > 0 && i % groupSize == 0 && position > 0) {
            chars[position] = '-';
            position++;
         }
         int next = position + 1;
         char[] digits = HEX_DIGITS;
         byte value = data[i];
         chars[position] = digits[(value & 0xf0) >>> 4];
         position += 2;
         chars[next] = digits[value & 0xf];
      }
      return new String(chars);
   }

   public static byte[] buildModeCommand(byte mode) {
      ByteBuffer buffer = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte) 85);
      buffer.put((byte) 2);
      buffer.put((byte) 11);
      buffer.put((byte) 97);
      buffer.put((byte) 6);
      buffer.put((byte) 6);
      buffer.put((byte) 0);
      buffer.put(mode);
      buffer.put((byte) 0);
      buffer.put((byte) 0);
      buffer.put((byte) 0);
      buffer.put((byte) 0);
      return appendChecksum(buffer);
   }

   public static FloatBuffer createTextureBuffer(int rotation, float crop) {
      FloatBuffer buffer;
      if (rotation == -1) {
         buffer = GlUtils.asFloatBuffer2(ByteBuffer.allocateDirect(32));
         buffer.put(TEXTURE_COORDS);
      } else {
         int angle = rotation & 0xf0;
         float[] coords = angle != 32
               ? angle != 64 ? angle != 128 ? TEXTURE_COORDS_NORMAL.clone() : TEXTURE_COORDS_ROTATE_270.clone() : TEXTURE_COORDS_ROTATE_180.clone() : TEXTURE_COORDS_ROTATE_90.clone();
         if (angle != 16 && angle != 64) {
            if (crop > 0.0F) {
               coords[0] = coords[0] == 1.0F ? 1.0F - crop : crop;
               coords[2] = coords[2] == 1.0F ? 1.0F - crop : crop;
               coords[4] = coords[4] == 1.0F ? 1.0F - crop : crop;
               coords[6] = coords[6] == 1.0F ? 1.0F - crop : crop;
            } else {
               coords[1] = coords[1] == 1.0F ? crop + 1.0F : -crop;
               coords[3] = coords[3] == 1.0F ? crop + 1.0F : -crop;
               coords[5] = coords[5] == 1.0F ? crop + 1.0F : -crop;
               coords[7] = coords[7] == 1.0F ? crop + 1.0F : -crop;
            }
         } else if (crop > 0.0F) {
            coords[1] = coords[1] == 1.0F ? 1.0F - crop : crop;
            coords[3] = coords[3] == 1.0F ? 1.0F - crop : crop;
            coords[5] = coords[5] == 1.0F ? 1.0F - crop : crop;
            coords[7] = coords[7] == 1.0F ? 1.0F - crop : crop;
         } else {
            coords[0] = coords[0] == 1.0F ? crop + 1.0F : -crop;
            coords[2] = coords[2] == 1.0F ? crop + 1.0F : -crop;
            coords[4] = coords[4] == 1.0F ? crop + 1.0F : -crop;
            coords[6] = coords[6] == 1.0F ? crop + 1.0F : -crop;
         }
         // bit 0: mirror horizontally
         if ((rotation & 1) != 0) {
            coords[0] = 1.0F - coords[0];
            coords[2] = 1.0F - coords[2];
            coords[4] = 1.0F - coords[4];
            coords[6] = 1.0F - coords[6];
         }
         // bit 1: mirror vertically
         if ((rotation & 2) != 0) {
            coords[1] = 1.0F - coords[1];
            coords[3] = 1.0F - coords[3];
            coords[5] = 1.0F - coords[5];
            coords[7] = 1.0F - coords[7];
         }
         buffer = ByteBuffer.allocateDirect(4 * coords.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
         buffer.put(coords);
      }
      ((Buffer) buffer).position(0);
      return buffer;
   }

   // Appends the sum of all bytes after the first one
   public static byte[] appendChecksum(ByteBuffer buffer) {
      byte[] data = buffer.array();
      int length = data.length;
      byte sum = 0;
      for (int i = 1; i < length; i++) {
         sum = (byte) ((byte) (sum + data[i]) & 0xff);
      }
      ByteBuffer result = ByteBuffer.allocate(data.length + 1).order(ByteOrder.LITTLE_ENDIAN);
      result.put(data);
      result.put(sum);
      return result.array();
   }

   public static byte[] buildTrajectoryCommand(int duration, List points) throws Exception {
      byte length = (byte) (points.size() * 4 + 4);
      ByteBuffer buffer = ByteBuffer.allocate(length + 6).order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte) 85);
      buffer.put((byte) 2);
      buffer.put((byte) 12);
      buffer.put((byte) 34);
      buffer.put(length);
      buffer.put(length);
      buffer.put((byte) 2);
      buffer.put((byte) points.size());
      buffer.putShort((short) duration);
      for (Short[] point : (List<Short[]>) points) {
         if (point.length != 3) {
            throw new Exception("\u8f68\u8ff9\u70b9\u9519\u8bef\uff01");
         }
         point[0].getClass();
         short second = point[1];
         buffer.putShort((short) (point[2].shortValue() * 100));
         buffer.putShort((short) (second * 100));
      }
      return appendChecksum(buffer);
   }

   public static byte[] buildTrajectoryStateCommand(boolean enabled) {
      ByteBuffer buffer = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte) 85);
      buffer.put((byte) 2);
      buffer.put((byte) 12);
      buffer.put((byte) 34);
      buffer.put((byte) 1);
      buffer.put((byte) 1);
      buffer.put((byte) (enabled ? 1 : 0));
      return appendChecksum(buffer);
   }

   public static byte[] buildPositionPacket(byte mode, short first, short second) {
      ByteBuffer buffer = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN);
      buffer.put(mode).putShort(first).putShort(second);
      byte[] body = buffer.array();
      byte[] checked = new byte[body.length + 3];
      checked[0] = -94;
      checked[1] = 5;
      checked[2] = 0;
      System.arraycopy(body, 0, checked, 3, body.length);
      byte crc = crc8(checked, (byte) checked.length);
      byte[] packet = new byte[body.length + 4];
      packet[0] = -94;
      packet[1] = 5;
      packet[2] = 0;
      System.arraycopy(body, 0, packet, 3, body.length);
      packet[packet.length - 1] = crc;
      return packet;
   }

   public static byte[] buildOffsetPacket(int first, int second) {
      short firstValue = (short) first;
      short secondValue = (short) second;
      byte[] packet;
      if (firstValue <= Short.MAX_VALUE && secondValue <= Short.MAX_VALUE) {
         byte[] body = new byte[5];
         ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).putShort((short) (firstValue + 32768))
               .putShort((short) (secondValue + 32768));
         byte[] checked = new byte[8];
         checked[0] = -112;
         checked[1] = 5;
         checked[2] = 1;
         System.arraycopy(body, 0, checked, 3, 5);
         byte crc = crc8(checked, (byte) 8);
         packet = new byte[9];
         packet[0] = -112;
         packet[1] = 5;
         packet[2] = 1;
         System.arraycopy(body, 0, packet, 3, 5);
         packet[8] = crc;
      } else {
         packet = new byte[0];
      }
      return packet;
   }

   public static String formatVersion(int version) {
      return version / 100 + "." + version % 100 / 10 + "." + version % 10;
   }

   public static byte[] buildAngleCommand(Short[] angles) {
      ByteBuffer buffer = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte) 85);
      buffer.put((byte) 2);
      buffer.put((byte) 12);
      buffer.put((byte) 17);
      buffer.put((byte) 6);
      buffer.put((byte) 6);
      short first = angles[0];
      short second = adjustAngle(angles[1]);
      short third = adjustAngle(angles[2]);
      buffer.putShort((short) (first * 100));
      buffer.putShort((short) (second * 100));
      buffer.putShort((short) (third * 100));
      return appendChecksum(buffer);
   }

   // Both axes are clamped to [-1000, 1000]
   public static byte[] buildJoystickCommand(int x, int y) {
      int absX = Math.abs(x);
      int absY = Math.abs(y);
      if (absX > 0 || absY > 0) {
         if (absX > 1000) {
            if (x > 0) {
               x = 1000;
            } else {
               x = -1000;
            }
         }
         if (absY > 1000) {
            if (y > 0) {
               y = 1000;
            } else {
               y = -1000;
            }
         }
      }
      ByteBuffer buffer = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte) 85);
      buffer.put((byte) 2);
      buffer.put((byte) 11);
      buffer.put((byte) 35);
      buffer.put((byte) 5);
      buffer.put((byte) 5);
      buffer.putShort((short) x);
      buffer.putShort((short) y);
      buffer.put((byte) 0);
      return appendChecksum(buffer);
   }

   public static void resetParser() {
      payloadLength = -1;
      frameLength = 0;
      frameBuffer = new byte[frameBuffer.length];
      previousByte = 0;
      currentByte = 0;
      frameIdle = true;
      frameStartTime = 0L;
      inFrame = false;
   }

   public static byte[] buildSettingCommand(int first, int second) {
      ByteBuffer buffer = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte) 85);
      buffer.put((byte) 2);
      buffer.put((byte) 11);
      buffer.put((byte) 49);
      buffer.put((byte) 3);
      buffer.put((byte) 3);
      buffer.put((byte) 1);
      buffer.put((byte) first);
      buffer.put((byte) second);
      return appendChecksum(buffer);
   }

   public static void makeCurrent(EglBinding binding) {
      EGLDisplay display = binding.config.eglDisplay;
      EGLSurface surface = binding.surface;
      if (!EGL14.eglMakeCurrent(display, surface, surface, binding.config.eglContext)) {
         throw new RuntimeException(MediaProcessor.appendEglError(new StringBuilder("eglMakeCurrent,failed:")));
      }
   }

   public static List singletonList(Object element) {
      List list = Collections.singletonList(element);
      Intrinsics.checkNotNullExpressionValue(list, "singletonList(element)");
      return list;
   }

   public static void makeCurrent(EglState state) {
      EGLDisplay display = state.display;
      EGLSurface surface = state.surface;
      if (!EGL14.eglMakeCurrent(display, surface, surface, state.context)) {
         throw new RuntimeException(MediaProcessor.appendEglError(new StringBuilder("eglMakeCurrent,failed:")));
      }
   }

   // Maps a java.util.logging level to an android.util.Log priority
   public static int toAndroidPriority(Level level) {
      int value = level.intValue();
      if (value < 800) {
         if (value < 500) {
            return 2;
         }
         return 3;
      }
      if (value < 900) {
         return 4;
      }
      if (value < 1000) {
         return 5;
      }
      return 6;
   }

   public static int readFully(InputStream stream, byte[] buffer, int length) throws IOException {
      if (stream == null) {
         throw new NullPointerException();
      }
      if (length < 0) {
         throw new IndexOutOfBoundsException("len is negative");
      }
      int total;
      int read;
      for (total = 0; total < length; total += read) {
         read = stream.read(buffer, total, length - total);
         if (read == -1) {
            break;
         }
      }
      return total;
   }

   public static DeviceProtocol parseAngles(byte[] data) {
      DeviceProtocol angles = new DeviceProtocol();
      angles.angleX = HexUtil.readUnsignedShortLE(0, data) / 100.0F;
      angles.angleY = HexUtil.readUnsignedShortLE(2, data) / 100.0F;
      angles.angleZ = HexUtil.readUnsignedShortLE(4, data) / 100.0F;
      if (data.length > 6) {
         angles.valueAt6 = HexUtil.readUnsignedShortLE(6, data) / 100.0F;
         angles.valueAt8 = HexUtil.readUnsignedShortLE(8, data) / 100.0F;
         angles.valueAt10 = HexUtil.readUnsignedShortLE(10, data) / 100.0F;
         angles.valueAt12 = HexUtil.readUnsignedShortLE(12, data) / 100.0F;
         angles.valueAt14 = HexUtil.readUnsignedShortLE(14, data) / 100.0F;
         angles.valueAt16 = HexUtil.readUnsignedShortLE(16, data) / 100.0F;
      }
      return angles;
   }

   public static void startCoroutineCancellable(BinaryFunction block, Object receiver, Continuation completion) {
      try {
         BufferWriter.resumeCoroutine(MediaUtils.interceptContinuation(MediaUtils.createCoroutineWithReceiver(block, receiver, completion)), CoroutineResult.constructor_impl(Unit.INSTANCE), null);
         return;
      } catch (Throwable e) {
         completion.resumeWith(CoroutineResult.constructor_impl(Preconditions.createFailure(e)));
         throw e;
      }
   }

   public static DynamicItem parseStatus(byte[] data) {
      DynamicItem status = new DynamicItem();
      status.rawValue = HexUtil.readUnsignedShortLE(0, data);
      status.byte4Bit6 = HexUtil.isBitSet(data[4], 6);
      status.byte5Bit0 = HexUtil.isBitSet(data[5], 0);
      status.byte5Bit1 = HexUtil.isBitSet(data[5], 1);
      status.byte5Bit2 = HexUtil.isBitSet(data[5], 2);
      status.byte5Bit3Code = !HexUtil.isBitSet(data[5], 3) ? 2 : 1;
      status.byte6Bit3 = HexUtil.isBitSet(data[6], 3);
      String.valueOf(status.byte6Bits4To6 = data[6] >> 4 & 7);
      String.valueOf(status.mode = data[7]);
      byte byte8 = data[8];
      byte byte9 = data[9];
      status.byte8 = byte8;
      status.byte9 = byte9;
      byte byte10 = data[10];
      byte byte11 = data[11];
      byte byte12 = data[12];
      if (data.length > 13) {
         byte byte13 = data[13];
      }
      if (data.length > 14) {
         byte byte14 = data[14];
      }
      return status;
   }

   @Override
   public boolean matches(BodyOwner response, AttributeHolder context) {
      SessionSource request = (SessionSource) context.getAttribute("http.request");
      if (request != null) {
         ElementsSource[] headers = request.getHeaders("Connection");
         if (headers.length != 0) {
            HeaderTokenIterator tokens = new HeaderTokenIterator(new HeaderArrayIterator(headers));
            while (tokens.hasNext()) {
               if ("Close".equalsIgnoreCase(tokens.nextToken())) {
                  return false;
               }
            }
         }
      }
      return isKeepAliveAllowed(response, context);
   }

   @Override
   public void log(String message, Level level) {
      if (level != Level.OFF) {
         Log.println(toAndroidPriority(level), "EventBus", message);
      }
   }

   @Override
   public int measure(Object value) {
      return ((CloseableImage) value).getByteCount();
   }

   @Override
   public void logWithThrowable(Level level, String message, Throwable throwable) {
      if (level != Level.OFF) {
         Log.println(toAndroidPriority(level), "EventBus",
               BuilderUtils.newBuilderPair(message, "\n").append(Log.getStackTraceString(throwable)).toString());
      }
   }

   public CharArrayBuffer formatHeader(CharArrayBuffer buffer, ElementsSource header) {
      Args.checkNotNull(header, "Header");
      if (header instanceof BufferedHeader) {
         buffer = ((BufferedHeader) header).getBuffer();
      } else {
         if (buffer != null) {
            buffer.clear();
         } else {
            buffer = new CharArrayBuffer(64);
         }
         String name = header.getName();
         String value = header.getValue();
         int length = name.length() + 2;
         buffer.ensureCapacity(value != null ? length + value.length() : length);
         buffer.append(name);
         buffer.append(": ");
         if (value != null) {
            int current = buffer.length();
            buffer.ensureCapacity(value.length() + current);
            for (int i = 0; i < value.length(); i++) {
               char ch = value.charAt(i);
               // line breaks and form feeds are replaced by spaces
               if (ch == '\r' || ch == '\n' || ch == '\f' || ch == '\u000b') {
                  ch = ' ';
               }
               buffer.append(ch);
            }
         }
      }
      return buffer;
   }

   public CharArrayBuffer formatRequestLine(CharArrayBuffer buffer, BasicRequestLine requestLine) {
      Args.checkNotNull(requestLine, "Request line");
      if (buffer != null) {
         buffer.clear();
      } else {
         buffer = new CharArrayBuffer(64);
      }
      String method = requestLine.getMethod();
      String uri = requestLine.getUri();
      int methodLength = method.length() + 1;
      int length = uri.length() + methodLength + 1;
      buffer.ensureCapacity(requestLine.getProtocolVersion().getProtocol().length() + 4 + length);
      buffer.append(method);
      buffer.append(' ');
      buffer.append(uri);
      buffer.append(' ');
      appendProtocolVersion(buffer, requestLine.getProtocolVersion());
      return buffer;
   }

   public boolean isKeepAliveAllowed(BodyOwner response, AttributeHolder context) {
      if (response.getSettings().getStatusCode() == 204) {
         NamedValue contentLength = response.getFirstHeader("Content-Length");
         if (contentLength != null) {
            try {
               if (Integer.parseInt(contentLength.getValue()) > 0) {
                  return false;
               }
            } catch (NumberFormatException e) {}
         }
         if (response.getFirstHeader("Transfer-Encoding") != null) {
            return false;
         }
      }
      SessionSource request = (SessionSource) context.getAttribute("http.request");
      checkRequest: {
         if (request != null) {
            try {
               HeaderTokenIterator tokens = new HeaderTokenIterator(request.getAuthScheme("Connection"));
               do {
                  if (!tokens.hasNext()) {
                     break checkRequest;
                  }
               } while (!"Close".equalsIgnoreCase(tokens.nextToken()));
            } catch (ParseException e) {}
            return false;
         }
      }
      ProtocolVersion protocolVersion = response.getSettings().getProtocolVersion();
      NamedValue transferEncoding = response.getFirstHeader("Transfer-Encoding");
      if (transferEncoding != null) {
         if (!"chunked".equalsIgnoreCase(transferEncoding.getValue())) {
            return false;
         }
      } else if (request == null || !request.getRequestLine().getMethod().equalsIgnoreCase("HEAD")) {
         int statusCode = response.getSettings().getStatusCode();
         if (statusCode >= 200 && statusCode != 204 && statusCode != 304 && statusCode != 205) {
            ElementsSource[] contentLengths = response.getHeaders("Content-Length");
            if (contentLengths.length != 1) {
               return false;
            }
            NamedValue contentLength = contentLengths[0];
            try {
               if (Integer.parseInt(contentLength.getValue()) < 0) {
                  return false;
               }
            } catch (NumberFormatException e) {
               return false;
            }
         }
      }
      ObjectIterator connection = response.getAuthScheme("Connection");
      if (!connection.hasNext()) {
         connection = response.getAuthScheme("Proxy-Connection");
      }
      if (connection.hasNext()) {
         int keepAlive;
         try {
            HeaderTokenIterator tokens = new HeaderTokenIterator(connection);
            keepAlive = 0;
            while (tokens.hasNext()) {
               String token = tokens.nextToken();
               if ("Close".equalsIgnoreCase(token)) {
                  return false;
               }
               if ("Keep-Alive".equalsIgnoreCase(token)) {
                  keepAlive = 1;
               }
            }
         } catch (ParseException e) {
            return false;
         }
         if (keepAlive != 0) {
            return true;
         }
      }
      return !protocolVersion.lessEquals(HttpProtocolVersion.HTTP_1_0);
   }

   public int getDefaultPort(HttpHost host) throws DeviceException {
      Args.checkNotNull(host, "HTTP host");
      int port = host.getPort();
      if (port > 0) {
         return port;
      }
      String schemeName = host.getSchemeName();
      if (schemeName.equalsIgnoreCase("http")) {
         return 80;
      }
      if (!schemeName.equalsIgnoreCase("https")) {
         throw new DeviceException(schemeName.concat(" protocol is not supported"));
      }
      return 443;
   }

   /**
    * The port a connection to host uses: its own, else the scheme's default (http 80, https 443).
    */
   public int resolvePort(HttpHost host) {
      int port = host.getPort();
      if (port > 0) {
         return port;
      }
      String scheme = host.getSchemeName();
      if (scheme.equalsIgnoreCase("http")) {
         return 80;
      }
      if (scheme.equalsIgnoreCase("https")) {
         return 443;
      }
      throw new IllegalArgumentException(scheme + " protocol is not supported");
   }

   // Pose report (command 16): roll, pitch and yaw as signed little-endian hundredths of a degree.
   public static PoseData parsePose(byte[] data) {
      PoseData pose = new PoseData();
      pose.roll = HexUtil.readShortLEWrapped(0, data) / 100.0F;
      pose.pitch = HexUtil.readShortLEWrapped(2, data) / 100.0F;
      pose.yaw = HexUtil.readShortLEWrapped(4, data) / 100.0F;
      return pose;
   }

   // State report (command 81): follow mode then speed, coded as in the mode key's report (148).
   public static GimbalState parseGimbalState(byte[] data) {
      GimbalState state = new GimbalState();
      byte mode = data[0];
      int speed = data[1] >= 10 ? data[1] - 10 : data[1];
      state.speedLevel = speed >= 1 && speed <= 4 ? speed * 25 : 0;
      state.rollFollow = mode == 4;
      state.pitchFollow = mode == 3 || mode == 4;
      state.yawFollow = mode == 2 || mode == 3 || mode == 4;
      if (mode == 5) {
         state.followMode = 1;
      }
      return state;
   }

   // Firmware version reply: major, minor and patch bytes, shown as "V1.0.2".
   public static String toVersionString(byte[] data) {
      return "V" + data[0] + "." + data[1] + "." + data[2];
   }
}
