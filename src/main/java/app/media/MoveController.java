/*
 * Moves a pan-tilt device so that a tracked region stays centred in the frame. onRegionChanged
 * swaps the axes for 90 and 270 degree rotation and passes the result to dispatchMove. For proType
 * 2, 4 and 9, dispatchMove broadcasts signed offset frames; for proType 1 and 7 it builds
 * direction-and-speed commands through sendMove; for proType 3 and any other value it sends
 * nothing. sendMove drops a frame equal to lastFrame and posts the rest as handler message 3,
 * which forwards them through AppConfig. scheduleUpdate posts message 1, which makes sendFrame
 * send a per-proType reset frame and clears the MoveState flags. After onDestroy the null state
 * makes callbacks and messages 1 and 2 return early.
 */
package app.media;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import com.aldetro.photo.base.MyApplication;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.media.Base.MoveDirection;

/**
 * Drives a pan-tilt device from a tracked region, choosing the frame format by the data store's
 * proType. Frames go out either directly through channel or through AppConfig via handler message
 * 3.
 */
public final class MoveController implements CameraDeviceHost {
   /**
    * Used for the direct broadcasts of offset and reset frames; onDestroy sets it to null.
    */
   public BleCommandSender channel;
   /**
    * Last frame built by sendMove or by an offset path; sendMove drops any new frame whose bytes
    * equal it.
    */
   public byte[] lastFrame;
   /**
    * lastX and lastY hold the last offsets broadcast in offset mode; both start at 0, so a first
    * offset of (0, 0) is not sent.
    */
   public int lastX;
   public int lastY;
   /**
    * Told which direction was used each time sendMove posts a frame.
    */
   public DataCallback moveListener;
   public final ScheduledExecutorService executor;
   public MoveController.MoveState state;
   public final Handler handler;
   /**
    * changed and pending are set by moves and cleared by sendFrame; the two timestamps throttle
    * the horizontal and vertical commands; slowRefresh makes a delayed scheduleUpdate wait 3500 ms
    * instead of 500 ms.
    */
   public static final class MoveState {
      public RectF lastRegion;
      public boolean changed;
      public boolean pending;
      public long lastHorizontalMove;
      public long lastVerticalMove;
      public boolean slowRefresh;
   }

   public MoveController(Context context) {
      this.executor = Executors.newScheduledThreadPool(1);
      this.state = new MoveState();
      // The no-argument Handler constructor binds to the calling thread's Looper, so this
      // constructor must run on a thread that has one.
      this.handler = new Handler() {
         @Override
         public final void handleMessage(Message msg) {
            int what = msg.what;
            MoveController controller = MoveController.this;
            // Message 1 sends a frame at once and then sets up one follow-up message 2 for 200 ms
            // later. Removing any pending message 2 first keeps repeated message 1s from stacking
            // follow-ups.
            if (what == 1) {
               if (controller.state == null)  return;
               sendFrame(controller);
               if (this.hasMessages(2)) this.removeMessages(2);
               this.sendEmptyMessageDelayed(2, 200);
            } else if (what == 2) {
               if (controller.state == null)  return;
               sendFrame(controller);
            } else if (what == 3) {
               // Message 3 carries the frame posted by sendMove, so AppConfig sends it on the
               // handler's thread.
               byte[] buf = (byte[]) msg.obj;
               AppConfig.getInstance().sendBleData(buf);
            }

         }
      };
      // Starting false makes the first call in which both axes are off-centre send the horizontal
      // command first.
      this.moving = false;
      this.channel = new BleCommandSender(context);
   }

   /**
    * Does nothing when dataStore is null. Otherwise it sends a zero-offset, ping, home or stop
    * frame chosen by proType, then clears changed and pending.
    */
   public static void sendFrame(MoveController controller) {
      if (MyApplication.instance.dataStore != null) {
         int proType = MyApplication.instance.dataStore.getProType();
         if (proType == 3) {
            byte[] frame = ByteStringUtils.buildJoystickCommand(0, 0);
            controller.channel.broadcastData(frame);
         } else if (proType == 2) {
            byte[] frame = ByteStringUtils.buildOffsetPacket(0, 0);
            controller.channel.broadcastData(DeviceProtocol.encodeMessage(frame));
         } else if (proType == 4) {
            byte[] frame = DeviceProtocol.buildPingFrame();
            controller.channel.broadcastData(DeviceProtocol.encodeMessage(frame));
         } else if (proType == 9) {
            byte[] frame = HexUtil.buildHomeFrame();
            controller.channel.broadcastData(DeviceProtocol.encodeMessage(frame));
         } else {
            // Other proTypes go through sendMove, so a STOP equal to the last frame is not sent
            // again.
            controller.sendMove(MoveDirection.STOP, 0);
         }

         if (controller.state != null) {
            controller.state.changed = false;
            controller.state.pending = false;
         }

      }
   }

