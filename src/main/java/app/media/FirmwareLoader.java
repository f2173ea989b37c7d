/*
 * Turns a firmware image into numbered, checksummed frames and hands them to the update screen.
 * readFile loads the whole file into memory. FrameBuildTask then works on an AsyncTask worker
 * thread: it cuts the data into payloads of up to 1056 bytes, frames each one, splits every frame
 * into 20-byte pieces and stores the result in a map keyed by the decimal frame index.
 * onPostExecute gives that map to the activity, which must be an UpdateRemoteActivity. frameCount
 * has to be set before the task runs, because payload slicing and toString depend on it.
 */
package app.media;

import android.content.Context;
import android.os.AsyncTask;

import com.velronor.ble.bean.EveryFrameMessage;
import com.aldetro.activity.UpdateRemoteActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

public final class FirmwareLoader {
    public Context context;
    public HashMap<String, EveryFrameMessage> frameMap;
    public StateHolder2.StateListener activity;
    public String assetsFileName;
    public int frameCount;

    /**
     * Layout: bytes 0-1 and 4-6 are fixed, and bytes 2-3 hold payload length + 10, low byte first.
     * The payload starts at byte 7. Three bytes (index low byte, 0, 0) are then written at byte 11
     * over whatever the payload put there, followed by a checksum and a closing -1. A 4-byte
     * payload gives 16 bytes: 14, 0 at 2-3, the index at 11-13, the checksum at 14 and -1 at 15. A
     * payload shorter than 2 bytes makes the copy at byte 11 run past the array and throw.
     */
    public static byte[] buildFrame(int index, byte[] payload) {
        byte[] frame = new byte[payload.length + 12];
        frame[0] = -86;
        frame[1] = 85;
        frame[2] = (byte) ((payload.length + 10) & 255);
        frame[3] = (byte) ((payload.length + 10) >> 8);
        frame[4] = -124;
        frame[5] = -32;
        frame[6] = -109;
        System.arraycopy(payload, 0, frame, 7, payload.length);
        // For a non-negative index the hex round trip gives back the index, so only its low 8 bits
        // are stored.
        System.arraycopy(new byte[]{(byte) Integer.parseInt(Integer.toHexString(index), 16), 0, 0}, 0, frame, 11, 3);
        // Sums the signed bytes 2 through payload length + 9; the byte cast keeps the low 8 bits,
        // which match those of an unsigned sum.
        int checksum = 0;
        for (int i = 2; i <= payload.length + 9; i++) {
            checksum += frame[i];
        }
        frame[payload.length + 10] = (byte) checksum;
        frame[payload.length + 11] = -1;
        return frame;
    }

