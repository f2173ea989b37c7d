package app.media;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 按设备地址保存连接；连接数超过 BleHub.connectMode 时断开最早的一个。
 */
public final class MultipleBleController {
    public final LinkedHashMap<String, BleConnection> connections = new LinkedHashMap<>();
    // 正在连接、尚未连上的设备
    public final LinkedHashMap<String, BleConnection> pending = new LinkedHashMap<>();

    public final synchronized BleConnection buildConnection(BleDevice bleDevice) {
        BleConnection connection = new BleConnection(bleDevice);
        pending.put(bleDevice.getMac(), connection);
        return connection;
    }

    public final synchronized void addConnection(BleConnection connection) {
        String mac = connection.bleDevice.getMac();
        pending.remove(mac);
        connections.put(mac, connection);
        while (connections.size() > BleHub.Holder.INSTANCE.connectMode) {
            String oldest = connections.keySet().iterator().next();
            connections.remove(oldest).disconnect();
        }
    }

    public final synchronized void removeConnection(BleConnection connection) {
        String mac = connection.bleDevice.getMac();
        if (connections.get(mac) == connection) {
            connections.remove(mac);
        }
        if (pending.get(mac) == connection) {
            pending.remove(mac);
        }
    }

    public final synchronized BleConnection getBleConnection(BleDevice bleDevice) {
        return bleDevice == null ? null : connections.get(bleDevice.getMac());
    }

    public final synchronized void disconnect(BleDevice bleDevice) {
        BleConnection connection = getBleConnection(bleDevice);
        if (connection != null) {
            connection.disconnect();
        }
    }

    public final synchronized void disconnectAll() {
        for (BleConnection connection : new ArrayList<>(connections.values())) {
            connection.disconnect();
        }
        connections.clear();
    }

    public final synchronized ArrayList<BleDevice> getDeviceList() {
        ArrayList<BleDevice> list = new ArrayList<>();
        for (BleConnection connection : connections.values()) {
            list.add(connection.bleDevice);
        }
        return list;
    }
}