   /**
    * Only proType 5 builds frames through the store's protocol object. For any other proType, UP
    * and DOWN build no frame, LEFT and RIGHT build a type-6 packet of {3 or 4, speed}, and STOP
    * builds a type-6 packet of {0}.
    */
   public final void sendMove(MoveDirection direction, int speed) {
      byte[] frame = null;
      int proType = MyApplication.instance.dataStore.getProType();
      switch (direction) {
         case UP:
            switch (proType) {
               case 5:
                  frame = MyApplication.instance.dataStore.getProtocol().getMoveTop(speed);
                  break;
            }
            break;
         case DOWN:
            switch (proType) {
               case 5:
                  frame = MyApplication.instance.dataStore.getProtocol().getMoveDown(speed);
                  break;
            }
            break;
         case LEFT:
            switch (proType) {
               case 5:
                  frame = MyApplication.instance.dataStore.getProtocol().getMoveLeft(speed);
                  break;
               default:
                  byte[] command = new byte[]{(byte) 3, (byte) speed};
                  frame = ByteStringUtils.buildPacket(command, (byte) 6);
                  break;
            }
            break;
         case RIGHT:
            switch (proType) {
               case 5:
                  frame = MyApplication.instance.dataStore.getProtocol().getMoveRight(speed);
                  break;
               default:
                  byte[] command = new byte[]{(byte) 4, (byte) speed};
                  frame = ByteStringUtils.buildPacket(command, (byte) 6);
                  break;
            }
            break;
         case STOP:
            switch (proType) {
               case 5:
                  frame = MyApplication.instance.dataStore.getProtocol().getMoveStop();
                  break;
               default:
                  byte[] command = new byte[]{(byte) 0};
                  frame = ByteStringUtils.buildPacket(command, (byte) 6);
                  break;
            }
            break;
         default:

            break;
      }

      // A pending message 1 is removed before the null check, so every call cancels a scheduled
      // update, even a call that builds no frame.
      if (this.handler.hasMessages(1)) this.handler.removeMessages(1);
      if (frame == null) return;
      // Repeated identical commands, such as STOP on every call while the region stays centred, go
      // out only once, and the listener is not told about them.
      if (this.lastFrame != null && Arrays.equals(frame, this.lastFrame)) return;
      this.lastFrame = frame;
      Message message = new Message();
      message.what = 3;
      message.obj = frame;
      this.handler.sendMessage(message);
      DataCallback listener = this.moveListener;
      if (listener != null) {
         listener.onEventReceived(direction);
      }
   }

   @Override
   public final void onRegionChanged(RectF rectF, Rect rect, int rotation, boolean isMirror) {
      // state is null after onDestroy, so callbacks that arrive late are ignored.
      if (this.state == null) return;
      int rectCenterX = (int) rectF.centerX();
      int rectCenterY = (int) rectF.centerY();
      int width = Math.abs((int) rectF.width());
      int height = Math.abs((int) rectF.height());
      int regionCenterX = rect.centerX();
      int regionCenterY = rect.centerY();
      int x;
      int y;
      int centerX;
      int centerY;
      int size;
      int baseRotation;
      int regionW;
      int regionH;
      // Rotations 0 and 180 keep the axes. For 90 and 270, baseRotation becomes 90 and the size
      // comes from the height, so the later direction tests compare against the rotated frame.
      if (rotation != 90 && rotation != 270) {
         x = rectCenterX;
         y = rectCenterY;
         centerX = regionCenterX;
         centerY = regionCenterY;
         size = width;
         baseRotation = 0;
         regionW = rect.width();
         regionH = rect.height();
      } else {
         // 竖屏时交换横纵坐标
         x = rectCenterY;
         y = rectCenterX;
         centerX = regionCenterY;
         centerY = regionCenterX;
         size = height;
         baseRotation = 90;
         regionW = rect.height();
         regionH = rect.width();
      }

      this.dispatchMove(x, y, centerX, centerY, size, rotation, baseRotation, regionW, regionH, isMirror);
      // The region is stored only after dispatchMove returns.
      this.state.lastRegion = rectF;
   }

