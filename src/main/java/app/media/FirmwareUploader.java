/*
 * Flashes a firmware file to a Bluetooth LE device through a fixed command sequence run on a
 * worker thread. upload sends command 0 and reads header to pick an MTU. It then waits for
 * scanRunning, sends command 1 to learn a base address, erases 4096-byte pages with command 3,
 * streams the file with command 5 and finishes with command 9. After each command it waits on the
 * shared ackState flag. Results reach the UI through UploadHandler messages: 0 for done, 1 for
 * progress, 3 for failure. Message 2 checks the file and starts the worker.
 */
package app.media;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.clj.fastble.data.BleDevice;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public final class FirmwareUploader {
    public UploadCallback callback;
    public BluetoothGattCharacteristic writeCharacteristic;
    public List<BluetoothGattCharacteristic> characteristics;
    public PacketBuilder protocol;
    /**
     * Latest reply bytes from the device: bit 0x10 of byte 4 picks the MTU mode, and parseAddress
     * reads an address out of it.
     */
    public volatile byte[] header;
    public UploadHandler handler;
    public boolean started;
    public File file;
    /**
     * Last whole percent reported; message 1 is posted only when this changes.
     */
    public int lastProgress;
    public FileInputStream inputStream;
    public Context context;
    public boolean finished;
    public BleDevice device;
    /**
     * upload resets this to 0 before each command and waits for it to become 1 before moving on; the reply sets it on
     * the Bluetooth thread, so the waiting loops must see each write (volatile).
     */
    public volatile int ackState;
    public boolean transferring;

    /**
     * Reads scanFlag as the link state; each call made while it is false posts message 3, so
     * callers return straight away to avoid reporting the error twice.
     */
    public final boolean shouldAbort() {
        boolean connected = AppConfig.getInstance().scanFlag;
        if (!connected) {
            handler.sendEmptyMessage(3);
        }

        return !connected;
    }

    /**
     * Waits in 10 ms steps until the device acknowledges the last command; false when the link
     * dropped first (shouldAbort has then posted message 3).
     */
    public final boolean awaitAck() {
        while (ackState != 1) {
            if (shouldAbort()) {
                return false;
            }
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public final void upload(File file) throws FileNotFoundException {
        if (file != null) {
            inputStream = new FileInputStream(file);
            long fileSize = file.length();
            int mtuMode = 0;
            BufferedInputStream reader = new BufferedInputStream(inputStream);
            try {
            ackState = 0;

            PacketBuilder.sendCommand(0, 0, null, 0, writeCharacteristic);

            if (!awaitAck()) {
                return;
            }

            // Bit clear selects a 247-byte MTU and mode 0; bit set selects 512 and mode 1. The
            // mode later decides how the base address is derived.
            if ((header[4] & 0x10) == 0) {
                mtuMode = 0;
                AppConfig.getInstance().gatt.requestMtu(247);
            } else {
                mtuMode = 1;
                AppConfig.getInstance().gatt.requestMtu(512);
            }

            // Polls every 100 ms until scanRunning becomes true, then pauses 300 ms more before
            // continuing.
            while (!AppConfig.getInstance().scanRunning) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                boolean running = AppConfig.getInstance().scanRunning;
            }

            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Twelve bytes of each write are kept back from the payload; if retryCount holds 247,
            // each chunk carries 235 bytes.
            int segmentSize = AppConfig.getInstance().retryCount - 12;
            byte[] buffer = new byte[segmentSize];
            ackState = 0;

            PacketBuilder.sendCommand(1, 0, null, 0, writeCharacteristic);

            if (!awaitAck()) {
                return;
            }

            int baseAddress;
            if (mtuMode == 0) {
                // In mode 0 a reported address of 0 maps to 81920 and any other value to 0. In
                // mode 1 the reported address is used as is.
                if (PacketBuilder.parseAddress(header) == 0) {
                    baseAddress = 81920;
                } else {
                    baseAddress = 0;
                }
            } else if (mtuMode == 1) {
                baseAddress = PacketBuilder.parseAddress(header);
            } else {
                handler.sendEmptyMessage(3);
                return;
            }

            ackState = 0;
            // Rounds up to whole pages: a 10000-byte file gives 2 full pages plus a remainder, so
            // 3 erase commands at base, base+4096 and base+8192.
            long pageCount = fileSize / 4096L;
            if (fileSize % 4096L != 0L) {
                pageCount++;
            }

            // one command per 4096-byte page, waiting for each acknowledgement
            int eraseAddr = baseAddress;
            for (int i = 0; i < pageCount; i++) {
                PacketBuilder.sendCommand(3, eraseAddr, null, 0, writeCharacteristic);
                if (!awaitAck()) {
                    return;
                }
                ackState = 0;
                eraseAddr += 4096;
            }

            try {
                int bytesWritten = 0;
                int chunkLength = 0;
                while (true) {
                    int read = reader.read(buffer, 0, segmentSize);
                    if (read == -1) {
                        break;
                    }
                    PacketBuilder.sendCommand(5, baseAddress, buffer, read, writeCharacteristic);
                    AppConfig.getInstance();

                    baseAddress += read;
                    bytesWritten += read;

                    int oldProgress = lastProgress;
                    // Integer percent of bytes sent; 5000 of 10000 gives 50.
                    int newProgress = (int)((float)bytesWritten / (float)fileSize * 100.0f);
                    if (oldProgress != newProgress) {
                        lastProgress = newProgress;
                        handler.sendEmptyMessage(1);
                    }

                    if (!awaitAck()) {
                        return;
                    }
                    ackState = 0;
                    chunkLength = read;
                }

                // wait until the device reports the start address of the last chunk
                while (PacketBuilder.parseAddress(header) != baseAddress - chunkLength) {
                    if (shouldAbort()) {
                        return;
                    }
                }

                PacketBuilder.sendCommand(9, 0, null, 0, writeCharacteristic);
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when file is null or a read throws IOException; the returns above skip this
        // line.
        handler.sendEmptyMessage(3);
    }

    public interface UploadCallback {
        void onProgress();
        void onStart();
        void onError();
        void onSuccess();
        void onConnectionLost();
    }

    @SuppressLint("HandlerLeak")
    public final class UploadHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            // A rejected case 2 breaks out of the switch and then posts message 3.
            // Message 1 is ignored here. Message 0 is the finished upload, which callbacks take
            // in onConnectionLost.
            int what = msg.what;
            switch (what) {
                case 0:
                    started = false;
                    callback.onConnectionLost();
                    return;
                case 1:
                    return;
                case 2:
                    File file = FirmwareUploader.this.file;
                    // A start needs an existing file of at least 100 bytes; anything else falls
                    // through and posts message 3.
                    if (file != null && file.exists() && file.length() >= 100L) {
                        started = true;
                        new Thread(new DispatchRunnable2(FirmwareUploader.this, 1)).start();
                        callback.onStart();
                        return;
                    }
                    break;
                case 3:
                    started = false;
                    callback.onError();
                    return;
                default:
                    return;
            }
            sendEmptyMessage(3);
        }
    }
}
