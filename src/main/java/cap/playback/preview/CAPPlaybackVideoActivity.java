/*
 * Plays a single video in a full-screen VideoView, with a title bar, a scrub strip and time
 * labels. It reads the path, title and duration from the launching intent. Playback begins in
 * surfaceCreated, which sets the path, attaches a completion listener and starts a progress timer
 * that fires every 100 ms. surfaceDestroyed cancels the timer and stops playback, and onStop also
 * stops playback. Clicks and animation ends are handled by separate listener classes that are
 * constructed with this activity, and the screen is kept on while the window is shown.
 */
package cap.playback.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.VideoView;

import app.media.PlaybackAnimationListener;
import app.media.PlaybackCloseListener;
import app.media.PlaybackCompletionListener;
import app.media.PlaybackControlsToggle;
import app.media.PlaybackProgressTask;
import app.media.PlaybackScrollListener;
import app.media.ShowAnimationListener;
import app.media.VideoPlayClickListener;

import cap.playback.widget.CAPPlaybackHScrollView;
import cap.playback.widget.CAPStateImageView;
import cap.playback.widget.CAPStateTextView;
import cap.publics.CAPUI.CAPImageView;
import cap.publics.CAPUI.CAPTextView;

import com.aldetro.photo.velronorGimbal.R;

import java.util.Timer;

public class CAPPlaybackVideoActivity extends Activity implements SurfaceHolder.Callback
{
	public CAPStateImageView    leftButton;
	public CAPTextView          titleText;
	public CAPStateTextView     rightButton;
	public CAPTextView curProgressText;
	public CAPTextView totalText;
	public VideoView   videoView;
	public CAPPlaybackHScrollView scrollView;
	public LinearLayout hsInner;
	public CAPImageView   playBigButton;
	public CAPImageView line;
	public PlaybackScrollListener progressListener;
	public LinearLayout videoTimeLayout;

	/**
	 * Created in surfaceCreated and cancelled in surfaceDestroyed.
	 */
	public Timer progressTimer;

	public TranslateAnimation showAnim;
	public TranslateAnimation hideAnim;

	public int  duration;
	public String title;
	public String path;

	/**
	 * Fallback for any int extra that is missing from the intent.
	 */
	public static final int                          DEFAULT_VALUE = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_nvplayback_video);
		Intent intent = this.getIntent();
		this.path = intent.getStringExtra("path");
		this.title = intent.getStringExtra("title");
		this.duration = intent.getIntExtra("duration", DEFAULT_VALUE);
		intent.getIntExtra("width", DEFAULT_VALUE);
		intent.getIntExtra("height", DEFAULT_VALUE);

		// A missing or empty path finishes the activity.
		if (this.path == null || "".equals(this.path))
		{
			this.finish();
		}

		Display display = this.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getRealSize(point);
		int orientation = this.getResources().getConfiguration().orientation;

		this.leftButton = (CAPStateImageView) this.findViewById(R.id.v2_hgplayback_leftbutton);
		this.titleText = (CAPTextView) this.findViewById(R.id.v2_hgplayback_title);
		this.rightButton = (CAPStateTextView) this.findViewById(R.id.v2_hgplayback_right);

		this.titleText.setText(this.title);
		this.rightButton.setVisibility(View.GONE);

		// The left button closes the screen through PlaybackCloseListener; the right button is
		// hidden.
		this.leftButton.setOnClickListener(new PlaybackCloseListener(this));
		this.videoView = (VideoView) this.findViewById(R.id.v2_hgplayback_preview_surface);
		this.findViewById(R.id.v2_hgplayback_preview_surface_parent);
		this.scrollView = (CAPPlaybackHScrollView) this.findViewById(R.id.v2_playbackpreview_hs);
		this.hsInner = (LinearLayout) this.findViewById(R.id.v2_playbackpreview_hsinner);
		this.line = (CAPImageView) this.findViewById(R.id.v2_playbackpreview_line);
		this.videoTimeLayout = (LinearLayout) this.findViewById(R.id.v2_playbackpreview_videotime);
		this.curProgressText = (CAPTextView) this.findViewById(R.id.v2_playbackpreview_curprogress);
		this.totalText = (CAPTextView) this.findViewById(R.id.v2_playbackpreview_total);
		this.playBigButton = (CAPImageView) this.findViewById(R.id.v2_playbackpreview_playbig);
		this.progressListener = new PlaybackScrollListener(this);
		this.playBigButton.setOnClickListener(new VideoPlayClickListener(this));
		// The scrub strip is built from the intent's duration and path, in the same way as a
		// preview page.
		this.scrollView.init(this.hsInner, this.duration, this.path, this.progressListener);
		// Registering for surface events ties the start of playback to the surface being ready,
		// not to onCreate.
		this.videoView.getHolder().addCallback(this);
		this.videoView.setOnClickListener(new PlaybackControlsToggle(this));
		float scale = this.getResources().getDisplayMetrics().density;
		// Converts 40 dp to pixels with rounding. For example, a density of 2.75 gives 40 × 2.75 +
		// 0.5 = 110.5, which truncates to 110 px.
		int offset = (int) (40.0F * scale + 0.5F);
		// The show animation slides the controls up from that offset to rest in 120 ms; the hide
		// animation below moves them back down by the same distance.
		this.showAnim = new TranslateAnimation(0.0F, 0.0F, offset, 0.0F);
		this.showAnim.setDuration(120L);
		this.showAnim.setAnimationListener(new ShowAnimationListener(this));
		this.hideAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, offset);
		this.hideAnim.setDuration(120L);
		this.hideAnim.setAnimationListener(new PlaybackAnimationListener(this));
		// Keeps the display awake for as long as this window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public CAPPlaybackVideoActivity()
	{
		new MediaPlayer().release();
	}

	@Override
	public final void onStop()
	{
		// Stops playback only when a video is actually playing.
		if (this.videoView != null && this.videoView.isPlaying())
		{
			this.videoView.stopPlayback();
		}

		super.onStop();
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		if (this.videoView != null)
		{
			// Stops any video that is still playing before the path is set again.
			if (this.videoView.isPlaying())
			{
				this.videoView.stopPlayback();
			}

			this.videoView.setVideoPath(this.path);
			this.videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
			// Timer tasks run on the timer's own background thread, starting at once and repeating
			// every 100 ms.
			this.progressTimer = new Timer("progress");
			this.progressTimer.schedule(new PlaybackProgressTask(this), 0L, 100L);
			this.videoView.start();
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		// Only stops playback when playing; the progress timer is cancelled here.
		if (this.progressTimer != null)
		{
			this.progressTimer.cancel();
		}

		if (this.videoView != null && this.videoView.isPlaying())
		{
			this.videoView.stopPlayback();
		}
	}
}