   @Override
   public final void scheduleUpdate(boolean instant) {
      Handler handler = this.handler;
      if (instant) {
         if (handler.hasMessages(1)) handler.removeMessages(1);
         handler.sendEmptyMessage(1);
      } else {
         handler.sendEmptyMessageDelayed(1, state.slowRefresh ? 3500L : 500L);
      }
   }

   /**
    * Switches between the vertical and horizontal command on each call in which both axes are
    * off-centre.
    */
   public boolean moving;

   public final void dispatchMove(int x, int y, int centerX, int centerY, int regionSize,
                                  int rotation, int baseRotation, int frameWidth, int frameHeight, boolean isMirror) {
      if (MyApplication.instance.dataStore.getProType() == 3) {
         return;
      } else if (MyApplication.instance.dataStore.getProType() == 2) {
         // Scales the shorter side against 1000 by the aspect ratio; for 1920x1080 the ratio is
         // about 1.778, so the value is 1000 / 1.778 = 562. computeOffset receives it as the
         // height.
         int cropWidth = frameWidth > frameHeight ? (int) (1000.0 / ((double) frameWidth / frameHeight)) : (int) (1000.0 / ((double) frameHeight / frameWidth));
         int
                 targetWidth = 1000;
         int coord[] = this.computeOffset(x, y, centerX, centerY,
                 rotation, targetWidth, cropWidth, isMirror);
         int nx = coord[0];
         int ny = coord[1];
         // A frame is broadcast only when either offset changed since the last one.
         if (lastX != nx || lastY != ny) {
            lastX = nx;
            lastY = ny;
            byte[] frame = ByteStringUtils.buildOffsetPacket(nx, ny);
            channel.broadcastData(DeviceProtocol.encodeMessage(frame));
            lastFrame = frame;
            state.changed = true;
            state.pending = true;
         }

      } else if (MyApplication.instance.dataStore.getProType() == 1) {
         // The dead zone is half the region size, but at least 140 when mirrored and 150
         // otherwise; a region of 200 gives 100, which is raised to 150 when not mirrored.
         int threshold = regionSize / 2;
         int min = 0;
         if (isMirror) min = 140;
         else min = 150;

         if (threshold < min) {
            threshold = min;
         }
         boolean method = false;
         if (MyApplication.instance.dataStore.equals(DeviceType.AFI_V5_New)) {
            method = true;
         }
         // When methodInt is 1, the middle speed band uses 4 instead of 3, and a STOP is sent
         // again when the region comes back inside the dead zone.
         int methodInt = method ? 1 : 0;

         boolean move = false;
         boolean needStop = false;
         MoveDirection horizontalDirection = null;
         int speed = 0;
         int offsetX = x - centerX;
         if (Math.abs(offsetX) > threshold) {
            int dir;
            if (rotation == baseRotation) dir = x < centerX ? 1 : 0;
            else {
               dir = x > centerX ? 1 : 0;
            }
            // Without mirroring, the horizontal sense is inverted.
            if (!isMirror) dir ^= 1;

            // This throttle returns from the whole call, so neither axis sends anything when a
            // horizontal command went out less than 100 ms ago.
            if (System.currentTimeMillis() - state.lastHorizontalMove < 100L) {
               return;
            }
            state.lastHorizontalMove = System.currentTimeMillis();

            // The division is on ints before the + 1; offset 400 with threshold 150 gives 2 + 1 =
            // 3, which is not above 3, so the speed is 3, or 4 when methodInt is 1. Offset 160
            // gives 1 + 1 = 2, so the speed is 1.
            float currentThreshold = Math.abs(offsetX) / threshold + 1;

            if (dir != 0) horizontalDirection = MoveDirection.LEFT;
            else horizontalDirection = MoveDirection.RIGHT;
            if (currentThreshold > 3) {
               speed = 4;
            } else if (currentThreshold > 2) {
               if (methodInt == 0) {
                  speed = 3;
               } else {
                  speed = 4;
               }
            } else {
               speed = 1;
            }

            state.changed = true;
            move = true;
         } else {        // 居中点左右处于矩离范围阈值
            // A horizontal centre asks for a stop only after a horizontal move has set changed
            // while no vertical move has set pending.
            if (!state.pending && state.changed) {
               needStop = true;
            }
         }

         boolean moveVertical = false;
         MoveDirection verticalDirection = null;
         int speed2 = 0;
         int offsetY = y - centerY;
         if (Math.abs(offsetY) > threshold) {
            int direct;
            if (rotation == baseRotation) {
               direct = y < centerY ? 1 : 0;
            } else {
               direct = y > centerY ? 1 : 0;
            }
            // For 90 and 270, the vertical sense is flipped once more, on top of the mirror flip
            // below.
            if (rotation == 90 || rotation == 270) {
               direct ^= 1;
            }
            if (!isMirror) direct ^= 1;

            if (System.currentTimeMillis() - state.lastVerticalMove < 100L) {
               return;
            }
            state.lastVerticalMove = System.currentTimeMillis();

            // There is no + 1 here: the integer quotient 1 gives speed 1, 2 gives 2, 3 gives 3,
            // and 4 or more gives 4; offset 350 with threshold 150 gives 2.
            float currentThreshold = Math.abs(offsetY) / threshold;
            if (direct != 0) {
               verticalDirection = MoveDirection.UP;
            } else {
               verticalDirection = MoveDirection.DOWN;
            }
            if (currentThreshold > 3) {
               speed2 = 4;
            } else if (currentThreshold > 2) {
               speed2 = 3;
            } else if (currentThreshold > 1) {
               speed2 = 2;
            } else {
               speed2 = 1;
            }

            state.pending = true;
            moveVertical = true;
            // A vertical move cancels any stop requested by the horizontal branch.
            needStop = false;
         } else {        // 居中点上下处于矩离范围阈值
            if (!state.changed && state.pending) {
               needStop = true;
            }
         }

         // 上下左右都没有超出范围阈值
         if (move == false && moveVertical == false) {
            // With both axes inside the dead zone, STOP goes through sendMove, which drops it if
            // it repeats the last frame.
            sendMove(MoveDirection.STOP, 0);
         } else {
            // 上下左右都超出了范围阈值
            if (move == true && moveVertical == true) {
               // 上下左右交替发送
               if (this.moving == true) {
                  this.moving = false;
                  sendMove(verticalDirection, speed2);
               } else {
                  this.moving = true;
                  sendMove(horizontalDirection, speed);
               }
            } else {
               if (move == false) {
                  if (moveVertical == true) {
                     sendMove(verticalDirection, speed2);
                  } else {
                     sendMove(MoveDirection.STOP, 0);
                  }
               } else {
                  sendMove(horizontalDirection, speed);
               }
            }
         }

         // AFI_V5_New 回到阈值范围内时补发停止命令
         if (methodInt == 1 && needStop) {
            // This extra STOP is still checked against lastFrame in sendMove.
            sendMove(MoveDirection.STOP, 0);
         }

      } else if (!(MyApplication.instance.dataStore.getProType() == 4 || MyApplication.instance.dataStore.getProType() == 9)) {
         if (MyApplication.instance.dataStore.getProType() == 7) {
            int threshold;
            if (rotation == 0) {
               // The dead zone is a quarter of the frame width at rotation 0 and a sixth of it
               // otherwise, then raised to the same 140/150 floor; a width of 1280 gives 320 or
               // 213.
               threshold = frameWidth / 2 / 2;
            } else {
               threshold = frameWidth / 2 / 3;
            }

            int min = 0;
            if (isMirror) min = 140;
            else min = 150;

            if (threshold < min) {
               threshold = min;
            }

            boolean move = false;
            MoveDirection direction = null;
            int speed = 0;
            int offsetX = x - centerX;
            if (Math.abs(offsetX) > threshold) {
               int dir;
               if (rotation == baseRotation) {
                  dir = x < centerX ? 1 : 0;
               } else {
                  dir = x > centerX ? 1 : 0;
               }

               if (!isMirror) dir ^= 1;

               // The throttle is only 30 ms here, and on a throttled call nothing is sent.
               if (System.currentTimeMillis() - state.lastHorizontalMove < 30L) {
                  return;
               }
               state.lastHorizontalMove = System.currentTimeMillis();

               // Offset 400 with threshold 320 gives 1 + 1 = 2, which falls in the "above 1" band
               // and so gives speed 0. Every band sets slowRefresh, and nothing here clears it.
               float currentThreshold = Math.abs(offsetX) / threshold + 1;

               if (dir != 0) {
                  direction = MoveDirection.LEFT;
               } else {
                  direction = MoveDirection.RIGHT;
               }

               if (currentThreshold > 3) {
                  state.slowRefresh = true;
                  speed = 0;
               } else if (currentThreshold > 2) {
                  state.slowRefresh = true;
                  speed = 0;
               } else if (currentThreshold > 1) {
                  state.slowRefresh = true;
                  speed = 0;
               } else {
                  state.slowRefresh = true;
                  speed = 1;
               }

               state.changed = true;
               move = true;
            }
            // This mode has no vertical axis; a centred region sends STOP.
            if (!move) {
               direction = MoveDirection.STOP;
               speed = 0;
            }
            sendMove(direction, speed);
         }
      } else {
         // The same scaling as proType 2 but against 2200; 1920x1080 gives 2200 / 1.778 = 1237.
         int cropWidth = frameWidth > frameHeight ? (int) (2200 / ((double) frameWidth / frameHeight)) : (int) (2200 / ((double) frameHeight / frameWidth));
         int targetWidth = 2200;
         int coord[] = this.computeOffset(x, y, centerX, centerY,
                 rotation, targetWidth,
                 cropWidth, isMirror);
         int nx = coord[0];
         int ny = coord[1];
         if (lastX != nx || lastY != ny) {
            lastX = nx;
            lastY = ny;
            byte[] frame = null;
            // proType 9 uses the pan-tilt frame, and proType 4 uses the size frame.
            if (MyApplication.instance.dataStore.getProType() == 9) {
               frame =
                       HexUtil.buildPanTiltFrame(nx, ny);
            } else {
               frame = DeviceProtocol.buildSizeFrame(nx, ny);
            }
            channel.broadcastData(DeviceProtocol.encodeMessage(frame));
            lastFrame = frame;
            state.changed = true;
            state.pending = true;
         }
      }
   }


