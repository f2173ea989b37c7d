/*
 * Swaps the item list carried in a message into the preview pager adapter, then has the pager
 * rebuild its pages. This runs on the looper of the thread that created the handler.
 */
package cap.playback.preview;

import android.os.Handler;
import android.os.Message;

import cap.playback.PlaybackItem;

import java.util.List;

public final class AdapterHandler extends Handler
{
	public final CAPPlaybackPreviewPagerAdapter pagerAdapter;

	public AdapterHandler(final CAPPlaybackPreviewPagerAdapter pagerAdapter)
	{
		super();
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public final void handleMessage(final Message message)
	{
		pagerAdapter.items = (List<PlaybackItem>) message.obj;
		pagerAdapter.notifyDataSetChanged();
		super.handleMessage(message);
	}
}
