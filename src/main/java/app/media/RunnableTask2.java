/*
 * Runs one of several unrelated jobs, chosen by the type code, each with a payload and a target
 * whose meaning depends on the code. The three-argument constructor sets any code; the
 * two-argument one sets 5, which falls into default and runs a Callable, handing its result,
 * cancellation or exception to the DispatchHandler's task. Codes 2 and 3 make OpenGL calls, so
 * they must run on a thread with a current GL context.
 */
package app.media;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.jieli.jl_bt_ota.impl.OooO00o;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

public final class RunnableTask2 implements Runnable
{
	public final int type;
	public final Object payload;
	public final Object target;

	public RunnableTask2(int type, Object payload, Object target) {
		this.type = type;
		this.payload = payload;
		this.target = target;
	}

	@Override // java.lang.Runnable
	public final void run() {
		Object payload = this.payload;
		Object target = this.target;
		switch (this.type) {
			case 0:
				((TaskListener) target).onTask((BaseTask3) payload);
				return;
			case 1:
				// The update info is delivered only when the checker has a listener; otherwise it
				// is dropped.
				ForwardingHandler2 forwardingHandler2 = ((UpdateChecker) payload).listener;
				if (forwardingHandler2 != null) {
					forwardingHandler2.onUpdateInfo((UpdateInfo) target);
					return;
				}
				return;
			case 2:
				// Loads the bitmap as a texture; the new id becomes both position and the
				// second input's texture.
				int textureId = GlUtils2.loadTexture((Bitmap) target, -1, true);
				ListScrollState listScrollState = (ListScrollState) payload;
				listScrollState.position = textureId;
				listScrollState.textureId = listScrollState.position;
				return;
			case 3:
				OverlayBlendFilter overlayBlendFilter = (OverlayBlendFilter) payload;
				// The overlay texture is loaded only once: when mTextureId is still -1 and the
				// bitmap exists and is not recycled.
				if (overlayBlendFilter.mTextureId == -1) {
					Bitmap bitmap = (Bitmap) target;
					if (bitmap != null && !bitmap.isRecycled()) {
						GLES20.glActiveTexture(33987);
						overlayBlendFilter.mTextureId = GlUtils2.loadTexture(bitmap, -1, false);
						return;
					}
					return;
				}
				return;
			case 4:
				FileLoaderThread fileLoaderThread = (FileLoaderThread) payload;
				TypedMarker<byte[]> callback = fileLoaderThread.callback;
				// With a callback set, stores the loaded bytes in the static field OoooO, then
				// authenticates the connected device if the device cache does not find it, or,
				// when the static flag OoooO0O is set, sends a FeatureEntry command with a 3000 ms
				// timeout.
				if (callback != null) {
					byte[] data = (byte[]) target;
					OooO00o.OooOO0 otaCallback = (OooO00o.OooOO0) callback;
					String label = otaCallback.owner.tag;
					int logLevel = LogSettings.level;
					com.jieli.jl_bt_ota.impl.OooO00o.OoooO = data;
					com.jieli.jl_bt_ota.impl.OooO00o manager = otaCallback.owner;
					BluetoothDevice device = manager.getConnectedDevice();
					if (manager.deviceCache.findDevice(device) == null) {
						manager.authenticate(device, new AuthCallback(manager, device, 0));
					} else if (com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O) {
						manager.sendCommand(null, new FeatureEntry(), 3000, new OtaResponseCallback(manager));
					}
				}
				return;
			case 6: {
				// The firmware file could not be read: the error goes to the upgrade that asked for it.
				TypedMarker<byte[]> fileCallback = ((FileLoaderThread) payload).callback;
				if (fileCallback != null) {
					((OooO00o.OooOO0) fileCallback).owner.onError((BaseError) target);
				}
				return;
			}
			default:
				DispatchHandler dispatchHandler = (DispatchHandler) target;
				// CancellationException is caught before the general Exception handler, so a
				// cancelled call cancels the task instead of being recorded as its error.
				try {
					Object call = ((Callable) payload).call();
					if (!((FutureTask2) dispatchHandler.target).trySetResult(call)) {
						throw new IllegalStateException("Cannot set the result of a completed task.");
					}
				} catch (CancellationException unused) {
					if (!((FutureTask2) dispatchHandler.target).tryCancel()) {
						throw new IllegalStateException("Cannot cancel a completed task.");
					}
				} catch (Exception e) {
					dispatchHandler.setError(e);
				}
				return;
		}
	}

	/**
	 * Sets code 5, which no case matches, so run takes the default branch.
	 */
	public RunnableTask2(DispatchHandler dispatchHandler, Callable callable) {
		this.type = 5;
		this.target = dispatchHandler;
		this.payload = callable;
	}
}
