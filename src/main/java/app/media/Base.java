package app.media;

import java.util.Collections;
import java.util.List;

/**
 * 云台协议的指令表。每个型号持有一个协议对象（DeviceType.getProtocol）；子类只覆盖自己支持的指令，
 * 其余返回 null（列表为空）。The overloads taking a DeviceType fall back to the plain ones.
 */
public abstract class Base {

    public enum MoveDirection {
        UP, DOWN, LEFT, RIGHT, STOP
    }

    public byte[] getAppConnected() {
        return null;
    }

    public byte[] getAppConnected(DeviceType deviceType) {
        return getAppConnected();
    }

    public byte[] getAppDisConnected() {
        return null;
    }

    public byte[] getAppDisConnected(DeviceType deviceType) {
        return getAppDisConnected();
    }

    public byte[] getMoveTop(int type) {
        return null;
    }

    public byte[] getMoveTop(int type, DeviceType deviceType) {
        return getMoveTop(type);
    }

    public byte[] getMoveDown(int type) {
        return null;
    }

    public byte[] getMoveDown(int type, DeviceType deviceType) {
        return getMoveDown(type);
    }

    public byte[] getMoveLeft(int type) {
        return null;
    }

    public byte[] getMoveLeft(int type, DeviceType deviceType) {
        return getMoveLeft(type);
    }

    public byte[] getMoveRight(int type) {
        return null;
    }

    public byte[] getMoveRight(int type, DeviceType deviceType) {
        return getMoveRight(type);
    }

    public byte[] getMoveStop() {
        return null;
    }

    public byte[] getMoveStop(DeviceType deviceType) {
        return getMoveStop();
    }

    public byte[] getPano180Start() {
        return null;
    }

    public byte[] getPano180Start(DeviceType deviceType) {
        return getPano180Start();
    }

    public byte[] getPtzReset(DeviceType deviceType) {
        return null;
    }

    public byte[] getInitMovingTimelapse(DeviceType deviceType) {
        return null;
    }

    public byte[] getMovingTimelapseTime(DeviceType deviceType, int time) {
        return null;
    }

    public byte[] getSetPoint1MovingTimelapse(DeviceType deviceType) {
        return null;
    }

    public byte[] getSetPoint2MovingTimelapse(DeviceType deviceType) {
        return null;
    }

    public byte[] getToStartPointMovingTimelapse(DeviceType deviceType) {
        return null;
    }

    public byte[] getToStartPointAckMovingTimelapse(DeviceType deviceType) {
        return null;
    }

    public byte[] getTakePhoto() {
        return null;
    }

    public byte[] getTakeVideo() {
        return null;
    }

    public byte[] getZoomIn() {
        return null;
    }

    public byte[] getZoomOut() {
        return null;
    }

    public byte[] getSwitchCamera() {
        return null;
    }

    public byte[] getFaceTraceToggle() {
        return null;
    }

    public byte[] getTakePhoto360One() {
        return null;
    }

    public byte[] getTakePhoto360Start2() {
        return null;
    }

    public byte[] getTakePhoto360Start3() {
        return null;
    }

    public byte[] getTakePhoto360Start4() {
        return null;
    }

    public byte[] getTakePhoto360Stop() {
        return null;
    }

    public List<byte[]> getTakePhotoList() {
        return Collections.emptyList();
    }

    public List<byte[]> getTakeVideoList() {
        return Collections.emptyList();
    }

    public List<byte[]> getZoomInList() {
        return Collections.emptyList();
    }

    public List<byte[]> getZoomOutList() {
        return Collections.emptyList();
    }

    public List<byte[]> getZoomIn2List() {
        return Collections.emptyList();
    }

    public List<byte[]> getZoomOut2List() {
        return Collections.emptyList();
    }

    public List<byte[]> getZoom2StopList() {
        return Collections.emptyList();
    }

    public List<byte[]> getPanoramaStepList() {
        return Collections.emptyList();
    }
}
