/*
 * Runs a screen-capture loop that feeds screen frames to a detector and reports the located target
 * rectangle through CaptureCallback. init loads the native libraries and creates the
 * TrackingDetector. start then builds a fresh JumpController session whose matrix scales a
 * 640-wide detection image up to the screen, and launches a thread that opens a virtual display
 * onto an ImageReader, waits a second, copies one frame and then loops. Each pass turns the static
 * JumpController flags and session state into one JumpCommand under the session lock, and a switch
 * after the lock turns that command into callback calls. stop interrupts and joins that thread,
 * stops the projection and shuts down the executors and tracker.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;

import com.aldetro.detector.ObjectTracker;
import com.aldetro.detector.SimplePose;
import com.aldetro.photo.utils.Rect2f;
import com.aldetro.screenrecording.graph.Point;

import java.nio.ByteBuffer;
import java.util.concurrent.Executors;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public final class ChessScreenCapture {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built object.
	 */
	public static volatile ChessScreenCapture instance;

	/**
	 * 获取对象的单例方法
	 */
	public static ChessScreenCapture getInstance() {
		if (instance == null) {
			synchronized (ChessScreenCapture.class) {
				if (instance == null) {
					instance = new ChessScreenCapture();
				}
			}
		}
		return instance;
	}

	public Context context;
	/**
	 * Created in init and used by start and stop, so init has to run before either.
	 */
	public TrackingDetector engine;
	/**
	 * Replaced on each start; the capture thread rereads it every pass and locks on it while
	 * building a command.
	 */
	public JumpController session;
	public Thread captureThread;
	/**
	 * May be null since every call is guarded; all calls arrive on the capture thread.
	 */
	public CaptureCallback callback;
	/**
	 * Volatile because the capture thread polls it to end its loop; start returns early while it
	 * is set, and only stop clears it.
	 */
	public volatile boolean running;

	public final void init(Context context) {
		this.context = context;
		// A missing library is only logged, so init still goes on to create the detector.
		try {//加载动态库
			System.loadLibrary("opencv_java4");
			System.loadLibrary("aldetro_comm");
		} catch (UnsatisfiedLinkError error) {
			error.printStackTrace();
		}
		engine = new TrackingDetector(context);
		new Thread(new DispatchRunnable4(this, 21)).start();
	}

	public final void start() {
		if (running) {
			return;
		}
		running = true;
		Context context = this.context;
		TrackingDetector engine = this.engine;

		JumpController session = new JumpController();
		session.rotatedMat = null;
		session.rotationMatrix = new Matrix();
		session.inverseMatrix = new Matrix();
		session.scaledRect = new RectF();
		// One worker thread, which later runs the session itself as a Runnable, so background
		// passes never overlap.
		session.executor = Executors.newFixedThreadPool(1);
		session.rect = new RectF();
		session.currentMat = new Mat();
		new Rect();
		session.result = new DetectionResult2();
		session.resetHandler = new ResetHandler(session);
		session.rotation = -1;
		session.callback = new TrackingSessionListener();
		session.context = context.getApplicationContext();
		session.detector = engine;
		ScreenSize screenSize = ScreenSize.getScreenSize(context);
		session.frameSource = ProjectionNotifier.create();
		session.sourceMat = new Mat();

		Object paint = RectOverlay.PAINT;
		double screenWidth = screenSize.width;
		double screenHeight = screenSize.height;
		// The overlay spans the whole screen from (0,0), since the factors 0.0 and 1.0 keep the
		// origin at zero and the size at full.
		RectOverlay overlay = new RectOverlay();
		Point origin = new Point();
		origin.x = (int) (screenWidth * 0.0);
		origin.y = (int) (0.0 * screenHeight);
		origin.color = Color.RED;
		overlay.point = origin;
		overlay.size = new ScreenSize((int) (screenWidth * 1.0), (int) (screenHeight * 1.0));
		session.overlay = overlay;
		session.rotationMatrix.reset();
		session.inverseMatrix.reset();
		// 以 640 宽的检测图为基准的缩放比例
		session.scale = screenSize.width * 1.0f / 640.0f;
		// On a 1080-wide screen the scale is 1080/640 = 1.6875, so a detected edge at x=100 maps
		// to 168.75 on screen.
		session.rotationMatrix.postScale(session.scale, session.scale);
		this.session = session;
		if (engine != null) {
			engine.reset();
		}
		/*
		 * 采集线程：建立录屏虚拟显示后循环截屏并识别棋子位置，结果通过回调发出
		 */
		captureThread = new Thread() {

			@Override
			public final void run() {
				JumpController controller = ChessScreenCapture.this.session;
				Context appContext = controller.context;
				ProjectionNotifier frameSource = controller.frameSource;
				// Every break out of this labeled block ends at the no-permission report below: no
				// projection, no reader, a setup exception, an interrupted wait or no first image.
				connect:
				{
					try {
						if (frameSource.projection == null) {
							break connect;
						}
						frameSource.screenSize = ScreenSize.getScreenSize(appContext);
						int densityDpi = appContext.getResources().getDisplayMetrics().densityDpi;
						ScreenSize readerSize = frameSource.screenSize;
						// PixelFormat.RGBA_8888 at screen size, holding up to 4 images at once.
						ImageReader reader = ImageReader.newInstance(readerSize.width, readerSize.height, 1, 4);
						frameSource.imageReader = reader;
						if (reader == null) {
							break connect;
						}
						MediaProjection projection = frameSource.projection;
						ScreenSize displaySize = frameSource.screenSize;
						// From API 34 a projection takes a callback before its first virtual display.
						projection.registerCallback(new MediaProjection.Callback() {}, new Handler(Looper.getMainLooper()));
						// Frames of the projected screen are rendered at the device density into
						// the reader's surface.
						projection.createVirtualDisplay("jumpHelper", displaySize.width, displaySize.height, densityDpi, 1,
								reader.getSurface(), null, null);
					} catch (Exception e) {
						e.printStackTrace();
						break connect;
					}
					try {
						// Gives the virtual display a second to produce a frame before
						// acquireLatestImage is tried.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break connect;
					}
					// A null image here also falls through to the no-permission path.
					Image image = frameSource.imageReader.acquireLatestImage();
					if (image != null) {
						int imageWidth = image.getWidth();
						int imageHeight = image.getHeight();
						Image.Plane[] planes = image.getPlanes();
						ByteBuffer buffer = planes[0].getBuffer();
						int pixelStride = planes[0].getPixelStride();
						// Rows may carry padding: a 1080-wide RGBA row with stride 4352 has 32
						// extra bytes, so the bitmap is 1088 pixels wide to match the buffer for
						// copyPixelsFromBuffer.
						int rowPadding = planes[0].getRowStride() - pixelStride * imageWidth;
						frameSource.bitmap = Bitmap.createBitmap(rowPadding / pixelStride + imageWidth, imageHeight,
								Bitmap.Config.ARGB_8888);
						frameSource.bitmap.copyPixelsFromBuffer(buffer);
						image.close();
						if (callback != null) {
							// Fires only once the first frame has been copied, before the loop
							// starts.
							callback.onStart();
						}
						// Ends on interrupt, from stop or an INTERRUPTED command, or once running
						// is cleared.
						while (!isInterrupted()) {
							if (!running) {
								break;
							}
							JumpController current = ChessScreenCapture.this.session;
							JumpController.JumpCommand command;
							// The command is built while holding the session lock; callbacks run
							// after the lock is released.
							synchronized (current) {
								// Disabled and not paused: idle for 10ms and report no result.
								if (!JumpController.sEnabled && !JumpController.sPaused) {
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									command = new JumpController.JumpCommand(ErrorCode.NO_CHESS);
								} else if (JumpController.sRunning && !JumpController.sDebug) {
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									command = new JumpController.JumpCommand(ErrorCode.NO_CHESS);
								} else {
									detect:
									{
										// While paused with no background pass, a new screenshot
										// is stored at most every 700ms and that pass ends; other
										// passes sleep 10ms and go on to detect on the stored
										// frame.
										if (!current.needsRefresh && JumpController.sPaused && !current.running) {
											// 截屏间隔至少 700ms
											if (System.currentTimeMillis() - current.lastTime > 700) {
												current.lastTime = System.currentTimeMillis();
												System.currentTimeMillis();
												if ((current.bitmap = current.frameSource.captureBitmap()) == null) {
													command = new JumpController.JumpCommand(ErrorCode.SCREEN_RECORD_FAILED);
													break detect;
												}
												command = new JumpController.JumpCommand(ErrorCode.NO_CHESS);
												break detect;
											}
											try {
												Thread.sleep(10);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										// Zero means no target; only a detection below raises it,
										// and the check after this block picks OK or NO_CHESS from
										// it.
										current.result.score = 0;
										// Detection goes ahead only when processFrame returns true
										// and the detector reports a hit in sourceMat.
										if (current.processFrame() && current.detector.hasFace(current.sourceMat)) {
											ScreenSize overlaySize = current.overlay.size;
											float frameWidth = overlaySize.width;
											float frameHeight = overlaySize.height;
											current.lastTime = System.currentTimeMillis();
											// The frame size is taken from sourceMat if it has
											// pixels, else from the stored bitmap, else the
											// overlay's screen size is kept.
											if (current.sourceMat.width() > 0) {
												frameWidth = current.sourceMat.width() * 1.0f;
												frameHeight = current.sourceMat.height() * 1.0f;
											} else {
												Bitmap bitmap = current.bitmap;
												if (bitmap != null) {
													frameWidth = bitmap.getWidth() * 1.0f;
													frameHeight = current.bitmap.getHeight() * 1.0f;
												}
											}
											// Only the result chosen by Args.pickDefault is used;
											// no choice or no rectangle gives no result.
											DetectionResult2 best = Args.pickDefault(current.detector.detector.results);
											Rect2f targetRect;
											if (best == null || (targetRect = best.rect) == null) {
												command = new JumpController.JumpCommand(ErrorCode.NO_CHESS);
												break detect;
											}
											RectF rectF = targetRect.getRectF();
											// Only the values 0 and 90 allow the remapping below.
											int orientation = CameraParams.jpegQuality;
											// 检测图小于屏幕时，把识别框映射回屏幕坐标
											if (orientation == 0 && frameWidth < current.overlay.size.width
													|| orientation == 90 && frameHeight < current.overlay.size.height) {
												// Scales the box by session.scale into screen space
												// and truncates the edges, so a left edge of 100
												// becomes 168 on a 1080-wide screen.
												current.scaledRect.set(rectF);
												current.rotationMatrix.mapRect(current.scaledRect);
												current.rotationMatrix.invert(current.inverseMatrix);
												RectF scaled = current.scaledRect;
												rectF.set((int) scaled.left, (int) scaled.top, (int) scaled.right, (int) scaled.bottom);
											}
											rectF.centerY();
											rectF.height();
											// Paused and idle: copy a fresh screenshot into
											// currentMat, store the box, set running and hand the
											// session to the executor; while running is set, no
											// further hand-off happens.
											if (JumpController.sPaused && !current.running) {
												System.currentTimeMillis();
												Bitmap bitmap = current.frameSource.captureBitmap();
												boolean copied;
												if (bitmap == null) {
													copied = false;
												} else {
													Utils.bitmapToMat(bitmap, current.sourceMat);
													System.currentTimeMillis();
													copied = true;
												}
												if (copied) {
													current.running = true;
													current.rect.set(rectF);
													current.sourceMat.copyTo(current.currentMat);
													current.executor.execute(current);
												}
											}
											// A detection that reaches here always scores 100 with
											// the final rectangle.
											current.result.update(100, rectF.left, rectF.top, rectF.right, rectF.bottom);
										}
										DetectionResult2 target = current.result;
										// On success the screen width and height go into pressTime
										// and duration, which onResult receives as its last two
										// arguments.
										if (target.score > 0) {
											ScreenSize size = current.frameSource.screenSize;
											command = new JumpController.JumpCommand();
											command.error = ErrorCode.OK;
											command.target = target;
											command.pressTime = size.width;
											command.duration = size.height;
										} else {
											command = new JumpController.JumpCommand(ErrorCode.NO_CHESS);
										}
									}
								}
							}
							switch (command.error) {
								// A failed capture backs off 100ms and sends no callback.
								case SCREEN_RECORD_FAILED: {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								break;
								// No target: onResult gets a null target.
								case NO_CHESS: {
									/* 未识别 */
									if (callback != null) {
										callback.onResult(null, command.pressTime, command.duration);
									}
								}
								break;
								case OK: {
									/* 处理成功 */
									if (callback != null) {
										callback.onResult(command.target, command.pressTime, command.duration);
									}
								}
								break;
								// Interrupting its own thread ends the loop at the next check.
								case INTERRUPTED: {
									interrupt();
								}
								break;
								// Any other error reports onFailure then onStop, but the loop does
								// not exit here.
								default: {
									ErrorCode errorCode = command.error;
									if (callback != null) {
										callback.onFailure(errorCode);
										callback.onStop();
									}
								}
								break;
							}
						}
						/* 处理完成 */
						frameSource.imageReader.close();
						// A normal exit closes the reader and returns before the no-permission
						// report.
						return;
					}
				}
				/* 无权限 */
				if (frameSource.imageReader != null) {
					frameSource.imageReader.close();
				}
				ErrorCode errorCode = ErrorCode.NO_PERMISSION;
				if (callback != null) {
					callback.onFailure(errorCode);
					callback.onStop();
				}
			}
		};
		captureThread.start();
	}

	/**
	 * Interrupts first to wake the loop from its sleeps, stops the projection, drops pending
	 * handler messages and halts the session executor. It then clears running and joins the
	 * capture thread, unless it is called from that thread, so the detector is torn down only
	 * after the loop has finished.
	 */
	public final void stop() {
		if (captureThread != null) {
			captureThread.interrupt();
		}
		if (session != null) {
			ProjectionNotifier frameSource = session.frameSource;
			if (frameSource != null) {
				MediaProjection projection = frameSource.projection;
				if (projection != null) {
					projection.stop();
				}
			}
			Handler handler = session.resetHandler;
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			session.executor.shutdownNow();
		}
		running = false;
		if (captureThread != null && captureThread != Thread.currentThread()) {
			try {
				captureThread.join();
			} catch (InterruptedException e) {
				// Restores the caller's interrupt flag and goes on with teardown without waiting
				// any longer.
				Thread.currentThread().interrupt();
			}
		}
		engine.executor.shutdownNow();
		ObjectTracker tracker = engine.tracker;
		if (tracker != null) {
			tracker.destroy();
		}
		SimplePose.release();
	}

	/**
	 * Callbacks arrive on the capture thread: onStart once after the first frame, onResult on OK
	 * and NO_CHESS passes, and onFailure followed by onStop on errors.
	 */
	public interface CaptureCallback {

		void onResult(DetectionResult2 target, int pressTime, int distance);

		void onStart();

		void onStop();

		void onFailure(ErrorCode error);
	}
}
