/*
 * A closeable image backed by an AnimationState. A null data field means the image is closed, and
 * the size getters then return 0.
 */
package app.media;

import java.util.ArrayList;

public final class ImageHandle
extends CloseableImage
{
	public AnimationState data;
	@Override
	public final synchronized int getByteCount() { if (! isClosed()) { return data.image.getSizeInBytes(); } return 0; }
	/**
	 * data is detached under this object's lock and then released under the state's own lock. A
	 * second close finds null and returns, so the references are released only once.
	 */
	@Override
	public final void close() { AnimationState ref; synchronized (this) { ref = data; if (ref == null) return; data = null; } synchronized (ref) { ResourceReference.closeSafely((ResourceReference) ref.first); ref.first = null; ResourceReference.closeSafely((ArrayList) ref.second); ref.second = null; } }

	@Override
	public final synchronized int getHeight() { if (! isClosed()) { return data.image.getHeight(); } return 0; }
	@Override
	public final synchronized int getWidth() { if (! isClosed()) { return data.image.getWidth(); } return 0; }
	@Override
	public final synchronized boolean isClosed() { return this.data == null; }
}