   /**
    * Maps x from 0 to 2*centerX onto 0 to width, and y onto 0 to height, then subtracts half to
    * get a signed offset. For example, x 810, centerX 540 and width 1000 give 810*1000/1080 = 750,
    * so the offset is 250. A centre of 0 throws ArithmeticException.
    */
   public final int[] computeOffset(int x, int y, int centerX, int centerY, int rotation, int width, int height, boolean isMirror) {
      int scaledX = x * width / (centerX * 2);
      int realtopoffset = y * height / (centerY * 2);
      // When mirrored, X is negated unless the rotation is 180 or 270 and isHangjing is false; Y
      // is negated only at rotation 0.
      if (isMirror) {
         int offsetX;
         if (rotation == 180 || rotation == 270) {
            if (MyApplication.instance.isHangjing()) offsetX = -(scaledX - width / 2);
            else offsetX = scaledX - width / 2;
         } else offsetX = -(scaledX - width / 2);

         int offsetY;
         if (rotation == 0) offsetY = -(realtopoffset - height / 2);
         else offsetY = realtopoffset - height / 2;
         return new int[]{offsetX, offsetY};
      }

      int offsetX;
      // Without mirroring, X is negated only at 180 or 270 when isHangjing is false, and Y keeps
      // its sign.
      if (rotation == 180 || rotation == 270) {
         if (MyApplication.instance.isHangjing()) offsetX = scaledX - width / 2;
         else offsetX = -(scaledX - width / 2);
      } else offsetX = scaledX - width / 2;
      int offsetY = realtopoffset - height / 2;
      return new int[]{offsetX, offsetY};
   }

   @Override
   public final void onDestroy() {
      // Queued message 3s are still forwarded through AppConfig after this; messages 1 and 2
      // return because state is null.
      if (channel != null) channel = null;
      executor.shutdownNow();
      state = null;
   }
}