    /**
     * A failure to open throws FileNotFoundException to the caller, but an IOException while
     * reading is printed and becomes an empty array. activity must be set: getClass on null throws
     * NullPointerException, which passes through while finally still closes the file.
     */
    public final byte[] readFile(File file) throws FileNotFoundException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        try {
            randomAccessFile.length();
            randomAccessFile.length();
            this.activity.getClass();
            randomAccessFile.length();
            byte[] data = new byte[(int) randomAccessFile.length()];
            for (int i = 0; i < data.length; i++) {
                data[i] = randomAccessFile.readByte();
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs keys "0" to frameCount - 1 in frameMap. A missing key yields null, and calling
     * toString on it throws NullPointerException.
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        HashMap<String, EveryFrameMessage> hashMap = this.frameMap;
        stringBuilder.append("FirmwareInfor{frameHashMap.size=" + hashMap.size() + ", assetsFileName='" + this.assetsFileName + "', mContext=" + this.context + ", versionNum='null'', frameTotalNum=" + this.frameCount + ", fileContentSize=" + 0 + '}');
        for (int i = 0; i < this.frameCount; i++) {
            stringBuilder.append(" 帧数" + i + "/n");
            stringBuilder.append(hashMap.get(String.valueOf(i)).toString());
            stringBuilder.append(" 帧数====> /n");
        }
        ((UpdateRemoteActivity) this.activity).getClass();
        return stringBuilder.toString();
    }

    public final class FrameBuildTask extends AsyncTask {
        public final int totalFrames;
        public final HashMap<String, EveryFrameMessage> frames;
        public final byte[] data;

        public FrameBuildTask(int totalFrames, byte[] data, HashMap frames) {
            this.totalFrames = totalFrames;
            this.data = data;
            this.frames = frames;
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            for (int i = 0; i < this.totalFrames; i++) {
                char[] hexDigits = DeviceModel.HEX_DIGITS;
                int length = this.data.length;
                FirmwareLoader firmwareLoader = FirmwareLoader.this;
                EveryFrameMessage everyFrameMessage = null;
                // Index totalFrames - 1 becomes an 11-byte closing frame. It has 9, 0 as the
                // length field, the index at byte 6, bytes 7-8 left zero, the checksum of bytes
                // 2-8 at byte 9 and -1 at byte 10. Math.ceil(0) + 1 gives one chunk holding all 11
                // bytes.
                if (this.totalFrames - 1 == i) {
                    firmwareLoader.getClass();
                    EveryFrameMessage closingMessage = new EveryFrameMessage();
                    closingMessage.bLength = 11;
                    closingMessage.cLength = 0;
                    closingMessage.num = i;
                    // closing frame: header, frame index and checksum without payload
                    byte[] frame = new byte[11];
                    frame[0] = -86;
                    frame[1] = 85;
                    frame[2] = 9;
                    frame[3] = 0;
                    DeviceModel.byteToHex(frame[2]);
                    DeviceModel.byteToHex(frame[3]);
                    frame[4] = -124;
                    frame[5] = -29;
                    frame[6] = (byte) Integer.parseInt(Integer.toHexString(i), 16);
                    int checksum = 0;
                    for (int pos = 2; pos <= 8; pos++) {
                        checksum += frame[pos];
                    }
                    frame[9] = (byte) checksum;
                    frame[10] = -1;
                    byte chunkCount = (byte) (Math.ceil(0) + 1.0d);
                    ArrayList arrayList = new ArrayList();
                    for (int chunkIndex = 0; chunkIndex < chunkCount; chunkIndex++) {
                        byte[] chunk = new byte[chunkIndex == chunkCount - 1 ? frame.length - (chunkIndex * 20) : 20];
                        System.arraycopy(frame, chunkIndex * 20, chunk, 0, chunk.length);
                        arrayList.add(chunk);
                        char[] hex = new char[chunk.length * 2];
                        int hexIndex = 0;
                        for (int byteIndex = 0; byteIndex < chunk.length; byteIndex++) {
                            byte value = chunk[byteIndex];
                            int next = hexIndex + 1;
                            hex[hexIndex] = hexDigits[(value >>> 4) & 15];
                            hexIndex += 2;
                            hex[next] = hexDigits[value & 15];
                        }
                        new String(hex);
                    }
                    closingMessage.frames = arrayList;
                    everyFrameMessage = closingMessage;
                } else {
                    byte[] payload;
                    // Slicing follows frameCount, not totalFrames. With 2500 bytes and frameCount
                    // 4, index 0 takes bytes 0-1055, index 1 takes 1056-2111, and index 2 takes
                    // the 388-byte tail from 2112. The one-byte zero payload is reached only when
                    // totalFrames exceeds frameCount, since the closing branch takes index
                    // totalFrames - 1 first.
                    int frameCount = firmwareLoader.frameCount;
                    if (i == frameCount - 1) {
                        payload = new byte[] { 0 };
                    } else if (i == frameCount - 2) {
                        payload = new byte[length - ((frameCount - 2) * 1056)];
                        System.arraycopy(this.data, length - payload.length, payload, 0, payload.length);
                    } else {
                        payload = new byte[1056];
                        System.arraycopy(this.data, i * 1056, payload, 0, payload.length);
                    }
                    EveryFrameMessage frameMessage = new EveryFrameMessage();
                    frameMessage.bLength = payload.length + 11;
                    frameMessage.cLength = payload.length;
                    frameMessage.num = i;
                    // Layout: payload + 9 at bytes 2-3, low byte first; fixed bytes at 4-5; the
                    // index at 6; the payload length at 7-8, low byte first; the payload from byte
                    // 9; then the checksum of bytes 2 to payload + 8, and -1. A 1056-byte payload
                    // gives 1067 bytes, with 41, 4 at bytes 2-3 and 32, 4 at bytes 7-8.
                    byte[] frame = new byte[payload.length + 11];
                    frame[0] = -86;
                    frame[1] = 85;
                    frame[2] = (byte) ((payload.length + 9) & 255);
                    frame[3] = (byte) ((payload.length + 9) >> 8);
                    DeviceModel.byteToHex(frame[2]);
                    DeviceModel.byteToHex(frame[3]);
                    frame[4] = -124;
                    frame[5] = -29;
                    frame[6] = (byte) Integer.parseInt(Integer.toHexString(i), 16);
                    frame[7] = (byte) (payload.length & 255);
                    frame[8] = (byte) (payload.length >> 8);
                    System.arraycopy(payload, 0, frame, 9, payload.length);
                    int checksum = 0;
                    for (int pos = 2; pos <= payload.length + 8; pos++) {
                        checksum += frame[pos];
                    }
                    frame[payload.length + 9] = (byte) checksum;
                    frame[payload.length + 10] = -1;
                    // frame.length / 20 is integer division, so the count is length / 20 + 1. A
                    // 1067-byte frame gives 54 chunks: 53 of 20 bytes and a final one of 7. A
                    // length that is a multiple of 20 ends with an empty chunk, so 40 bytes give
                    // 20, 20 and 0.
                    byte chunkCount = (byte) (Math.ceil(frame.length / 20) + 1.0d);
                    ArrayList arrayList = new ArrayList();
                    for (int chunkIndex = 0; chunkIndex < chunkCount; chunkIndex++) {
                        byte[] chunk = new byte[chunkIndex == chunkCount - 1 ? frame.length - (chunkIndex * 20) : 20];
                        System.arraycopy(frame, chunkIndex * 20, chunk, 0, chunk.length);
                        arrayList.add(chunk);
                        char[] hex = new char[chunk.length * 2];
                        int hexIndex = 0;
                        for (int byteIndex = 0; byteIndex < chunk.length; byteIndex++) {
                            byte value = chunk[byteIndex];
                            int next = hexIndex + 1;
                            hex[hexIndex] = hexDigits[(value >>> 4) & 15];
                            hexIndex += 2;
                            hex[next] = hexDigits[value & 15];
                        }
                        new String(hex);
                    }
                    frameMessage.frames = arrayList;
                    everyFrameMessage = frameMessage;
                }
                // The key is the decimal index string, the same form toString looks up.
                this.frames.put(String.valueOf(i), everyFrameMessage);
            }
            return this.frames;
        }

        /**
         * Runs on the main thread after the background work; the cast throws ClassCastException
         * unless activity is an UpdateRemoteActivity.
         */
        @Override
        public final void onPostExecute(Object result) {
            HashMap frames = (HashMap) result;
            FirmwareLoader firmwareLoader = FirmwareLoader.this;
            ((UpdateRemoteActivity) firmwareLoader.activity).frameMessages = frames;
            frames.size();
        }
    }
}
