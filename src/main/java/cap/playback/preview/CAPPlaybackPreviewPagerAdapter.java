/*
 * Builds ViewPager pages for a list of playback items. Each page shows either a zoomable still
 * image or a video thumbnail with a play button, a scrub strip and time labels. A page view is
 * taken from recycledViews when that list holds any, otherwise it is inflated, and its PageHolder
 * is kept as the view's tag. New item lists arrive through AdapterHandler. Because every page
 * reports POSITION_NONE, a data change rebuilds all pages. Each holder's surface callbacks hand
 * its VideoView to the PreviewFragment behind the listener, but only while the holder's position
 * equals the fragment's current index.
 */
package cap.playback.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import app.media.BitmapCache2;
import app.media.BitmapUtils2;
import app.media.ImageLoader3;

import cap.playback.MediaCache;
import cap.playback.PlaybackItem;
import cap.playback.widget.CAPPlaybackHScrollView;
import cap.publics.CAPUI.CAPImageView;
import cap.publics.CAPUI.CAPTextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.aldetro.photo.velronorGimbal.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class CAPPlaybackPreviewPagerAdapter extends PagerAdapter
{
	public interface PageListener
	{
	}

	// data source
	public List<PlaybackItem> items;
	/**
	 * Must be non-null before any page is instantiated, since its size is read without a check.
	 */
	public ArrayList recycledViews;
	public AdapterHandler handler;
	/**
	 * When non-null this must be a PreviewFragment.PreviewPageListener, because the surface
	 * callbacks cast it to reach the fragment.
	 */
	public PageListener listener;

	// current play view
	public View currentView;

	// always throws; the int constructor is the usable one
	public CAPPlaybackPreviewPagerAdapter()
	{
		super();
		throw null;
	}

	/**
	 * Leaves items, recycledViews, handler and listener null; they must be assigned before the
	 * pager asks for pages.
	 */
	public CAPPlaybackPreviewPagerAdapter(int flag)
	{
	}

	@Override
	public final int getItemPosition(Object object)
	{
		// Returning POSITION_NONE tells ViewPager every page may have changed, so
		// notifyDataSetChanged recreates existing pages from the current items.
		return POSITION_NONE;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public final int getCount()
	{
		// A null list means zero pages.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position)
	{
		items.size();

		// A position past the end of the list returns null instead of a page.
		if (position >= items.size())
		{
			return null;
		}

		PlaybackItem data = items.get(position);
		View view;
		PageHolder holder;

		// A reused view keeps its holder; only the position is updated here, and bind below
		// replaces the content.
		if (recycledViews.size() > 0)
		{
			view = (View) recycledViews.remove(0);
			holder = (PageHolder) view.getTag();
			holder.position = position;
		}
		else
		{
			LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout's root parameters are not applied; addView
			// below attaches it.
			view = inflater.inflate(R.layout.v2_playbackpreview_pager, null);
			holder = new PageHolder();
			holder.imageView = (PhotoView) view.findViewById(R.id.v2_playbackpreview_image);
			holder.playBigButton = (CAPImageView) view.findViewById(R.id.v2_playbackpreview_playbig);
			holder.videoImageView = (PhotoView) view.findViewById(R.id.v2_playbackpreview_videoimage);
			holder.videoView = (VideoView) view.findViewById(R.id.v2_hgplayback_preview_surface);
			holder.surfaceParent = view.findViewById(R.id.v2_hgplayback_preview_surface_parent);
			holder.scrollView = (CAPPlaybackHScrollView) view.findViewById(R.id.v2_playbackpreview_hs);
			holder.horizontalInner = (LinearLayout) view.findViewById(R.id.v2_playbackpreview_hsinner);
			holder.line = (CAPImageView) view.findViewById(R.id.v2_playbackpreview_line);
			holder.videoTimeLayout = (LinearLayout) view.findViewById(R.id.v2_playbackpreview_videotime);
			holder.curProgressText = (CAPTextView) view.findViewById(R.id.v2_playbackpreview_curprogress);
			holder.totalTimeText = (CAPTextView) view.findViewById(R.id.v2_playbackpreview_total);
			holder.bottomBar = (RelativeLayout) view.findViewById(R.id.v2_playbackpreview_pager_bottom);

			holder.position = position;
			// The holder is stored as the tag so that a recycled view can get it back without
			// further lookups.
			view.setTag(holder);
		}

		container.getContext();
		holder.bind(data, position);
		container.addView(view);
		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as its key, so a plain identity comparison
		// matches pages.
		return view == object;
	}

	@Override
	public final void setPrimaryItem(final ViewGroup container, final int position, final Object object)
	{
		// The pager calls this for the page it settles on, so currentView follows the visible
		// page.
		currentView = (View) object;
	}

	/**
	 * Holds one page's views and state, and receives the surface events of that page's VideoView.
	 */
	public final class PageHolder implements SurfaceHolder.Callback
	{
		// the adapter, for the page listeners to reach its listener and handler
		public final CAPPlaybackPreviewPagerAdapter adapter = CAPPlaybackPreviewPagerAdapter.this;
		public PhotoView imageView;
		public PhotoView videoImageView;
		public CAPImageView playBigButton;
		public SurfaceHolder surfaceHolder;
		public View surfaceParent;
		public VideoView videoView;
		public CAPPlaybackHScrollView scrollView;
		public LinearLayout horizontalInner;
		public CAPImageView line;
		public LinearLayout videoTimeLayout;
		public CAPTextView totalTimeText;
		public CAPTextView curProgressText;
		public RelativeLayout bottomBar;

		public MediaCache.MediaType type;
		public PlaybackItem item;

		public int position;
		public ScrollListener scrollListener;

		public final void bind(PlaybackItem data, int position)
		{
			// A recycled view may still carry the previous page's state, so the video parts are
			// hidden and the stored surface is cleared first.
			surfaceHolder = null;
			surfaceParent.setVisibility(View.INVISIBLE);
			videoTimeLayout.setVisibility(View.INVISIBLE);
			videoView.getHolder().addCallback(this);
			videoView.setVisibility(View.INVISIBLE);
			type = data.mType;
			PlaybackItem item = data;
			this.item = item;

			// Images are looked up under a large-image cache key; any other type is treated as
			// video and uses a thumbnail key.
			if (type == MediaCache.MediaType.Type_IMG)
			{
				videoImageView.setVisibility(View.GONE);
				playBigButton.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);

				ImageLoader3 loader = ImageLoader3.Holder.INSTANCE;
				String path = item.mPathString;
				String key = ImageLoader3.getImageCacheKey(ImageLoader3.ImageType.TYPE_IMAGELARGE, path);
				Bitmap bitmap = BitmapCache2.getInstance().getBitmap(key);

				if (bitmap != null)
				{
					// A cached bitmap is passed through prepareBitmap together with its path
					// before it is shown.
					imageView.setImageBitmap(BitmapUtils2.prepareBitmap(path, bitmap));
				}
				else
				{
					// queue the load, then show a cached copy if one is there already
					ImageLoader3.LoadTask task = new ImageLoader3.LoadTask();
					task.viewRef = new WeakReference<>(imageView);
					task.path = path;
					// The view is tagged with the cache key it is waiting for; the task holds the
					// view only weakly.
					task.viewRef.get().setTag(key);
					// Posts the task to the loader's background handler and records it under its
					// key in pendingTasks.
					loader.backgroundHandler.obtainMessage(4, task).sendToTarget();
					loader.pendingTasks.put(key, task);

					if (bitmap == null)
					{
						Bitmap cached = BitmapCache2.getInstance().getBitmap(key);
						if (cached != null)
						{
							imageView.setImageBitmap(BitmapUtils2.prepareBitmap(path, cached));
						}
					}
				}
			}
			else
			{
				videoImageView.setVisibility(View.VISIBLE);
				playBigButton.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);

				ImageLoader3 loader = ImageLoader3.Holder.INSTANCE;
				String path = item.mPathString;
				String key = ImageLoader3.getThumbnailCacheKey(1, path, false);
				Bitmap bitmap = BitmapCache2.getInstance().getBitmap(key);

				if (bitmap != null)
				{
					videoImageView.setImageBitmap(bitmap);
				}
				else
				{
					// queue the thumbnail load and show black until it arrives
					ImageLoader3.LoadTask task = new ImageLoader3.LoadTask();
					task.viewRef = new WeakReference<>(videoImageView);
					task.path = path;
					task.thumbnailKind = 1;
					task.thumbnailOption = false;
					task.viewRef.get().setTag(key);
					loader.backgroundHandler.obtainMessage(2, task).sendToTarget();
					loader.pendingTasks.put(key, task);
					// The thumbnail view stays black until the loaded thumbnail replaces it.
					videoImageView.setBackgroundColor(Color.parseColor("#000000"));
				}

				// Each bind creates a fresh ScrollListener and starts the scrub strip from the
				// item's duration and path.
				scrollListener = new ScrollListener(this);
				scrollView.setVisibility(View.VISIBLE);
				scrollView.init(horizontalInner, item.mDuration, item.mPathString, scrollListener);
			}

			// Tap listeners are attached for both media types, and each gets the current item and
			// holder.
			videoView.setOnClickListener(new ToggleClickListener(this, item));
			videoImageView.setOnClickListener(new ExpandClickListener(this, item, position));
			imageView.setOnViewTapListener(new ItemBinder(this, item, position));
		}

		/**
		 * Moves the scrub strip and fills in both time labels. duration must be non-zero, because
		 * it divides the scroll offset.
		 */
		public final void updateProgress(int curProgress, int duration)
		{
			if (curProgress > 1)
			{
				// Once playback passes 1 ms, the thumbnail is hidden so that the video frame shows
				// through.
				videoImageView.setVisibility(View.INVISIBLE);
			}
			if(scrollView.getVisibility() == View.VISIBLE)
			{
				// The multiplication is done in long so that totalWidth times a progress in the
				// tens of thousands cannot overflow int.
				scrollView.smoothScrollTo((int) (scrollView.getTotalWidth() * (long)curProgress / (long) duration), 0);
				int curMin = curProgress / 60000;
				int curSec = curProgress % 60000 / 1000;
				int ms = curProgress % 1000;

				// At the very end, a leftover over 500 ms rounds the seconds up so that both
				// labels agree. For example, 65700 of 65700 gives 1 min, 5 s and 700 ms, which
				// becomes 01:06.
				if (curProgress == duration && ms > 500)
				{
					++curSec;
				}
				else
				{
					// do nothing
				}
				curProgressText.setText(String.format(Locale.US, "%02d:%02d", curMin, curSec));
				int total = duration;
				int totalMin = total / 60000;
				int totalSec = total % 60000 / 1000;
				int totalms = total % 1000;
				// The total is always rounded this way: 65700 gives 01:06 and 65400 gives 01:05.
				totalSec = totalms > 500 ? ++totalSec : totalSec;
				totalTimeText.setText(String.format(Locale.US, "%02d:%02d", totalMin, totalSec));
			}
		}

		@Override
		public final void surfaceCreated(SurfaceHolder holder)
		{
			// The surface is kept whether or not this page is current.
			surfaceHolder = holder;
			if (listener != null)
			{
				VideoView view = videoView;
				PreviewFragment fragment = ((PreviewFragment.PreviewPageListener) listener).fragment;

				// only the page on screen drives playback
				if (fragment.currentIndex == position)
				{
					// Hands this page's VideoView to the fragment and marks the video as ready to
					// play.
					fragment.videoView = view;
					fragment.videoLoaded = true;
					// a play tap that came before the surface starts now
					if (view != null && fragment.videoPath != null)
					{
						PreviewFragment.startVideo(fragment);
					}
				}
			}
		}

		@Override
		public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			if (listener != null)
			{
				int currentPosition = ((PreviewFragment.PreviewPageListener) listener).fragment.currentIndex;
			}
		}

		@Override
		public final void surfaceDestroyed(SurfaceHolder holder)
		{
			// Playback is stopped only for the page the fragment treats as current; the surface is
			// cleared for every page.
			surfaceHolder = null;
			if (listener != null)
			{
				PreviewFragment fragment = ((PreviewFragment.PreviewPageListener) listener).fragment;
				if (fragment.currentIndex == position)
				{
					fragment.videoLoaded = false;
					VideoView view = fragment.videoView;
					if (view != null)
					{
						view.stopPlayback();
						Timer timer = fragment.progressTimer;
						if (timer != null)
						{
							timer.cancel();
							// The timer is set to null after it is cancelled, so a later destroy
							// does not cancel it again.
							fragment.progressTimer = null;
						}
					}
				}
			}
		}
	}
}
