/*
 * Turns detection rectangles into gimbal commands. onRegionChanged swaps axes for portrait
 * orientations and calls computeAndSendMove. That method picks a scheme from the protocol type in
 * MyApplication.instance.dataStore. Types 1 and 5 use directional moves through sendMove. Types 2,
 * 3 and 8, and the branch that handles types 4 and 9, send absolute position frames, but only when
 * the position changes. Those sends set dirty and sendPending in TrackState. scheduleUpdate then
 * posts MSG_RESEND to TrackHandler, and the handler calls dispatchTrackingUpdate, which re-centres
 * and clears the flags. A null trackState means tracking is inactive. onDestroy sets it to null.
 */
package app.media;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import com.aldetro.photo.base.MyApplication;

import java.util.Arrays;
import java.util.concurrent.ScheduledExecutorService;

public final class TrackingController2 implements CameraDeviceHost {

    /**
     * Null until tracking starts and again after onDestroy; onRegionChanged, scheduleUpdate and
     * the MSG_RESEND path return early while it is null.
     */
    public TrackState trackState;
    /**
     * Set by sendMove for each counted STOP, so a STOP identical to the previous command still
     * passes the duplicate filter; any direction move clears it.
     */
    public boolean resendPending;

    /**
     * dirty and sendPending mark an unsettled move that scheduleUpdate may re-dispatch. retryCount
     * caps those re-dispatches and is reset by every new rectangle.
     */
    public static final class TrackState {
        public RectF lastRect;
        /**
         * Times of the last accepted horizontal and vertical move for types 1 and 5, used to drop
         * moves that arrive too soon after one another.
         */
        public long lastHorizontalTime;
        public long lastVerticalTime;
        public boolean dirty;
        public boolean sendPending;
        public int retryCount;
    }

    /**
     * Turns a resend into two re-centre commands, one immediately and one 200 ms later.
     */
    public static final class TrackHandler extends Handler {

        public final TrackingController2 controller;

        public TrackHandler(TrackingController2 controller) {
            this.controller = controller;
        }

        @Override
        public final void handleMessage(Message msg) {
            int i = msg.what;
            if (i == MSG_RESEND) {
                if (controller.trackState == null) return;
                dispatchTrackingUpdate(controller);
                // Removing a queued check first keeps only one follow-up pending, 200 ms after the
                // latest resend.
                if (hasMessages(MSG_CHECK)) removeMessages(MSG_CHECK);
                sendEmptyMessageDelayed(MSG_CHECK, 200L);
            } else if (i == MSG_CHECK) {
                // No null check here; dispatchTrackingUpdate still sends the command and only
                // skips clearing the flags when trackState is null.
                dispatchTrackingUpdate(controller);
            }
        }
    }

    private static final int MSG_RESEND = 1;
    private static final int MSG_CHECK = 2;

