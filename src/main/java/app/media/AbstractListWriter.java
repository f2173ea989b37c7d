package app.media;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;

/**
 * 扫描回调：扫描结束时收到这次扫描到的设备。
 */
public abstract class AbstractListWriter implements EmptyMarker4 {
    public abstract void writeList(ArrayList<BleDevice> list);
}
