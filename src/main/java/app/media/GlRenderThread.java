/*
 * Runs OpenGL ES 2 rendering on a dedicated HandlerThread whose handler acts on four message
 * codes: EGL setup, viewport change, frame draw and release. Work posted before setup is held in
 * pendingTasks and re-posted once setup has made a context current and set state to 1; after
 * release, state 2, posted work is dropped. Each listener list is guarded by locking the list
 * itself, while lock serializes creating and tearing down the thread and handler. startThread must
 * run before any message can be handled, and shutdownThread blocks until the thread has released
 * EGL and exited.
 */
package app.media;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.TextureView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class GlRenderThread {
  /**
   * Held by startThread and shutdownThread, so glThread and glHandler are created or cleared by
   * one caller at a time.
   */
  public final Object lock = new Object();

  /**
   * Queued by post directly behind each task while state is 1.
   */
  public final DispatchRunnable3 drawFrameTask = new DispatchRunnable3(this,1);

  // 0: tasks are queued, 1: GL thread ready, 2: released (tasks are dropped)
  public final AtomicInteger state = new AtomicInteger(0);

  /**
   * Renderer hooks driven by the handler: onReady after setup, onViewportChanged on message 1,
   * onDrawFrame on every draw and onSurfaceDestroyed at release.
   */
  public final LinkedList<GlRendererCallback> renderers = new LinkedList<>();

  public final LinkedList<ReadyListener> readyListeners = new LinkedList<>();

  public final LinkedList<SizeListener> sizeListeners = new LinkedList<>();

  public final LinkedList<DrawListener> drawListeners = new LinkedList<>();

  public final LinkedList<ReleaseListener> releaseListeners = new LinkedList<>();

  /**
   * Holds tasks posted while state is 0. Setup re-posts them and then clears the list, and every
   * draw message also runs whatever the list holds without clearing it.
   */
  public final LinkedList<Runnable> pendingTasks = new LinkedList<>();

  /**
   * Run in order at the end of every draw message; runPostDrawTasks does not remove them, so each
   * one runs again on later frames.
   */
  public final LinkedList<Runnable> postDrawTasks = new LinkedList<>();

  /**
   * Pool whose texture and framebuffer maps are emptied under the pool's own monitor each time
   * setup makes a context current.
   */
  public final FramebufferPool glStateCache;

  public HandlerThread glThread;

  public Handler glHandler;

  public EglCore eglCore;

  /**
   * Context the new EGL context shares objects with; a null value is treated as EGL_NO_CONTEXT
   * during setup.
   */
  public EGLContext sharedContext = EGL10.EGL_NO_CONTEXT;

  public EglWindowSurface eglWindow;

  /**
   * eglContext and glContext record the same current context through the EGL10 and EGL14 APIs once
   * setup succeeds; release resets only glContext.
   */
  public EGLContext eglContext = EGL10.EGL_NO_CONTEXT;

  public android.opengl.EGLContext glContext = EGL14.EGL_NO_CONTEXT;

  /**
   * Id of the handler thread, recorded by setup just after the context is made current.
   */
  public long threadId;

  public TextureView textureView;

  /**
   * Gives the pool empty maps, because setup calls clear on both and needs them non-null.
   */
  public GlRenderThread() {
    final FramebufferPool pool = new FramebufferPool();
    pool.framebuffers = new HashMap<>();
    pool.textures = new HashMap<>();
    this.glStateCache = pool;
  }

  /**
   * Sets state 2 before notifying anyone, so a post made from onSurfaceDestroyed or onRelease is
   * dropped rather than queued. Renderers hear onSurfaceDestroyed before release listeners get
   * onRelease, and the EGL surface and core still exist during both.
   */
  public static void releaseEglResources(final GlRenderThread thread) {
    thread.glContext = EGL14.EGL_NO_CONTEXT;
    thread.state.set(2);
    final LinkedList<GlRendererCallback> renderers = thread.renderers;

    for (GlRendererCallback renderer : renderers) {
      renderer.onSurfaceDestroyed();
    }

    synchronized (thread.releaseListeners) {
      final LinkedList<ReleaseListener> releaseListeners = thread.releaseListeners;
      for (ReleaseListener listener : releaseListeners) {
        listener.onRelease();
      }
    }
  }

  /**
   * Thread.getId returns a positive id, so this is false for every thread until setup records
   * threadId, and afterwards true only on the handler thread.
   */
  public final boolean isOnGlThread() {
    return this.threadId == Thread.currentThread().getId();
  }

  /**
   * Adds the listener only if no equal one is present. Draw listeners run on the GL thread after
   * all renderers on each draw message.
   */
  public final void addDrawListener(final DrawListener listener) {
    synchronized (this.drawListeners) {
      final LinkedList<DrawListener> drawListener = this.drawListeners;
      if (!drawListener.contains(listener)) {
        drawListener.add(listener);
      }
    }
  };

  /**
   * If the thread is already ready, onReady is delivered through post, so it runs on the GL thread
   * followed by drawFrameTask. The listener is stored either way and is called again by any later
   * setup. A duplicate is neither stored nor called back.
   */
  public final void addReadyListener(final ReadyListener listener) {
    synchronized (this.readyListeners) {
      if (!this.readyListeners.contains(listener)) {
        if (this.state.get() == 1) {
          post(
              new Runnable() {
                @Override
                public final void run() {
                  listener.onReady();
                }
              });
        }
        this.readyListeners.add(listener);
      }
    }
  }

  /**
   * Release listeners are called from releaseEglResources; message 3 calls it before the
   * SurfaceTexture, surface and EGL core are torn down.
   */
  public final void addReleaseListener(final ReleaseListener listener) {
    synchronized (this.releaseListeners) {
      final LinkedList<ReleaseListener> releaseListeners = this.releaseListeners;
      if (!releaseListeners.contains(listener)) {
        releaseListeners.add(listener);
      }
    }
  }

  /**
   * Removes every queued message and callback, so release is the next thing the handler runs, then
   * blocks until the thread ends. With no thread, the given SurfaceTexture is released right here
   * instead. lock is held throughout, so startThread cannot create a new thread during shutdown.
   */
  public final void shutdownThread(final SurfaceTexture surfaceTexture) {
    synchronized (this.lock) {
      if (this.glThread != null) {
        this.glHandler.removeCallbacksAndMessages(null);
        // obj carries the SurfaceTexture, which may be null, so the GL thread releases it after
        // notifying listeners.
        final Message releaseMessage = Message.obtain(this.glHandler, 3, surfaceTexture);
        this.glHandler.sendMessage(releaseMessage);
        // An interrupt does not end the wait: join is retried until the thread is dead, and the
        // interrupt flag is restored afterwards so the caller still sees it.
        boolean interrupted = false;
        try {
          while (this.glThread.isAlive()) {
            try {
              this.glThread.join();
            } catch (final InterruptedException e) {
              interrupted = true;
            }
          }
        } finally {
          // Cleared even if the wait throws, so a later startThread creates a fresh thread.
          this.glThread = null;
          this.glHandler = null;
          if (interrupted) {
            Thread.currentThread().interrupt();
          }
        }
      } else if (surfaceTexture != null) {
        surfaceTexture.release();
      }
    }
  }

  /**
   * Size listeners get the width and height from message 1, after every renderer has received
   * onViewportChanged; duplicates are ignored.
   */
  public final void addSizeListener(final SizeListener listener) {
    synchronized (this.sizeListeners) {
      final LinkedList<SizeListener> sizeListener = this.sizeListeners;
      if (!sizeListener.contains(listener)) {
        sizeListener.add(listener);
      }
    }
  }

  /**
   * Runs on the caller's thread while holding the list's monitor. The draw message calls it after
   * the draw listeners and before swapping buffers.
   */
  public final void runPostDrawTasks() {
    synchronized (this.postDrawTasks) {
      final LinkedList<Runnable> tasks = this.postDrawTasks;
      for (final Runnable runnable : tasks) {
        runnable.run();
      }
    }
  }

  /**
   * Creates the thread and handler only when glThread is null; later calls do nothing until
   * shutdownThread clears it. Each message passes its data in obj, arg1 and arg2 as read below.
   */
  public final void startThread() {
    synchronized (this.lock) {
      if (this.glThread == null) {
        this.glThread = new HandlerThread("GLThread");
        this.glThread.start();
        this.glHandler =
            new Handler(
                this.glThread.getLooper(),
                message -> {
                  // 0: set up EGL and surface, 1: viewport change, 2: draw frame, 3: release
                  switch (message.what) {
                    case 0:
                      {
                        // Message 0: obj is the target SurfaceTexture, or null to render offscreen
                        // into a pbuffer of arg1 by arg2 pixels.
                        final SurfaceTexture surfaceTexture = (SurfaceTexture) message.obj;
                        final int width = message.arg1;
                        final int height = message.arg2;
                        EGLContext sharedContext =
                            GlRenderThread.this.sharedContext;

                        final EGL10 egl = (EGL10) EGLContext.getEGL();
                        // The core starts with no display, context or config, so the context check
                        // below always creates a new context.
                        final EglCore eglCore = new EglCore(3);
                        final EGLDisplay noDisplay =
                            (EGLDisplay) (eglCore.display = EGL10.EGL_NO_DISPLAY);
                        final EGLContext noContext = EGL10.EGL_NO_CONTEXT;
                        eglCore.context = noContext;
                        eglCore.config = null;
                        if (sharedContext == null) {
                          sharedContext = noContext;
                        }

                        // Setup throws if the default display cannot be obtained.
                        if ((eglCore.display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY))
                            == noDisplay) {
                          throw new RuntimeException("unable to get EGL14 display");
                        }
                        // eglInitialize fills the major and minor version into this array.
                        final int[] version = new int[2];
                        if (!egl.eglInitialize((EGLDisplay) eglCore.display, version)) {
                          eglCore.display = null;
                          throw new RuntimeException("unable to initialize EGL14");
                        }
                        if (eglCore.context == noContext) {
                          // Requests 8 bits each for red, green, blue and alpha and a config that
                          // can render ES 2; EGL reads the list only up to the first EGL_NONE.
                          final int[] configAttribs = new int[]{
                            EGL10.EGL_RED_SIZE, 8,
                            EGL10.EGL_GREEN_SIZE, 8,
                            EGL10.EGL_BLUE_SIZE, 8,
                            EGL10.EGL_ALPHA_SIZE, 8,
                            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                            EGL10.EGL_NONE, 0,
                            EGL10.EGL_NONE
                          };
                          final EGLConfig[] configs = new EGLConfig[1];
                          final int[] numConfigs = new int[1];
                          final EGLConfig config;
                          // Asks for at most one match. A failed call leaves config null, and so
                          // does a successful call with zero matches, because configs[0] stays
                          // null; either way setup throws.
                          if (!egl.eglChooseConfig(
                              (EGLDisplay) eglCore.display, configAttribs, configs, 1, numConfigs)) {
                            config = null;
                          } else {
                            config = configs[0];
                          }
                          if (config == null) {
                            throw new RuntimeException("Unable to find a suitable EGLConfig");
                          }
                          // Creates an OpenGL ES 2 context that shares objects with sharedContext.
                          final int[] contextAttribs = new int[]{
                            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE
                          };
                          final EGLContext context =
                              egl.eglCreateContext(
                                  (EGLDisplay) eglCore.display,
                                  config,
                                  sharedContext,
                                  contextAttribs);
                          EglCore.checkEglError("eglCreateContext");
                          eglCore.config = config;
                          eglCore.context = context;
                        }

                        final int[] values = new int[1];
                        egl.eglQueryContext(
                            (EGLDisplay) eglCore.display,
                            (EGLContext) eglCore.context,
                            EGL14.EGL_CONTEXT_CLIENT_VERSION,
                            values);
                        GlRenderThread.this.eglCore = eglCore;
                        // With a SurfaceTexture a window surface is created and its size is read
                        // back from EGL; without one, a pbuffer is sized from the message.
                        if (surfaceTexture != null) {
                          final EglWindowSurface eglWindowSurface =
                              new EglWindowSurface(eglCore);
                          // Creation goes ahead only while the new wrapper's surface is still
                          // EGL_NO_SURFACE; otherwise setup throws.
                          if (!(eglWindowSurface.surface != EGL10.EGL_NO_SURFACE)) {
                            {
                              final int[] surfaceAttribs = new int[]{EGL10.EGL_NONE};
                              final EGLSurface eglSurface =
                                  egl.eglCreateWindowSurface(
                                      (EGLDisplay) eglCore.display,
                                      (EGLConfig) eglCore.config,
                                      surfaceTexture,
                                      surfaceAttribs);
                              EglCore.checkEglError("eglCreateWindowSurface");
                              if (eglSurface == null) {
                                throw new RuntimeException("surface was null");
                              }

                              eglWindowSurface.surface = eglSurface;
                              final EGLDisplay eglDisplay = (EGLDisplay) eglCore.display;
                              EGLSurface eglQuerySurface =
                                  eglWindowSurface.surface;

                              final int[] widthValue = new int[1];
                              egl.eglQuerySurface(
                                  eglDisplay,
                                  eglQuerySurface,
                                  EGL10.EGL_WIDTH,
                                  widthValue);

                              // Width and height come from the surface itself, so arg1 and arg2
                              // are ignored for window surfaces.
                              eglWindowSurface.width = widthValue[0];

                              final EGLDisplay eglDisplay2 = (EGLDisplay) eglCore.display;
                              eglQuerySurface = eglWindowSurface.surface;

                              final int[] heightValue = new int[1];
                              egl.eglQuerySurface(
                                  eglDisplay2,
                                  eglQuerySurface,
                                  EGL10.EGL_HEIGHT,
                                  heightValue);

                              eglWindowSurface.height = heightValue[0];

                              GlRenderThread.this.eglWindow = eglWindowSurface;
                            }
                          } else {
                            throw new IllegalStateException("surface already created");
                          }
                        } else {
                          EglWindowSurface eglWindowSurface =
                              new EglWindowSurface(eglCore);
                          if (!(eglWindowSurface.surface != EGL10.EGL_NO_SURFACE)) {
                            {
                              // The pbuffer takes its size from the message; e.g. arg1 1280 and
                              // arg2 720 give a 1280x720 offscreen surface.
                              final int[] surfaceAttribs = new int[]{
                                EGL10.EGL_WIDTH,
                                width,
                                EGL10.EGL_HEIGHT,
                                height,
                                EGL10.EGL_NONE
                              };

                              final EGLSurface eglSurface =
                                  egl.eglCreatePbufferSurface(
                                      (EGLDisplay) eglCore.display,
                                      (EGLConfig) eglCore.config,
                                      surfaceAttribs);
                              EglCore.checkEglError("eglCreatePbufferSurface");
                              if (eglSurface == null) {
                                throw new RuntimeException("surface was null");
                              }
                              eglWindowSurface.surface = eglSurface;
                              eglWindowSurface.width = width;
                              eglWindowSurface.height = height;
                              GlRenderThread.this.eglWindow = eglWindowSurface;
                            }
                          } else {
                            throw new IllegalStateException("surface already created");
                          }
                        }

                        EglWindowSurface eglWindowSurface =
                            GlRenderThread.this.eglWindow;
                        final EglCore core = eglWindowSurface.eglCore;
                        final EGLSurface mySurface = eglWindowSurface.surface;
                        // Binds the surface for both drawing and reading, together with the
                        // context, to this thread; every GLES20 call below and in later messages
                        // depends on it.
                        if (!((EGL10) EGLContext.getEGL()).eglMakeCurrent(
                            (EGLDisplay) core.display,
                            mySurface,
                            mySurface,
                            (EGLContext) core.context)) {
                          throw new RuntimeException("eglMakeCurrent failed");
                        } else {
                          eglWindowSurface =
                              GlRenderThread.this.eglWindow;
                          // The viewport starts out covering the whole surface; message 1 replaces
                          // it.
                          GLES20.glViewport(0, 0, eglWindowSurface.width, eglWindowSurface.height);
                          GlRenderThread.this.threadId = Thread.currentThread()
                              .getId();
                          final FramebufferPool cache =
                              GlRenderThread.this.glStateCache;
                          // Both maps are cleared under the pool's monitor on every setup, so no
                          // entry from before this context survives.
                          synchronized (cache) {
                            cache.textures.clear();
                            cache.framebuffers.clear();
                          }

                          // Standard alpha blending: with a source alpha of 0.25, each pixel
                          // becomes 0.25 of the source colour plus 0.75 of what was already drawn.
                          GLES20.glEnable(GLES20.GL_BLEND);
                          GLES20.glBlendFunc(
                              GLES20.GL_SRC_ALPHA,
                              GLES20.GL_ONE_MINUS_SRC_ALPHA);
                          GlRenderThread.this.eglContext =
                              ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();

                          GlRenderThread.this.glContext = EGL14.eglGetCurrentContext();

                          // State becomes 1 before the pending tasks are re-posted, so post hands
                          // each task to the handler instead of queuing it again; each task is
                          // followed by drawFrameTask.
                          GlRenderThread.this.state.set(1);
                          synchronized (GlRenderThread.this.pendingTasks) {
                            final LinkedList<Runnable> pendingTasks = GlRenderThread.this.pendingTasks;
                            for (final Runnable runnable : pendingTasks) {
                              GlRenderThread.this.post(runnable);
                            }

                            GlRenderThread.this.pendingTasks.clear();
                          }

                          // Renderers are told before ready listeners, and both are called here on
                          // the GL thread.
                          synchronized (GlRenderThread.this.renderers) {
                            final LinkedList<GlRendererCallback> renderers = GlRenderThread.this.renderers;
                            for (final GlRendererCallback glRendererCallback : renderers) {
                              glRendererCallback.onReady();
                            }
                          }

                          synchronized (GlRenderThread.this.readyListeners) {
                            final LinkedList<ReadyListener> readyListeners = GlRenderThread.this.readyListeners;
                            for (final ReadyListener readyListener : readyListeners) {
                              readyListener.onReady();
                            }
                          }

                          return true;
                        }
                      }
                    case 1:
                      {
                        // Message 1: arg1 and arg2 are the new viewport width and height.
                        final int width = message.arg1;
                        final int height = message.arg2;
                        GLES20.glViewport(0, 0, width, height);
                        synchronized (GlRenderThread.this.renderers) {
                          final LinkedList<GlRendererCallback> renderers = GlRenderThread.this.renderers;
                          for (final GlRendererCallback glRendererCallback : renderers) {
                            glRendererCallback.onViewportChanged();
                          }
                        }

                        final LinkedList<SizeListener> sizeListener =
                            GlRenderThread.this.sizeListeners;
                        synchronized (sizeListener) {
                          final LinkedList<SizeListener> sizeListeners = GlRenderThread.this.sizeListeners;
                          for (final SizeListener sizeListener1 : sizeListeners) {
                            sizeListener1.onSizeChanged(width, height);
                          }
                        }
                        return true;
                      }
                    case 2:
                      {
                        // Message 2 draws one frame. It runs whatever pendingTasks holds without
                        // clearing it; once setup has re-posted and cleared that list, post no
                        // longer adds to it.
                        synchronized (GlRenderThread.this.pendingTasks) {
                          final LinkedList<Runnable> pendingTasks = GlRenderThread.this.pendingTasks;
                          for (final Runnable runnable : pendingTasks) {
                            runnable.run();
                          }
                        }

                        synchronized (GlRenderThread.this.renderers) {
                          final LinkedList<GlRendererCallback> renderers = GlRenderThread.this.renderers;
                          for (final GlRendererCallback glRendererCallback : renderers) {
                            glRendererCallback.onDrawFrame();
                          }
                        }

                        synchronized (GlRenderThread.this.drawListeners) {
                          final LinkedList<DrawListener> drawListener = GlRenderThread.this.drawListeners;
                          for (final DrawListener drawListener1 : drawListener) {
                            drawListener1.onDrawFrame();
                          }
                        }

                        GlRenderThread.this.runPostDrawTasks();
                        final EGL10 egl = (EGL10) EGLContext.getEGL();
                        final GlRenderThread thread = GlRenderThread.this;
                        final EglWindowSurface eglWindowSurface = thread.eglWindow;
                        final EGLSurface surface = eglWindowSurface.surface;
                        final EglCore eglCore = eglWindowSurface.eglCore;
                        // Requires that setup has already created eglWindow, since the swap reads
                        // its surface and core.
                        egl.eglSwapBuffers((EGLDisplay) eglCore.display, surface);
                        return true;
                      }
                    case 3:
                      {
                        // Message 3 first sets state 2 and notifies callbacks, then releases the
                        // SurfaceTexture, destroys the surface and the EGL core, and finally quits
                        // the looper.
                        final GlRenderThread thread = GlRenderThread.this;
                        GlRenderThread.releaseEglResources(thread);
                        final SurfaceTexture surfaceTexture = (SurfaceTexture) message.obj;

                        if (surfaceTexture != null) {
                          surfaceTexture.release();
                        }

                        final EglWindowSurface eglWindowSurface = thread.eglWindow;
                        if (eglWindowSurface != null) {
                          final EglCore eglCore = eglWindowSurface.eglCore;
                          final EGLSurface surface = eglWindowSurface.surface;

                          ((EGL10) EGLContext.getEGL())
                              .eglDestroySurface((EGLDisplay) eglCore.display, surface);
                          // Resets the wrapper to no surface and a size of -1 before dropping it.
                          eglWindowSurface.surface = EGL10.EGL_NO_SURFACE;
                          eglWindowSurface.height = -1;
                          eglWindowSurface.width = -1;
                          thread.eglWindow = null;
                        }

                        final EglCore eglCore2 = thread.eglCore;
                        if (eglCore2 != null) {
                          eglCore2.release();
                          thread.eglCore = null;
                        }

                        // Ends the looper, so the thread finishes and the join in shutdownThread
                        // can return.
                        thread.glThread.quit();
                        return true;
                      }
                  }
                  return true;
                });
      }
    }
  }

  /**
   * State 0 queues the task, state 1 posts it to the handler followed by drawFrameTask, and any
   * other state drops it. In state 1 with a handler already cleared by shutdownThread, the task is
   * dropped as well.
   */
  public final void post(Runnable task) {
    if (this.state.get() == 0) {
      Objects.toString(task);
      synchronized (this.pendingTasks) {
        this.pendingTasks.add(task);
      }
    } else if (this.state.get() == 1) {
      final Handler handler = this.glHandler;
      if (handler != null) {
        handler.post(task);
        handler.post(this.drawFrameTask);
      }
    } else {
      Objects.toString(task);
    }
  }

  /**
   * Hooks called on the GL thread at setup, viewport change, each draw and release.
   */
  @Deprecated
  public interface GlRendererCallback {
    void onDrawFrame();

    void onReady();

    void onSurfaceDestroyed();

    void onViewportChanged();
  }

  /**
   * Sets state 2 before shutting down, so tasks posted during the wait are dropped rather than
   * queued. No SurfaceTexture is passed, so none is released.
   */
  @SuppressWarnings("unused")
  public final void release() {
    this.textureView = null;
    this.state.set(2);
    this.shutdownThread(null);
  }

  /**
   * Removes one equal listener under the list's monitor; a listener that is not present is
   * ignored.
   */
  public final void removeReadyListener(final ReadyListener listener) {
    synchronized (this.readyListeners) {
      this.readyListeners.remove(listener);
    }
  }

  /**
   * Called on the GL thread on every draw message, after all renderers have drawn.
   */
  public interface DrawListener {
    void onDrawFrame();
  }

  /**
   * Receives the viewport size carried by message 1.
   */
  public interface SizeListener {
    void onSizeChanged(
        int width,
        int height);
  }

  /**
   * Called on the GL thread after setup, or through post when added while the thread is already
   * ready.
   */
  public interface ReadyListener {
    void onReady();
  }

  /**
   * Called from releaseEglResources while the EGL surface and core still exist.
   */
  public interface ReleaseListener {
    void onRelease();
  }
}