    /**
     * Sends the re-centre command for the current protocol type: position (0, 0) or the type's
     * default frame. For any other type it sends a STOP. Afterwards dirty and sendPending are
     * cleared, so scheduleUpdate stops rescheduling.
     */
    public static void dispatchTrackingUpdate(TrackingController2 controller) {
        // Any exception is printed and swallowed, so the handler keeps processing later messages.
        try {
            if (MyApplication.instance.dataStore == null) {
                // Returning here leaves dirty and sendPending set.
                return;
            }
            int type = MyApplication.instance.dataStore.getProType();
            byte[] payload;
            if (type == 3) {
                payload = ByteStringUtils.buildPosition(0, 0);
                controller.commandSender.onBufferReady(payload);
            } else if (type == 2) {
                payload = DeviceProtocol.encodeMessage(ByteStringUtils.buildPositionAlt(0, 0));
                controller.commandSender.onBufferReady(payload);
            } else if (type == 4 || type == 9) {
                // Type 9 sends its default position and type 4 sends a ping frame; both are
                // wrapped by encodeMessage like type 2.
                byte[] message = type == 9 ? HexUtil.buildDefaultPosition() : DeviceProtocol.buildPingFrame();
                payload = DeviceProtocol.encodeMessage(message);
                controller.commandSender.onBufferReady(payload);
            } else if (type == 8) {
                payload = FirmwareConfig.buildPositionCommand(0, 0);
                controller.commandSender.onBufferReady(payload);
            } else {
                // Types 1 and 5, and every other type, get a STOP, which sendMove may suppress
                // under its 300 ms / four-stop limit.
                controller.sendMove(Base.MoveDirection.STOP, 0);
            }
            TrackState state = controller.trackState;
            if (state != null) {
                state.sendPending = false;
                state.dirty = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Triggered when a new detection rectangle is received.
     */
    @Override
    public final void onRegionChanged(RectF rect, Rect surfaceRect,
                             int orientation, boolean mirror) {
        if (trackState == null) return;

        // Casting truncates the float centres and sizes toward zero before any maths.
        int targetCenterX = (int) rect.centerX();
        int targetCenterY = (int) rect.centerY();
        int rectWidth = Math.abs((int) rect.width());
        int rectHeight = Math.abs((int) rect.height());
        int screenCenterX = surfaceRect.centerX();
        int screenCenterY = surfaceRect.centerY();

        // Cancel any pending resend
        if (handler.hasMessages(MSG_RESEND)) {
            handler.removeMessages(MSG_RESEND);
        }
        // A fresh rectangle restarts the retry budget used by scheduleUpdate.
        trackState.retryCount = 0;

        int finalRotation;
        Rect effectiveRect;
        int adjustedX, adjustedY, adjustedScreenX, adjustedScreenY;

        // Portrait orientations swap width and height; a 1920x1080 surface at 90 becomes a
        // 1080-wide, 1920-high effective rect.
        if (orientation == 90 || orientation == 270) {
            finalRotation = 90;
            effectiveRect = new Rect(0, 0, surfaceRect.height(), surfaceRect.width());
            // Only the x axis takes the swapped values; y keeps the unrotated x values
            adjustedX = targetCenterY;
            adjustedY = targetCenterX;
            adjustedScreenX = screenCenterY;
            adjustedScreenY = screenCenterX;
            // The size passed on as rectDim becomes the rectangle's height, matching the swapped x
            // axis.
            rectWidth = rectHeight;
        } else {
            finalRotation = 0;
            effectiveRect = surfaceRect;
            adjustedX = targetCenterX;
            adjustedY = targetCenterY;
            adjustedScreenX = screenCenterX;
            adjustedScreenY = screenCenterY;
        }

        // The raw orientation and the normalised rotation (0 or 90) are passed separately; the
        // type 1 and type 5 branches flip direction when they differ.
        computeAndSendMove(adjustedX, adjustedY, adjustedScreenX, adjustedScreenY,
                rectWidth, orientation, finalRotation, effectiveRect.width(), effectiveRect.height(), mirror);

        // Save current rect as the last tracked one
        RectF lastRect = trackState.lastRect;
        trackState.lastRect = rect;
    }

    /**
     * Schedules a tracking update message while a move is still pending.
     */
    @Override
    public final void scheduleUpdate(boolean immediate) {
        DeviceType type = MyApplication.instance.dataStore;
        if (type == null) {
            return;
        }
        // A local copy is used so the checks and updates below all act on the same state object.
        TrackState localState = trackState;
        if (localState == null) {
            return;
        }
        if (!localState.dirty && !localState.sendPending) {
            return;
        }
        int retries = localState.retryCount;
        // Allows five schedules per rectangle: retryCount goes 0 to 5 across them, and the sixth
        // call clears both flags and gives up until onRegionChanged resets the count.
        if (retries >= 5) {
            localState.sendPending = false;
            localState.dirty = false;
            return;
        }
        localState.retryCount = retries + 1;
        if (immediate) {
            // An immediate request is posted even if a delayed one is already queued.
            handler.sendEmptyMessage(MSG_RESEND);
        } else if (!handler.hasMessages(MSG_RESEND)) {
            if (type == DeviceType.F6 || type == DeviceType.F62) {
                // F6 and F62 wait 1500 ms before re-centring; every other device type waits 800
                // ms.
                handler.sendEmptyMessageDelayed(MSG_RESEND, 1500L);
            } else {
                handler.sendEmptyMessageDelayed(MSG_RESEND, 800L);
            }
        }
    }

    /**
     * Flips on each type 1 call in which both axes need to move, so x and y commands alternate;
     * when false, x goes first.
     */
    public boolean alternateAxis;

    /**
     * Core gimbal tracking logic dispatched per-device.
     */
    public final void computeAndSendMove(int stdX, int stdY, int rectCenterX, int rectCenterY,
                                    int rectDim, int stdOrientation, int rectOrientation,
                                    int scaleWidth, int scaleHeight, boolean mirror) {
        // dataStore is not null-checked here, unlike in scheduleUpdate and dispatchTrackingUpdate.
        int deviceType = MyApplication.instance.dataStore.getProType();
        int xSpeed, ySpeed;

        if (deviceType == 3) {
            // Maps a coordinate from 0..2*centre onto 0..640, and subtracting 320 below centres
            // it; a target at x 540 with centre 540 gives 540*640/1080 = 320, then 0.
            xSpeed = stdX * 640 / (rectCenterX * 2);
            ySpeed = stdY * 640 / (rectCenterY * 2);
            // With mirroring, x is negated except at 180 and 270, and y is always negated; without
            // mirroring, only x at 180 and 270 is negated.
            if (mirror) {
                if (stdOrientation == 180 || stdOrientation == 270) {
                    xSpeed -= 320;
                } else {
                    xSpeed -= 320;
                    xSpeed = -xSpeed;
                }
                ySpeed -= 320;
                ySpeed = -ySpeed;
            } else {
                if (stdOrientation == 180 || stdOrientation == 270) {
                    xSpeed -= 320;
                    xSpeed = -xSpeed;
                } else {
                    xSpeed -= 320;
                }
                ySpeed -= 320;
            }
            int[] axes = new int[]{xSpeed, ySpeed};
            byte[] frame;
            xSpeed = axes[0];
            ySpeed = axes[1];

            // A frame is sent only when the position differs from lastX/lastY, and then both flags
            // are raised so scheduleUpdate will re-centre later.
            if (lastX != xSpeed || lastY != ySpeed) {
                frame = ByteStringUtils.buildPosition(xSpeed, ySpeed);
                lastX = xSpeed;
                lastY = ySpeed;
                commandSender.onBufferReady(frame);
                lastCommand = frame;
                trackState.dirty = true;
                trackState.sendPending = true;
            }
        } else if (MyApplication.instance.dataStore.getProType() == 2) {
            boolean smart = MyApplication.instance.dataStore.equals(DeviceType.SmartS1) ||
                    MyApplication.instance.dataStore.equals(DeviceType.SmartXS) ||
                    MyApplication.instance.dataStore.equals(DeviceType.SmartXR) ||
                    MyApplication.instance.dataStore.equals(DeviceType.SmartXRPro);
            // The four listed Smart models get a 1600 span, and other type 2 devices 2000.
            int maxCoord = smart ? 1600 : 2000;
            // aspect is long side over short side, so it is at least 1; for 2000 and a 1920x1080
            // frame, maxY = 2000 / 1.777... = 1125.
            double aspect = (scaleWidth > scaleHeight) ?
                    (double) scaleWidth / (double) scaleHeight :
                    (double) scaleHeight / (double) scaleWidth;
            int maxY = (int) ((double) maxCoord / aspect);
            int[] angles = computePanTiltPosition(stdX, stdY, rectCenterX, rectCenterY, stdOrientation, maxCoord, maxY, mirror);
            xSpeed = angles[0];
            ySpeed = angles[1];

            if (lastX != xSpeed || lastY != ySpeed) {
                lastX = xSpeed;
                lastY = ySpeed;
                byte[] commandPayload = ByteStringUtils.buildPositionAlt(xSpeed, ySpeed);
                byte[] encodedPayload = DeviceProtocol.encodeMessage(commandPayload);
                commandSender.onBufferReady(encodedPayload);
                lastCommand = commandPayload;
                trackState.dirty = true;
                trackState.sendPending = true;
            }
        } else if (MyApplication.instance.dataStore.getProType() == 1) {
            // The dead zone is half the target size, but never less than 140 when mirrored or 150
            // otherwise; a 400-pixel target gives 200, and a 200-pixel one gives 150 (unmirrored).
            int offset = rectDim / 2;
            int minThr = mirror ? 140 : 150;
            int thr = offset < minThr ? minThr : offset;
            boolean isSmartV5 = MyApplication.instance.dataStore.equals(DeviceType.AFI_V5_New);
            int dx = stdX - rectCenterX;
            boolean xNeedMove = false;
            boolean xStop = false;
            boolean xDir = false;
            int xSpeedInt = 0;
            Base.MoveDirection xDirEnum = null;
            if (Math.abs(dx) > thr) {
                // The sign is reversed when the raw orientation differs from the normalised
                // rotation, as happens at 90 and 270.
                xDir = stdOrientation == rectOrientation ? stdX < rectCenterX : stdX > rectCenterX;
                if (!mirror) {
                    // Invert direction when not mirrored
                    xDir = !xDir;
                }
                long now = System.currentTimeMillis();
                // Returning here skips the y axis and the send as well, so at most one type 1
                // command goes out per 100 ms of horizontal movement.
                if (now - trackState.lastHorizontalTime < 100L) {
                    return;
                }
                trackState.lastHorizontalTime = System.currentTimeMillis();
                // Integer ratio of the offset to the threshold, plus one
                float ratio = Math.abs(dx) / thr + 1;
                xNeedMove = true;
                xDirEnum = xDir ? Base.MoveDirection.LEFT : Base.MoveDirection.RIGHT;
                // With thr 150: |dx| 200 gives 1+1 = 2, so speed 1; |dx| 300 gives 3, so speed 3
                // (4 on AFI_V5_New); |dx| 450 gives 4, so speed 4. Speed 2 is never chosen on this
                // axis.
                if (ratio > 3.0f) {
                    xSpeedInt = 4;
                } else if (ratio > 2.0f) {
                    xSpeedInt = isSmartV5 ? 4 : 3;
                } else {
                    xSpeedInt = 1;
                }
                // For type 1, dirty marks horizontal motion and sendPending marks vertical motion;
                // the stop checks below rely on this split.
                trackState.dirty = true;
            } else {
                // A stop is flagged only when horizontal motion was the only motion outstanding.
                if (!trackState.sendPending && trackState.dirty) {
                    xStop = true;
                }
            }

            // Y axis
            int dy = stdY - rectCenterY;
            boolean yNeedMove = false;
            boolean yStop = false;
            boolean yDir = false;
            int ySpeedInt = 0;
            Base.MoveDirection yDirEnum = null;
            if (Math.abs(dy) > thr) {
                // Portrait orientations and the unmirrored case each flip the vertical sense, so
                // both together cancel out.
                yDir = stdOrientation == rectOrientation ? stdY < rectCenterY : stdY > rectCenterY;
                if (stdOrientation == 90 || stdOrientation == 270) {
                    yDir = !yDir;
                }
                if (!mirror) {
                    yDir = !yDir;
                }
                long now = System.currentTimeMillis();
                if (now - trackState.lastVerticalTime < 100) {
                    return;
                }
                trackState.lastVerticalTime = System.currentTimeMillis();
                // No +1 here, and the division is between ints: with thr 150, |dy| 250 gives 1, so
                // speed 1, while 300, 450 and 600 give speeds 2, 3 and 4.
                float ratio = Math.abs(dy) / thr;
                yNeedMove = true;
                yDirEnum = yDir ? Base.MoveDirection.UP : Base.MoveDirection.DOWN;
                if (ratio > 3.0) {
                    ySpeedInt = 4;
                } else if (ratio > 2.0) {
                    ySpeedInt = 3;
                } else if (ratio > 1.0) {
                    ySpeedInt = 2;
                } else {
                    ySpeedInt = 1;
                }
                trackState.sendPending = true;
                // A vertical move clears a pending horizontal stop
                xStop = false;
            } else {
                // A vertical stop is flagged only when vertical motion was the only motion
                // outstanding.
                if (!trackState.dirty && trackState.sendPending) {
                    yStop = true;
                }
            }

            // Double-axis movement alternating strategy
            if (!xNeedMove && !yNeedMove) {
                sendMove(Base.MoveDirection.STOP, 0);
            } else if (xNeedMove && yNeedMove) {
                // Only one axis is driven per call, so a diagonal offset is corrected by
                // alternating x and y commands.
                if (alternateAxis) {
                    alternateAxis = false;
                    sendMove(yDirEnum, ySpeedInt);
                } else {
                    alternateAxis = true;
                    sendMove(xDirEnum, xSpeedInt);
                }
            } else if (!xNeedMove) {
                if (yNeedMove) {
                    sendMove(yDirEnum, ySpeedInt);
                } else {
                    sendMove(Base.MoveDirection.STOP, 0);
                }
            } else {
                sendMove(xDirEnum, xSpeedInt);
            }

            // AFI_V5_New gets an extra STOP when an axis has just settled, on top of any command
            // already sent this call.
            if (isSmartV5 && (xStop || yStop)) {
                sendMove(Base.MoveDirection.STOP, 0);
            }
        } else if (MyApplication.instance.dataStore.getProType() != 4 &&
                MyApplication.instance.dataStore.getProType() != 9) {
            if (MyApplication.instance.dataStore.getProType() == 5) {
                // Horizontal axis only
                int offset = rectDim / 2;
                int minThr = mirror ? 140 : 150;
                int thr = offset < minThr ? minThr : offset;
                boolean isSmartV5 = MyApplication.instance.dataStore.equals(DeviceType.AFI_V5_New);
                int dx = stdX - rectCenterX;
                boolean xNeedMove = false;
                boolean xStop = false;
                boolean xDir = false;
                int xSpeedInt = 0;
                Base.MoveDirection xDirEnum = null;
                if (Math.abs(dx) > thr) {
                    xDir = stdOrientation == rectOrientation ? stdX < rectCenterX : stdX > rectCenterX;
                    if (!mirror) {
                        // Invert direction when not mirrored
                        xDir = !xDir;
                    }
                    long now = System.currentTimeMillis();
                    if (now - trackState.lastHorizontalTime < 30L) return;
                    trackState.lastHorizontalTime = System.currentTimeMillis();
                    // Integer ratio of the offset to the threshold, plus one
                    float ratio = Math.abs(dx) / thr + 1;
                    xNeedMove = true;
                    xDirEnum = xDir ? Base.MoveDirection.LEFT : Base.MoveDirection.RIGHT;
                    if (ratio > 3.0f) {
                        xSpeedInt = 4;
                    } else if (ratio > 2.0f) {
                        xSpeedInt = isSmartV5 ? 4 : 3;
                    } else {
                        xSpeedInt = 1;
                    }
                    trackState.dirty = true;
                } else {
                    if (!trackState.sendPending && trackState.dirty) {
                        xStop = true;
                    }
                }

                if (xNeedMove) {
                    sendMove(xDirEnum, xSpeedInt);
                } else {
                    sendMove(Base.MoveDirection.STOP, 0);
                }
                if (isSmartV5 && xStop) {
                    sendMove(Base.MoveDirection.STOP, 0);
                }
            } else if (MyApplication.instance.dataStore.getProType() == 8) {
                // Type 8 uses a fixed 1020 x 850 span instead of one derived from the frame's
                // aspect ratio.
                int[] axisCoords = computePanTiltPosition(stdX, stdY, rectCenterX, rectCenterY, stdOrientation, 1020, 850, mirror);
                xSpeed = axisCoords[0];
                ySpeed = axisCoords[1];

                if (lastX != xSpeed || lastY != ySpeed) {
                    lastX = xSpeed;
                    lastY = ySpeed;
                    trackState.dirty = true;
                    trackState.sendPending = true;
                    byte[] commandPayload = FirmwareConfig.buildPositionCommand(xSpeed, ySpeed);
                    commandSender.onBufferReady(commandPayload);
                }
            }
        } else {
            // This branch handles types 4 and 9; with a 1080x1920 effective rect the x dead zone
            // is 540/4 = 135 and the y dead zone is 960/3 = 320.
            int maxX = scaleWidth / 2 / 4;
            int maxY = scaleHeight / 2 / 3;
            boolean xStop = Math.abs(stdX - rectCenterX) > maxX;
            if (xStop) {
                int speedFactor = Math.abs(stdX - rectCenterX) / maxX;
                centeredX = false;
            } else {
                // centeredX is true when the target lies inside the x dead zone, and is then
                // copied into CameraParams.antiBandingEnabled.
                centeredX = true;
            }
            boolean yStop = Math.abs(stdY - rectCenterY) > maxY;
            if (yStop) {
                int speedFactor = Math.abs(stdY - rectCenterY) / maxY;
            }
            CameraParams.antiBandingEnabled = centeredX;
            CameraParams.frameDuration = System.currentTimeMillis();
            // CameraParams.orientation values 1..12 select a 2800 span, and 0 or above 12 select
            // 4000.
            boolean facingFront = CameraParams.orientation != 0 && CameraParams.orientation <= 12;
            int baseLimit = facingFront ? 2800 : 4000;
            int effectiveLimit = baseLimit;
            if (CameraParams.antiBandingEnabled) {
                long elapsed = System.currentTimeMillis() - CameraParams.frameDuration;
                if (elapsed < 200L) {
                    // Integer maths gives 4000 / 4 * 3 = 3000, or 2800 / 4 * 3 = 2100.
                    effectiveLimit = baseLimit / 4 * 3;
                }
            }
            int maxCoordX = effectiveLimit;
            double aspect = (scaleWidth > scaleHeight) ? (double) scaleWidth / scaleHeight : (double) scaleHeight / scaleWidth;
            int maxCoordY = (int) ((double) maxCoordX / aspect);

            int[] axisCoords = computePanTiltPosition(stdX, stdY, rectCenterX, rectCenterY,
                    stdOrientation, maxCoordX, maxCoordY, mirror);
            xSpeed = axisCoords[0];
            ySpeed = axisCoords[1];

            if (lastX != xSpeed || lastY != ySpeed) {
                lastX = xSpeed;
                lastY = ySpeed;
                byte[] commandPayload;
                // Type 9 builds its frame with HexUtil and type 4 uses a size frame; both are
                // wrapped by encodeMessage before sending.
                if (MyApplication.instance.dataStore.getProType() == 9) {
                    commandPayload = HexUtil.buildPosition(xSpeed, ySpeed);
                } else {
                    commandPayload = DeviceProtocol.buildSizeFrame(xSpeed, ySpeed);
                }
                byte[] encodedPayload = DeviceProtocol.encodeMessage(commandPayload);
                commandSender.onBufferReady(encodedPayload);
                lastCommand = commandPayload;
                trackState.dirty = true;
                trackState.sendPending = true;
            }
        }
    }

    /**
     * Computes pan/tilt coordinates based on scale ratio with orientation handling.
     */
    public final int[] computePanTiltPosition(int targetX, int targetY, int screenCenterX, int screenCenterY,
                                         int rotation, int maxXRaw, int maxYRaw, boolean mirror) {
        // Scales the target onto 0..max, then subtracts half the span so the frame centre maps to
        // 0; x 960 with centre 960 and max 2000 gives 1000, then 0.
        int xSpeed = (targetX * maxXRaw) / (screenCenterX * 2);
        int ySpeed = (targetY * maxYRaw) / (screenCenterY * 2);
        int seedX = maxXRaw / 2;
        int seedY = maxYRaw / 2;
        if (mirror) {
            // Both arms subtract the half-span; mirroring negates x except at 180 and 270, which
            // count as such only while isHangjing() is false.
            if ((rotation == 180 || rotation == 270) && !MyApplication.instance.isHangjing()) {
                xSpeed = xSpeed - seedX;
            } else {
                xSpeed = xSpeed - seedX;
                xSpeed = -xSpeed;
            }
            ySpeed = ySpeed - seedY;
            ySpeed = -ySpeed;
        } else {
            if ((rotation == 180 || rotation == 270) && !MyApplication.instance.isHangjing()) {
                xSpeed = xSpeed - seedX;
                xSpeed = -xSpeed;
            } else {
                xSpeed = xSpeed - seedX;
            }
            ySpeed = ySpeed - seedY;
        }
        return new int[]{xSpeed, ySpeed};
    }

    /**
     * Sends a movement command based on the given direction and speed.
     */
    public final void sendMove(Base.MoveDirection dir, int speed) {
        // CameraCommandSet and ExtendedProtocol builders take the data store as an extra argument;
        // every other protocol uses the one-argument form.
        Base baseFactory = MyApplication.instance.dataStore.getProtocol();
        byte[] commandData = null;
        switch (dir) {
            case UP:
                if (baseFactory instanceof CameraCommandSet || baseFactory instanceof ExtendedProtocol) {
                    commandData = MyApplication.instance.dataStore.getProtocol().getMoveTop(speed, MyApplication.instance.dataStore);
                } else {
                    commandData = MyApplication.instance.dataStore.getProtocol().getMoveTop(speed);
                }
                // Each direction move resets the STOP bookkeeping, so the next STOP is counted at
                // once, because its elapsed time from 0 exceeds 300 ms.
                resendPending = false;
                stopCount = 0;
                lastMoveTime = 0;
                break;
            case DOWN:
                if (baseFactory instanceof CameraCommandSet || baseFactory instanceof ExtendedProtocol) {
                    commandData = MyApplication.instance.dataStore.getProtocol().getMoveDown(speed, MyApplication.instance.dataStore);
                } else {
                    commandData = MyApplication.instance.dataStore.getProtocol().getMoveDown(speed);
                }
                resendPending = false;
                stopCount = 0;
                lastMoveTime = 0;
                break;
            case LEFT:
                if (baseFactory instanceof CameraCommandSet || baseFactory instanceof ExtendedProtocol) {
                    commandData = MyApplication.instance.dataStore.getProtocol().getMoveLeft(speed, MyApplication.instance.dataStore);
                } else {
                    commandData = MyApplication.instance.dataStore.getProtocol().getMoveLeft(speed);
                }
                resendPending = false;
                stopCount = 0;
                lastMoveTime = 0;
                break;
            case RIGHT:
                if (baseFactory instanceof CameraCommandSet || baseFactory instanceof ExtendedProtocol) {
                    commandData = MyApplication.instance.dataStore.getProtocol().getMoveRight(speed, MyApplication.instance.dataStore);
                } else {
                    commandData = MyApplication.instance.dataStore.getProtocol().getMoveRight(speed);
                }
                resendPending = false;
                stopCount = 0;
                lastMoveTime = 0;
                break;
            case STOP:
                if (baseFactory instanceof CameraCommandSet || baseFactory instanceof ExtendedProtocol) {
                    commandData = MyApplication.instance.dataStore.getProtocol().getMoveStop(MyApplication.instance.dataStore);
                } else {
                    commandData = MyApplication.instance.dataStore.getProtocol().getMoveStop();
                }
                // A STOP goes out only if more than 300 ms have passed since the last counted one
                // and fewer than four have been counted since the last move; the fourth counted
                // STOP and any within 300 ms return without sending.
                long elapsed = System.currentTimeMillis() - lastMoveTime;
                if (elapsed > 300L) {
                    lastMoveTime = System.currentTimeMillis();
                    stopCount++;
                    if (stopCount < 4) {
                        resendPending = true;
                        break;
                    }
                }
                return;
            default:
                break;
        }
        // Skip a command identical to the last one unless a resend is pending
        if (lastCommand != null && Arrays.equals(commandData, lastCommand) && !resendPending) {
            return;
        }
        lastCommand = commandData;
        commandSender.onBufferReady(commandData);
    }

    public boolean centeredX;
    /**
     * Time of the last counted STOP; set to 0 by every direction move.
     */
    public long lastMoveTime;
    /**
     * Last absolute position sent by the position-frame branches; a frame is sent only when a new
     * position differs from it.
     */
    public int lastX;
    public int lastY;
    public int stopCount;
    /**
     * Last command compared by sendMove's duplicate filter; the position branches also overwrite
     * it.
     */
    public byte[] lastCommand;
    public ScheduledExecutorService scheduler;
    public TrackHandler handler;
    public CommandSender commandSender;

    @Override
    public final void onDestroy() {
        // Clearing the queue first means no queued resend runs after trackState is set to null
        // below.
        if (handler != null) {
            // Clearing queued messages and trackState makes later handler runs, updateTarget and
            // scheduleUpdate return early.
            handler.removeCallbacksAndMessages(null);
        }
        scheduler.shutdownNow();
        trackState = null;
    }

}
