/*
 * Moves OTA commands and received Bluetooth data through two background threads. sendOtaData posts
 * a DataInfo to a Handler-driven work thread, which forwards it to the data thread's blocking
 * queue. The data thread splits received bytes into packets and files outgoing commands into two
 * lists. After each message, and on every idle wake-up, it answers device-initiated packets
 * (firmware block reads, progress, MTU), matches replies to sent commands by opcode and sequence
 * number, retries or times out unanswered commands, and writes the next unsent command over BLE. A
 * timer thread wakes the data thread every 500 ms while commands are still queued or awaiting a
 * reply, so timeouts are checked even when no data arrives.
 */
package app.media;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class OtaDataManager {
    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built manager. stop
     * sets it back to null, so the next getInstance builds a new manager with new threads.
     */
    public static volatile OtaDataManager instance = null;
    /**
     * Replaced by startThreads when null or told to stop. The data thread clears it on exit only
     * if it still points to that thread. The timer thread ends as soon as it reads null here.
     */
    public DataHandlerThread dataThread;
    public WorkThread workThread;
    /**
     * Cast in this class both to BluetoothOtaManager.BleOtaImpl and to
     * com.jieli.jl_bt_ota.impl.OooO00o, so the adapter given to getInstance must be both types or
     * those casts throw.
     */
    public OtaAdapter otaAdapter;
    /**
     * Bound to the main looper; every caller callback, timeout task and error in this class is
     * posted through it, so they run on the main thread rather than the data thread.
     */
    public Handler mainHandler;

    /**
     * The adapter argument is used only when the singleton is first built; later calls return the
     * existing manager and ignore it, even if a different adapter is passed.
     */
    public static OtaDataManager getInstance(final OtaAdapter adapter) {
        if (instance == null) {
            synchronized (OtaDataManager.class) {
                if (instance == null) {
                    OtaDataManager manager = new OtaDataManager();
                    manager.otaAdapter = adapter;
                    manager.mainHandler = new Handler(Looper.getMainLooper());
                    // Threads are started before the manager is published to instance, so any
                    // caller that gets the manager finds its threads already running.
                    manager.startThreads();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public void stop() {
        // Restores 520, the same frame size the packet loop applies after a successful opcode 227
        // or 228 reply, so a size negotiated through opcode 209 does not carry over into the next
        // session.
        PacketCodec.setMaxMtu(520);
        ResourceCache.getInstance().cache.clear();
        ResourceCache.instance = null;
        DataHandlerThread thread = dataThread;
        if (thread != null) {
            // The run loop only checks running between iterations; notifyQueue wakes it if it is
            // waiting, and if it is busy it sees the flag on its next pass and exits.
            thread.running = false;
            thread.notifyQueue();
        }
        if (workThread != null) {
            // quitSafely lets messages already queued on the work looper be handled before it
            // ends. Nulling the field makes the next sendOtaData call startThreads again.
            workThread.quitSafely();
            workThread = null;
        }
        OtaDataManager.instance = null;
    }

    /**
     * Callable from any thread. The message goes to the work thread, which forwards it to the data
     * thread's queue, so the caller never blocks on the up to 3 s offer in enqueue.
     */
    public void sendOtaData(final DataInfo data) {
        if (workThread == null) {
            startThreads();
        }
        final WorkThread thread = workThread;
        // onLooperPrepared may not have run yet on a freshly started thread; getLooper waits until
        // the looper exists, so a handler built here targets the same looper and callback.
        if (thread.handler == null) {
            thread.handler = new Handler(thread.getLooper(), thread);
        }
        final Message message = thread.handler.obtainMessage();
        // what 1 is forwarded by WorkThread.handleMessage to dataThread.enqueue, which drops a
        // null DataInfo.
        message.what = 1;
        message.obj = data;
        thread.handler.sendMessage(message);
    }

    /**
     * Both threads are created only while dataThread is null or has been told to stop. An
     * existing workThread object is reused rather than replaced.
     */
    public void startThreads() {
        DataHandlerThread current = dataThread;
        if (current == null || !current.running) {
            dataThread = new DataHandlerThread();
            dataThread.start();
            if (workThread == null) {
                workThread = new WorkThread();
            }
            workThread.start();
        }
    }

    /**
     * A HandlerThread at Android priority 10, the background level, used only to hand DataInfo
     * objects over to the data thread's queue.
     */
    public final class WorkThread extends HandlerThread implements Handler.Callback {
        public Handler handler;

        public WorkThread() {
            super("Work_Thread", 10);
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();
            // This and sendOtaData can each create the handler, whichever runs first; both bind to
            // this thread's looper with this class as the callback.
            handler = new Handler(getLooper(), this);
        }

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // what 1 and what 2 both forward to the data thread. The extra null check on 2 changes
            // nothing, because enqueue also ignores null. Other values are ignored.
            switch (msg.what) {
                case 1:
                    final DataInfo info = (DataInfo) msg.obj;
                    // If the data thread has already ended and cleared the field, the message is
                    // dropped without any callback to the sender.
                    if (dataThread != null) {
                        dataThread.enqueue(info);
                    }
                    break;
                case 2:
                    final DataInfo info2 = (DataInfo) msg.obj;
                    if (dataThread != null && info2 != null) {
                        dataThread.enqueue(info2);
                    }
                    break;

            }
            return false;
        }
    }

    /**
     * Single consumer thread: it takes messages from messageQueue, keeps outgoing commands in the
     * two lists and received packets in pendingPackets, and does all parsing, matching and BLE
     * writes itself.
     */
    public final class DataHandlerThread extends Thread {
        /**
         * Unbounded queue whose monitor doubles as the lock for wait and notifyAll between run and
         * notifyQueue.
         */
        public final LinkedBlockingQueue<DataInfo> messageQueue;
        /**
         * Set true just before run may wait and false once a message is polled; notifyQueue reads
         * it to avoid taking the lock while run is busy.
         */
        public volatile boolean idle;
        public volatile boolean running;
        public TimerThread timerThread;
        /**
         * Packets parsed from received data that are not yet consumed; the shown code touches it
         * only from the run loop.
         */
        public ArrayList<BasePacket> pendingPackets;
        /**
         * Commands with hasResponse other than 1, capped at 60; each is removed as soon as it is
         * written. normalList below holds hasResponse 1 commands, capped at 30, kept until a
         * reply, a final timeout or a failed write.
         */
        public final List<DataInfo> highPriorityList = Collections.synchronizedList(new ArrayList<>());
        public final List<DataInfo> normalList = Collections.synchronizedList(new ArrayList<>());

        public DataHandlerThread() {
            super("DataHandlerThread");
            messageQueue = new LinkedBlockingQueue<>();
        }

        @Override
        public synchronized void start() {
            // running is set before the thread starts, so run's loop condition holds on its first
            // check and startThreads sees the thread as live at once.
            running = true;
            super.start();
        }

        /**
         * The queue has no capacity limit, so offer normally returns at once. If offer fails or is
         * interrupted, the message is dropped without notice to the sender.
         */
        public void enqueue(DataInfo message) {
            boolean isAdd = false;
            if (message != null) {
                try {
                    isAdd = messageQueue.offer(message, 3, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (isAdd) {
                notifyQueue();
            }
        }

        @Override
        public void run() {
            // run holds the queue monitor for its whole loop, so notifyQueue from other threads
            // gets in only while run is inside wait, which releases it. offer does not need this
            // monitor, so messages keep arriving while run is busy and are picked up on the next
            // pass.
            synchronized (messageQueue) {
                while (running) {
                    // Is there a new message that has arrived
                    if (messageQueue.isEmpty()) {
                        // sendPendingPackets runs on idle passes too, so each timer wake-up
                        // rechecks timeouts and sends any command reset for a retry.
                        idle = true;
                        sendPendingPackets();
                        try {
                            // Rechecked because sendPendingPackets can take a while; a message
                            // offered meanwhile is handled at once instead of after the next
                            // notify.
                            if (messageQueue.isEmpty()) {
                                messageQueue.wait();
                            }
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the loop continues for as long as
                            // running stays true.
                            e.printStackTrace();
                        }
                    } else {
                        idle = false;
                        // poll cannot return null here, because only this thread takes from the
                        // queue and it was just found non-empty.
                        final DataInfo msg = messageQueue.poll();// Get head element
                        routeMessage(msg);  // queue data to send or received packets
                        sendPendingPackets();
                    }
                }
            }
            // Queued and in-flight commands are discarded on exit without calling their callbacks.
            highPriorityList.clear();
            normalList.clear();
            messageQueue.clear();
            running = false;
            // Stopping the timer makes its loop end after its current sleep, and it then clears
            // timerThread itself.
            if (timerThread != null && timerThread.running) {
                synchronized (timerThread) {
                    timerThread.running = false;
                }
            }
            // Clearing dataThread, unless a newer data thread has replaced it, ends any timer
            // still running.
            if (dataThread == this) {
                dataThread = null;
            }
        }

        /**
         * The unlocked check keeps callers from blocking while run is busy. Because idle stays
         * true from wait until the next poll, a call in that window can still block until run
         * waits again, and the locked recheck then notifies.
         */
        public void notifyQueue() {
            if (idle) {
                synchronized (messageQueue) {
                    if (idle) {
                        messageQueue.notifyAll();
                    }
                }
            }
        }

        /**
         * A timer whose loop has ended sets timerThread back to null by itself, so a later call
         * here builds a new one instead of reusing it.
         */
        public void startTimer() {
            if (timerThread == null) {
                // 1000 / 2 gives a 500 ms interval. The binder holds this thread as handlerThread,
                // which the timer reads when it ends to clear the right owner's field.
                timerThread = new TimerThread(1000 / 2, new GimbalUpdateBinder(this));
                timerThread.start();
            } else if (!timerThread.running) {
                timerThread.running = true;
            }
        }

        /**
         * type 1 carries raw received bytes; any other type is an outgoing command. A DataInfo
         * with a null basePacket is ignored.
         */
        public void routeMessage(final DataInfo info) {
            if (info != null) {
                if (info.type == 1) {
                    // A null result means no packet was found, and the bytes are dropped.
                    // Otherwise the new packets are appended, so packets not yet consumed from
                    // earlier reads are kept.
                    ArrayList<BasePacket> packets = PacketCodec.findPackets(info.recvData);
                    if (packets != null) {
                        if (pendingPackets == null || pendingPackets.size() == 0) {
                            pendingPackets = packets;
                        } else {
                            pendingPackets.addAll(packets);
                        }
                        notifyQueue();
                    }
                } else {   // send data
                    if (info.basePacket != null) {
                        // When a list is full, the adapter gets error 3/12290 "System is busy" and
                        // the command is dropped; the command's own callback is not called.
                        if (info.basePacket.hasResponse == 1) { // has response
                            if (normalList.size() < 30) {
                                normalList.add(info);
                            } else {
                                ((com.jieli.jl_bt_ota.impl.OooO00o) otaAdapter).onError(new BaseError(3, 12290, "System is busy"));
                            }
                        } else { // no response
                            if (highPriorityList.size() < 60) {
                                highPriorityList.add(info);
                            } else {
                                ((com.jieli.jl_bt_ota.impl.OooO00o) otaAdapter).onError(new BaseError(3, 12290, "System is busy"));
                            }
                        }
                    }
                }
            }
        }

        // Handles the received packets, then sends the next queued command.
        public void sendPendingPackets() {
            // Collects packets other than type 1, which are replies to sent commands;
            // filterPackets then matches these against normalList.
            final ArrayList<BasePacket> toFilterPackets = new ArrayList<>();
            if (pendingPackets != null && pendingPackets.size() > 0) {
                final ArrayList<BasePacket> toRemovePackets = new ArrayList<>(); // commands sent by the device, handled here
                final ArrayList<BasePacket> disconnectPackets = new ArrayList<>(); // packets that could not be encoded

                ArrayList<BasePacket> copyPackets = new ArrayList<>(pendingPackets);
                for (final BasePacket packet : copyPackets) {

                    // Each pending packet is encoded back to bytes and parsed again with
                    // findPackets. A packet that fails to encode is later removed from
                    // pendingPackets and is not passed to filterPackets.
                    final byte[] data = PacketCodec.encodePacket(packet);
                    if (data == null) {
                        disconnectPackets.add(packet);
                        continue;
                    }
                    ByteUtils.toHexString(data.length, data);
                    OtaAdapter adapter = otaAdapter;
                    if (adapter != null) {
                        // This device is passed on to the device-command notifications and to the
                        // progress reports below.
                        BluetoothDevice device = ((BluetoothOtaManager.BleOtaImpl) adapter).getConnectedDevice();
                        com.jieli.jl_bt_ota.impl.OooO00o manager = (com.jieli.jl_bt_ota.impl.OooO00o) adapter;
                        ArrayList<BasePacket> receivedPackets = PacketCodec.findPackets(data);
                        if (receivedPackets != null && receivedPackets.size() > 0) {
                            for (BasePacket received : receivedPackets) {
                                // A null or undecodable frame ends the handling of this packet's
                                // remaining frames, not just the current one.
                                if (received == null) {
                                    break;
                                }
                                CommandBase cmd = PacketCodec.decodeFrame(received);
                                if (cmd == null) {
                                    break;
                                }
                                int opCode = cmd.opCode;
                                // type 1 frames are commands sent by the device. Other frames are
                                // replies to this side's commands, handled further down by opcode.
                                if (received.type == 1) {
                                    // command sent by the device
                                    manager.mainHandler.post(new ConnectionNotifier(manager, device, data));
                                    BaseError error;
                                    // Only opcodes 229 (read block) and 232 (progress) get an
                                    // answer. Other device commands are only passed on through
                                    // ConnectionNotifier.
                                    if (opCode != 229) {
                                        if (opCode != 232) {
                                            continue;
                                        }
                                        // When the static flag OoooO0O is false, the progress
                                        // command gets status 1 through Oooo00O and no progress is
                                        // reported.
                                        boolean enabled = com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O;
                                        CounterMessage progressCmd = (CounterMessage) cmd;
                                        if (!enabled) {
                                            progressCmd.status = 1;
                                            manager.Oooo00O(progressCmd);
                                            continue;
                                        }
                                        CounterParam param = progressCmd.param;
                                        // The time, current size and total are stored on the
                                        // manager. Progress is current * 100 / total, capped at
                                        // 99.9 so a progress command never reports 100. For
                                        // example, 512 of 2048 gives 25.0, and 2048 of 2048 gives
                                        // 100, which is lowered to 99.9. The device then gets
                                        // status 0 with an empty CommonResponse.
                                        if (param != null && param.totalSize > 0) {
                                            manager.Oooo0 = System.currentTimeMillis();
                                            int current = manager.Oooo0OO = param.currentSize;
                                            int total = param.totalSize;
                                            manager.Oooo0O0 = total;
                                            float progress;
                                            if (total > 0) {
                                                progress = current * 100.0F / total;
                                                if (progress >= 100.0F) {
                                                    progress = 99.9F;
                                                }
                                            } else {
                                                progress = 0.0F;
                                            }
                                            manager.onProgress(device, progress);
                                            progressCmd.status = 0;
                                            progressCmd.response = new CommonResponse();
                                            manager.Oooo00O(progressCmd);
                                            continue;
                                        }
                                        // A total of 0 only calls OooOooO, with no reply from
                                        // here. A null param falls through to error 12293 "param
                                        // is error.".
                                        if (param != null && param.totalSize == 0) {
                                            manager.OooOooO();
                                            continue;
                                        }
                                        error = new BaseError(3, 12293, "param is error.");
                                    } else {
                                        // With the flag off, the read request gets status 1 and no
                                        // data.
                                        manager.Oooo0OO();
                                        boolean enabled = com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O;
                                        PacketRequest readCmd = (PacketRequest) cmd;
                                        if (!enabled) {
                                            readCmd.status = 1;
                                            manager.Oooo00O(readCmd);
                                            manager.Oooo0O0();
                                            continue;
                                        }
                                        // Oooo0O0 holds the total stored by the last progress
                                        // command. When it is positive, the block length is added
                                        // to Oooo0OO and progress is reported. For example, a
                                        // total of 4000 with 1000 already counted and a 500-byte
                                        // block gives 1500, or 37.5.
                                        FirmwareUpdateBlockParam blockParam = readCmd.param;
                                        if (blockParam != null) {
                                            int offset = blockParam.nextUpdateBlockOffsetAddr;
                                            int length = blockParam.nextUpdateBlockLen;
                                            int total = manager.Oooo0O0;
                                            if (total > 0) {
                                                int sent = manager.Oooo0OO += length;
                                                float progress;
                                                if (total > 0) {
                                                    progress = sent * 100.0F / total;
                                                    if (progress >= 100.0F) {
                                                        progress = 99.9F;
                                                    }
                                                } else {
                                                    progress = 0.0F;
                                                }
                                                manager.onProgress(device, progress);
                                            }
                                            if (!com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O) {
                                                continue;
                                            }
                                            // An offset and length both 0 mean the device has read
                                            // everything. The device gets status 0 with no data,
                                            // then a query-result command (IdentifiedTask) goes out with a 3000 ms
                                            // timeout.
                                            if (offset == 0 && length == 0) {
                                                // the device has read the whole file
                                                manager.Oooo0OO();
                                                readCmd.response = null;
                                                readCmd.status = 0;
                                                manager.Oooo00O(readCmd);
                                                if (!com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O) {
                                                    continue;
                                                }
                                                manager.sendCommand(null, new IdentifiedTask(), 3000, new OtaResponseHandler(manager));
                                                continue;
                                            }
                                            // The block is copied from the static array OoooO only
                                            // when the offset and length are non-negative and the
                                            // range fits. The check is written as length <= size -
                                            // offset so offset + length cannot overflow. With a
                                            // 1000-byte array, offset 900 and length 100 copy
                                            // bytes 900–999, while length 101 yields null.
                                            byte[] block;
                                            if (com.jieli.jl_bt_ota.impl.OooO00o.OoooO != null
                                                    && com.jieli.jl_bt_ota.impl.OooO00o.OoooO.length > 0) {
                                                if (offset >= 0 && length >= 0
                                                        && length <= com.jieli.jl_bt_ota.impl.OooO00o.OoooO.length - offset) {
                                                    block = new byte[length];
                                                    System.arraycopy(com.jieli.jl_bt_ota.impl.OooO00o.OoooO, offset,
                                                            block, 0, length);
                                                } else {
                                                    block = null;
                                                }
                                            } else {
                                                block = null;
                                            }
                                            // A null block, or an empty one from a zero length at
                                            // a non-zero offset, leads to error 16388 "offset over
                                            // limit." instead of a reply.
                                            if (block != null && block.length > 0) {
                                                FirmwareUpdateBlockResponse blockData = new FirmwareUpdateBlockResponse();
                                                blockData.firmwareUpdateBlockData = block;
                                                readCmd.response = blockData;
                                                readCmd.status = 0;
                                                manager.Oooo00O(readCmd);
                                                manager.Oooo0O0();
                                                continue;
                                            }
                                            OtaErrorHelper.notifyError(16388, "offset over limit.", manager);
                                            continue;
                                        }
                                        // Reached only when the read request's param is null. Both
                                        // error paths tag the error with the frame's opcode before
                                        // onError.
                                        error = new BaseError(12293, "param is null.");
                                    }
                                    error.opCode = opCode;
                                    manager.onError(error);
                                    continue;
                                }
                                // Replies this side handles: opcode 209 sets the frame size to the
                                // count in the reply; 231 is ignored; 227 and 228 reset it to 520
                                // only on success; a 229 reply calls Oooo0OO; other opcodes are
                                // ignored. Inside the switch, break leaves the switch to reach
                                // setMaxMtu, while continue skips to the next frame.
                                int mtu;
                                if (opCode != 209) {
                                    if (opCode == 231) {
                                        continue;
                                    }
                                    mtu = 520;
                                    switch (opCode) {
                                        case 227: {
                                            NamedTypeTask exitCmd = (NamedTypeTask) cmd;
                                            // Only status 0 with a non-null response whose
                                            // canUpdateFlag is 0 reaches the reset to 520;
                                            // anything else leaves the frame size unchanged.
                                            if (exitCmd.status == 0) {
                                                EnterUpdateModeResponse result = exitCmd.response;
                                                if (result != null && result.canUpdateFlag == 0) {
                                                    break;
                                                }
                                            }
                                            continue;
                                        }
                                        case 228: {
                                            NamedRequest2 rebootCmd = (NamedRequest2) cmd;
                                            // The same rule as 227: status 0 and a result of 0 are
                                            // needed before the size is reset.
                                            if (rebootCmd.status == 0) {
                                                ExitUpdateModeResponse result = rebootCmd.response;
                                                if (result != null && result.result == 0) {
                                                    break;
                                                }
                                            }
                                            continue;
                                        }
                                        case 229: {
                                            manager.Oooo0OO();
                                            continue;
                                        }
                                        default:
                                            continue;
                                    }
                                } else {
                                    // A failed status or a missing response leaves the current
                                    // frame size as it is.
                                    StatusRequest mtuCmd = (StatusRequest) cmd;
                                    if (mtuCmd.status != 0) {
                                        continue;
                                    }
                                    ExtraDataHolder result = mtuCmd.response;
                                    if (result == null) {
                                        continue;
                                    }
                                    mtu = result.count;
                                }
                                PacketCodec.setMaxMtu(mtu);
                            }
                        }
                    }
                    // Device-initiated packets are taken out of pendingPackets after the loop,
                    // once they have been answered above; reply packets go on to be matched.
                    if (packet.type == 1) {
                        toRemovePackets.add(packet);
                        continue;
                    }
                    toFilterPackets.add(packet);
                }
                if (!toRemovePackets.isEmpty()) {
                    pendingPackets.removeAll(toRemovePackets);
                }
                // Packets that could not be encoded are dropped here, so they are not retried on
                // the next pass.
                if (disconnectPackets.size() > 0) {
                    pendingPackets.removeAll(disconnectPackets);
                }
                filterPackets(toFilterPackets);
            } else {
                // With no pending packets, filterPackets still runs so that timeouts are checked
                // on timer wake-ups.
                filterPackets(null);
            }
            // At most one command is written per call. It is the first unsent entry of
            // highPriorityList; normalList is searched only when highPriorityList is empty.
            DataInfo waiteMessage = null;
            if (highPriorityList.size() > 0) {
                for (int i = 0; i < highPriorityList.size(); i++) {
                    DataInfo tmp = highPriorityList.get(i);
                    if (!tmp.isSend) {
                        waiteMessage = tmp;
                        break;
                    }
                }
            } else if (normalList.size() > 0) {
                for (int i = 0; i < normalList.size(); i++) {
                    final DataInfo tmp = normalList.get(i);
                    if (!tmp.isSend) {
                        waiteMessage = tmp;
                        break;
                    }
                }
            }
            // Nothing to send: the timer keeps running while either list still holds commands, so
            // sent ones can time out; once both lists are empty it is stopped.
            if (waiteMessage == null) {
                if (normalList.size() > 0 || highPriorityList.size() > 0) {
                    // commands are still waiting for a response
                    startTimer();
                } else {
                    if (timerThread != null && timerThread.running) {
                        synchronized (timerThread) {
                            timerThread.running = false;
                        }
                    }
                }
            } else {
                // An encoding failure, or a frame longer than the limit below, leads to
                // removeAndFail and an error callback.
                byte[] data = PacketCodec.encodePacket(waiteMessage.basePacket);
                if (data != null) {
                    ByteUtils.toHexString(data.length, data);
                    // The frame may be up to 8 bytes over maxReceiveMtu. With maxReceiveMtu at 100, a
                    // 108-byte frame is sent and a 109-byte one fails.
                    if (data.length <= PacketCodec.maxReceiveMtu + 8) {    // send normal command.
                        boolean isSuccess = false;
                        // An attempt counts as sent whenever otaAdapter is non-null. Only a null
                        // adapter causes further attempts, each after a 10 ms sleep; after three
                        // failed attempts the command goes to removeAndFail.
                        for (int i = 0; i < 3; i++) {
                            OtaAdapter adapter = otaAdapter;
                            if (adapter != null) {
                                BluetoothOtaManager.BleOtaImpl impl = (BluetoothOtaManager.BleOtaImpl) adapter;
                                impl.getConnectedDevice();
                                AppConfig bleManager = AppConfig.getInstance();
                                ByteUtils.toHexString(data.length, data);
                                // through the OTA connector's device and TX characteristic (ActionRunnable2)
                                bleManager.writeData(bleManager.otaHandler.bleDevice, BleConnector.SERVICE_UUID.toString(),
                                        BleConnector.TX_CHARACTERISTIC_UUID.toString(), data, false);
                                isSuccess = true;
                            }
                            if (isSuccess) break;
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // A command expecting a reply stays in normalList, marked sent with the
                        // send time, for filterPackets to match or time out. The return skips
                        // removeAndFail.
                        if (isSuccess) {
                            if (waiteMessage.basePacket.hasResponse == 1) {
                                waiteMessage.isSend = true;
                                waiteMessage.sendTime = Calendar.getInstance().getTimeInMillis();
                            } else {
                                if (waiteMessage.callback != null && mainHandler != null) {
                                    mainHandler.post(new CallbackRunner(waiteMessage.callback));
                                }
                                // Commands without a response are removed from the list once sent
                                highPriorityList.remove(waiteMessage);
                            }
                            return;
                        }
                    }
                }
                removeAndFail(waiteMessage);
            }
        }

        /**
         * Takes a command out of the list its hasResponse value selects, then posts error 3/12290
         * "send data failed.", tagged with the command's opcode, to its callback and to the
         * adapter on the main thread. A command with a null basePacket is left untouched.
         */
        public void removeAndFail(final DataInfo info) {
            if (info.basePacket == null) {
                return;
            }
            // Removed from the queue
            if (info.basePacket.hasResponse == 1) {
                normalList.remove(info);
            } else {
                highPriorityList.remove(info);
            }
            // Callback to fail
            final BasePacket packet = info.basePacket;
            final ResultListener4 callback = info.callback;
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseError error = new BaseError(3, 12290, "send data failed.");
                        error.opCode = packet.opCode;
                        if (callback != null) {
                            callback.onError(error);
                        }
                        ((com.jieli.jl_bt_ota.impl.OooO00o) otaAdapter).onError(error);
                    }
                });
            }
        }

        /**
         * Returns null when normalList is empty; otherwise a new list, possibly empty, of the
         * commands already written and awaiting a reply.
         */
        public ArrayList<DataInfo> getReadyMessages() {
            ArrayList<DataInfo> readyList = null;
            if (normalList.size() > 0) {
                readyList = new ArrayList<>();
                for (DataInfo info : normalList) {
                    if (info.isSend) {
                        readyList.add(info);
                    }
                }
            }
            return readyList;
        }

        /**
         * Matches reply packets to sent commands by opcode and opCodeSn and handles timeouts. Each
         * timeout is raised to at least 500 ms. A timed-out command is marked unsent for a resend
         * up to three times; the fourth timeout posts ResponseTimeoutTask and drops it. For
         * example, timeoutMs 200 becomes 500, so a command sent at 1000 and checked at 1600 has
         * timed out and its reSendCount goes from 0 to 1.
         */
        public void filterPackets(final ArrayList<BasePacket> receivePackets) {
            if (normalList.size() > 0) {
                ArrayList<DataInfo> readyList = getReadyMessages();
                if (readyList != null && readyList.size() > 0) {
                    final ArrayList<BasePacket> filterPacketsTmp = new ArrayList<>();   // packets that were handled
                    final ArrayList<DataInfo> filterMessagesTmp = new ArrayList<>(); // commands answered or timed out
                    final long curTime = Calendar.getInstance().getTimeInMillis();
                    //filter packets
                    if (receivePackets != null && receivePackets.size() > 0) {
                        for (final BasePacket packet : receivePackets) {
                            int responseOpCode = packet.opCode;
                            for (DataInfo info : readyList) {
                                final BasePacket basePacket = info.basePacket;
                                // A command that does not match this packet gets a timeout check
                                // instead. Once a command has been reset for a resend, its isSend
                                // flag is false and further checks skip it until it is written
                                // again.
                                if (basePacket == null
                                        || basePacket.opCode != responseOpCode || basePacket.opCodeSn != packet.opCodeSn) {
                                    //Judging time-out.
                                    if (info.timeoutMs < 500)
                                        info.timeoutMs = 500;
                                    if (info.isSend && !filterMessagesTmp.contains(info)
                                            && curTime - info.sendTime > info.timeoutMs) { //has timeouted.
                                        // reSend
                                        int reSendCount = info.reSendCount;
                                        if (reSendCount < 3) {
                                            reSendCount++;
                                            info.reSendCount = reSendCount;
                                            info.isSend = false;
                                        } else {
                                            final ResultListener4 callback = info.callback;
                                            ResourceCache cache = ResourceCache.getInstance();
                                            if (basePacket != null) {
                                                cache.cache.remove(ResourceCache.keyOf(basePacket.opCode, basePacket.opCodeSn));
                                            }

                                            if (mainHandler != null) {
                                                mainHandler.post(new ResponseTimeoutTask(this, callback));
                                            }
                                            // On the final timeout, the current packet is added to
                                            // the handled list along with the command, so that
                                            // packet is removed below as well.
                                            filterPacketsTmp.add(packet);
                                            filterMessagesTmp.add(info);
                                        }
                                    }
                                } else {
                                    // On a match, the callback gets the decoded command on the
                                    // main thread, or error 12293 "parse data failed." if decoding
                                    // fails, and the cache entry keyed by opcode and sequence
                                    // number is removed. The break ends the search, so one packet
                                    // answers at most one command.
                                    final ResultListener4 callback = info.callback;
                                    if (mainHandler != null) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    CommandBase cmd = PacketCodec.decodeFrame(packet);
                                                    if (cmd == null) {
                                                        callback.onError(new BaseError(3, 12293, "parse data failed."));
                                                    } else {
                                                        callback.onResponse(cmd);
                                                    }
                                                }
                                                ResourceCache cache = ResourceCache.getInstance();
                                                if (basePacket != null) {
                                                    cache.cache.remove(ResourceCache.keyOf(basePacket.opCode, basePacket.opCodeSn));
                                                }
                                            }
                                        });
                                    }
                                    filterPacketsTmp.add(packet);
                                    filterMessagesTmp.add(info);
                                    break;
                                }
                            }
                        }
                        if (filterPacketsTmp.size() > 0 && pendingPackets != null) {// remove parsed packets from pendingPackets and receivePackets.
                            receivePackets.removeAll(filterPacketsTmp);
                            pendingPackets.removeAll(filterPacketsTmp);
                        }
                        // Reply packets that matched no command are also dropped from
                        // pendingPackets, so a late reply is not kept for a later pass.
                        if (receivePackets.size() > 0 && pendingPackets != null) {
                            pendingPackets.removeAll(receivePackets);
                        }
                        // Answered and failed commands leave normalList, and readyList is rebuilt
                        // so the second pass below skips them.
                        if (filterMessagesTmp.size() > 0) {
                            normalList.removeAll(filterMessagesTmp);
                            filterMessagesTmp.clear();
                            readyList = getReadyMessages();
                        }
                    }
                    // The second pass checks every remaining sent command for a timeout, including
                    // on calls with no packets, such as timer wake-ups.
                    if (readyList != null && readyList.size() > 0) {
                        for (DataInfo info : readyList) {
                            if (info.timeoutMs < 500) {
                                info.timeoutMs = 500;
                            }
                            if (info.isSend && curTime - info.sendTime > info.timeoutMs) { //has timeout.
                                // reSend
                                int reSendCount = info.reSendCount;
                                if (reSendCount < 3) {
                                    reSendCount++;
                                    info.reSendCount = reSendCount;
                                    info.isSend = false;
                                } else {
                                    final ResultListener4 callback = info.callback;
                                    final BasePacket basePacket = info.basePacket;
                                    ResourceCache cache = ResourceCache.getInstance();
                                    if (basePacket != null) {
                                        cache.cache.remove(ResourceCache.keyOf(basePacket.opCode, basePacket.opCodeSn));
                                    }
                                    if (mainHandler != null) {
                                        mainHandler.post(new ResponseTimeoutTask(this, callback));
                                    }
                                    filterMessagesTmp.add(info);
                                }
                            }
                        }
                        if (filterMessagesTmp.size() > 0) {
                            normalList.removeAll(filterMessagesTmp);
                        }
                    }
                }
            } else {
                // With no commands in normalList, any reply packets are simply dropped from
                // pendingPackets.
                if (receivePackets != null && receivePackets.size() > 0 && pendingPackets != null) {
                    pendingPackets.removeAll(receivePackets);
                }
            }
        }


    }

    /**
     * Has no methods; TimerThread casts its callback back to GimbalUpdateBinder to reach the
     * owning data thread.
     */
    public interface TimerCallback {
    }

    /**
     * Sleeps for intervalMillis and then wakes the manager's current data thread through
     * notifyQueue; it ends when running is cleared or dataThread becomes null.
     */
    public final class TimerThread extends Thread {
        public final long intervalMillis;
        public volatile boolean running;
        public final TimerCallback callback;

        public TimerThread(long intervalMillis, GimbalUpdateBinder callback) {
            super("TimerThread");
            this.intervalMillis = intervalMillis;
            this.callback = callback;
        }

        @Override
        public synchronized void start() {
            // Set before the thread starts, so startTimer sees the timer as running at once and
            // the loop's first check passes.
            running = true;
            super.start();
        }

        @Override
        public void run() {
            // running is checked only after each sleep, so clearing it takes effect up to one
            // interval (500 ms) later. An interrupt only cuts the sleep short and is logged.
            while (running) {
                try {
                    Thread.sleep(intervalMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reads the manager's current dataThread, not the binder's owner, so the timer
                // also ends once a stopped data thread has cleared that field.
                DataHandlerThread thread = dataThread;
                if (thread == null) {
                    break;
                }
                thread.notifyQueue();
            }
            // The owner's timerThread is cleared only if it still refers to this thread, compared
            // by thread id, so a newer timer set by startTimer is left in place.
            running = false;
            if (callback != null) {
                long id = getId();
                DataHandlerThread owner = ((GimbalUpdateBinder) callback).handlerThread;
                Thread timer = owner.timerThread;
                if (timer != null && timer.getId() == id) {
                    owner.timerThread = null;
                }
            }
        }

    }
}
