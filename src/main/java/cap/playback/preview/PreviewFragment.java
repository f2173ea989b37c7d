/*
 * Shows a list of media items full screen in a swipeable pager, with a header, a bottom bar of
 * controls and inline video playback. onCreate reads the list and the start index from the
 * arguments. onCreateView binds the views, wires the button listeners, builds the pager adapter
 * and creates the show and hide animations. onResume hides the system UI and holds a screen wake
 * lock until onPause. The listener classes all work through this fragment's public fields.
 * videoPath, videoLoaded, videoView and progressTimer describe the current playback, and
 * startVideo, updatePlayState and updatePageState are the shared steps the listeners call.
 */
package cap.playback.preview;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cap.playback.MediaCache;
import cap.playback.PlaybackItem;
import cap.playback.widget.CAPStateImageView;
import cap.playback.widget.CAPStateTextView;
import cap.playback.widget.HackyViewPager;
import cap.publics.CAPUI.CAPTextView;

import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.media.ShareClickListener;
import app.media.BackClickListener;
import app.media.AnimationEndHider;
import app.media.HeaderShowOnAnimationStart;
import app.media.BottomAnimationEndHider;
import app.media.ShowOnAnimationStart;
import app.media.ExifInfoClickListener;
import app.media.FileUnzipper;

public final class PreviewFragment extends Fragment {
    public AudioManager audioManager;
    public CAPStateImageView backButton;
    public RelativeLayout bottomBar;
    public LinearLayout controlsLayout;
    public CAPStateImageView deleteButton;
    public ScaleAnimation hideBottomAnim;
    public ScaleAnimation hideHeaderAnim;
    /**
     * True once hideSystemUi has applied the flags. scheduleHideSystemUi only posts while this is
     * true and then resets it, so repeated calls post at most once until hideSystemUi runs again.
     * The constructor starts it as true.
     */
    public boolean hideState;
    /**
     * Chooses between playing inside the page and opening CAPPlaybackVideoActivity. It is final,
     * and the constructor sets it to true.
     */
    public final boolean inlinePlayback;
    public CAPStateImageView infoButton;
    public CAPStateImageView nextButton;
    public RelativeLayout headerLayout;
    public CAPPlaybackPreviewPagerAdapter pagerAdapter;
    public CAPStateImageView playButton;
    public CAPStateImageView prevButton;
    public View rootView;
    public CAPTextView titleView;
    public CAPStateTextView shareButton;
    public ScaleAnimation showBottomAnim;
    public ScaleAnimation showHeaderAnim;
    /**
     * Path of the file chosen for the current page. Null means nothing is loaded, so the next tap
     * loads the file instead of toggling playback.
     */
    public String videoPath;
    /**
     * Timer that runs ProgressTask every 50 ms while a video plays. CompletionListener and
     * NextClickListener cancel it and set it to null.
     */
    public Timer progressTimer;
    public HackyViewPager viewPager;
    public final Handler handler = new Handler();
    public final HideSystemUiRunnable hideSystemUiRunnable = new HideSystemUiRunnable(this);
    /**
     * Index into mediaList of the page being shown. onCreate reads it from the arguments and
     * selectItem updates it.
     */
    public int currentIndex = 0;
    /**
     * True once videoView has been bound to a page's VideoView. selectItem and CompletionListener
     * clear it.
     */
    public boolean videoLoaded = false;
    /**
     * The page's VideoView that is currently used for playback, adopted from a PageHolder. It is
     * null until the first load on a page.
     */
    public VideoView videoView;
    public PowerManager.WakeLock wakeLock;
    /**
     * Items shown by the pager, taken from the first element of the "data" argument list.
     */
    public List<PlaybackItem> mediaList;

    /**
     * The pages' listener: taps on a page's video or image, with the fragment they act on.
     */
    public abstract class PreviewPageListener implements CAPPlaybackPreviewPagerAdapter.PageListener {
        /**
         * Captures the enclosing fragment so that listener code can reach it as a field.
         */
        public final PreviewFragment fragment = PreviewFragment.this;

        public abstract void onItemClicked(PlaybackItem item, int position);
    }

    /**
     * Loads videoPath into videoView, attaches a new CompletionListener and schedules a
     * ProgressTask that starts at once and repeats every 50 ms. The caller must set videoView and
     * videoPath first. The duration from FileUnzipper.readInfo for the path decides how the video
     * starts. Below 80 it starts immediately; otherwise a VideoPreparedListener is given the
     * duration and takes over the start.
     */
    public static void startVideo(PreviewFragment fragment) {
        // Stopping first lets a new load replace one that is still playing.
        if (fragment.videoView.isPlaying()) {
            fragment.videoView.stopPlayback();
        }
        fragment.videoView.setVideoPath(fragment.videoPath);
        fragment.videoView.setOnCompletionListener(new CompletionListener(fragment));
        // Each call creates its own Timer thread, which CompletionListener or NextClickListener
        // cancel later.
        fragment.progressTimer = new Timer("progress");
        fragment.progressTimer.schedule(new ProgressTask(fragment), 0L, 50L);
        int duration = FileUnzipper.readInfo(fragment.videoPath).duration;
        if (duration < 80) {
            fragment.videoView.start();
        } else {
            fragment.videoView.setOnPreparedListener(new VideoPreparedListener(fragment, duration));
        }
    }

    /**
     * pageIndex 1 toggles the header and bottom bar. Any other value only switches the play button
     * to the pause icon.
     */
    public static void updatePlayState(PreviewFragment fragment, int pageIndex) {
        if (pageIndex == 1) {
            // If the header is visible, both bars fold away over 120 ms, the controls row is
            // removed and the system UI re-hide is posted. Otherwise the bars unfold, the controls
            // return and the flags are applied at once.
            if (fragment.headerLayout.getVisibility() == View.VISIBLE) {
                fragment.headerLayout.clearAnimation();
                fragment.headerLayout.startAnimation(fragment.hideHeaderAnim);
                fragment.bottomBar.clearAnimation();
                fragment.bottomBar.startAnimation(fragment.hideBottomAnim);
                fragment.controlsLayout.setVisibility(View.GONE);
                fragment.scheduleHideSystemUi();
            } else {
                fragment.headerLayout.clearAnimation();
                fragment.headerLayout.startAnimation(fragment.showHeaderAnim);
                fragment.bottomBar.clearAnimation();
                fragment.bottomBar.startAnimation(fragment.showBottomAnim);
                fragment.controlsLayout.setVisibility(View.VISIBLE);
                fragment.hideSystemUi();
            }
        } else {
            fragment.playButton.setImageResource(R.drawable.v2_playbackpreview_pause);
        }
    }

    /**
     * State 0 shows the bars only when the header is INVISIBLE and always sets the small play
     * icon. Any other state toggles the bars in the same way as updatePlayState with 1 and leaves
     * the icon alone. For example, CompletionListener passes 0, so after a video ends the bars
     * come back and the icon shows play.
     */
    public static void updatePageState(PreviewFragment fragment, int state) {
        if (state == 0) {
            // The test is for INVISIBLE specifically, so a header set to GONE is not shown here.
            if (fragment.headerLayout.getVisibility() == View.INVISIBLE) {
                fragment.headerLayout.clearAnimation();
                fragment.headerLayout.startAnimation(fragment.showHeaderAnim);
                fragment.bottomBar.clearAnimation();
                fragment.bottomBar.startAnimation(fragment.showBottomAnim);
                fragment.controlsLayout.setVisibility(View.VISIBLE);
                fragment.hideSystemUi();
            }
            fragment.playButton.setImageResource(R.drawable.v2_playbackpreview_playsmall);
        } else if (fragment.headerLayout.getVisibility() == View.VISIBLE) {
            fragment.headerLayout.clearAnimation();
            fragment.headerLayout.startAnimation(fragment.hideHeaderAnim);
            fragment.bottomBar.clearAnimation();
            fragment.bottomBar.startAnimation(fragment.hideBottomAnim);
            fragment.controlsLayout.setVisibility(View.GONE);
            fragment.scheduleHideSystemUi();
        } else {
            fragment.controlsLayout.setVisibility(View.VISIBLE);
            fragment.headerLayout.clearAnimation();
            fragment.headerLayout.startAnimation(fragment.showHeaderAnim);
            fragment.bottomBar.clearAnimation();
            fragment.bottomBar.startAnimation(fragment.showBottomAnim);
            fragment.hideSystemUi();
        }
    }

    /**
     * Switches the fragment to a new page index and ignores any index at or beyond the list size.
     * Only video items show the play, previous and next buttons. Clearing videoPath, videoView and
     * videoLoaded makes the first play tap on the new page load its own file.
     */
    public static void selectItem(PreviewFragment fragment, int index) {
        if (fragment.mediaList != null && index < fragment.mediaList.size()) {
            PlaybackItem item = fragment.mediaList.get(index);
            fragment.currentIndex = index;
            if (item.mType == MediaCache.MediaType.Type_VIDEO) {
                fragment.playButton.setVisibility(View.VISIBLE);
                fragment.prevButton.setVisibility(View.VISIBLE);
                fragment.nextButton.setVisibility(View.VISIBLE);
            } else {
                fragment.playButton.setVisibility(View.INVISIBLE);
                fragment.prevButton.setVisibility(View.INVISIBLE);
                fragment.nextButton.setVisibility(View.INVISIBLE);
            }
            fragment.videoPath = null;
            fragment.videoView = null;
            fragment.videoLoaded = false;
            fragment.titleView.setText(fragment.mediaList.get(fragment.currentIndex).name);
        }
    }

    /**
     * Example: with hideState true, the flag becomes false and HideSystemUiRunnable is posted for
     * 120 ms later. A second call before hideSystemUi runs again posts nothing.
     */
    public final void scheduleHideSystemUi() {
        if (this.hideState) {
            this.hideState = false;
            this.handler.postDelayed(this.hideSystemUiRunnable, 120L);
        }
    }

    /**
     * Builds the adapter over mediaList with its own handler and list of recycled views, then
     * attaches the page-tap listener. It must run before viewPager.setAdapter, which reads
     * pagerAdapter.
     */
    public final void createPagerAdapter() {
        List<PlaybackItem> list = this.mediaList;
        CAPPlaybackPreviewPagerAdapter adapter = new CAPPlaybackPreviewPagerAdapter(0);
        adapter.handler = new AdapterHandler(adapter);
        adapter.recycledViews = new ArrayList<>();
        adapter.items = list;
        this.pagerAdapter = adapter;
        // Without inline playback, a tap opens the video activity. Otherwise the tap depends on
        // the current state. With no path, it takes the item's path and starts it. If a video is
        // paused, only position 0 resumes it. If a video is playing, updatePageState handles the
        // tap. If a path is set but no view is bound, the page's view is bound and the video
        // started.
        adapter.listener = new PreviewPageListener() {
            public final void onItemClicked(PlaybackItem item, int position) {
                if (!PreviewFragment.this.inlinePlayback) {
                    Intent intent = new Intent(PreviewFragment.this.getActivity(), CAPPlaybackVideoActivity.class);
                    intent.putExtra("title", item.mAddedTime);
                    intent.putExtra("duration", item.mDuration);
                    intent.putExtra("path", item.mPathString);
                    intent.putExtra("width", item.mWidth);
                    intent.putExtra("height", item.mHeight);
                    startActivity(intent);
                    return;
                }

                View v = PreviewFragment.this.pagerAdapter.currentView;
                if (v != null) {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof CAPPlaybackPreviewPagerAdapter.PageHolder) {
                        CAPPlaybackPreviewPagerAdapter.PageHolder holder = (CAPPlaybackPreviewPagerAdapter.PageHolder)tag;
                        // No path means this is the first tap on this page, so the item's path is
                        // recorded and paging is locked.
                        if (PreviewFragment.this.videoPath == null) {
                            PreviewFragment.this.videoPath = item.mPathString;
                            PreviewFragment.this.viewPager.setPagingEnabled(false);
                            if (PreviewFragment.this.videoLoaded) {
                                if (PreviewFragment.this.videoPath == null) {
                                    return;
                                }
                            }

                            else if (holder.surfaceHolder == null) {
                                return;
                            }

                            else {
                                PreviewFragment.this.videoLoaded = true;
                                PreviewFragment.this.videoView = holder.videoView;
                            }

                            PreviewFragment.startVideo(PreviewFragment.this);
                        } else {
                            if (PreviewFragment.this.videoView != null) {
                                if (!PreviewFragment.this.videoView.isPlaying()) {
                                    PreviewFragment.this.videoView.isPlaying();
                                    // Only position 0 resumes a paused video; any other position
                                    // returns without a change.
                                    if (position != 0) {
                                        return;
                                    }

                                    PreviewFragment.this.videoView.start();
                                    PreviewFragment.this.viewPager.setPagingEnabled(false);
                                } else {
                                    // While a video plays, the position is used as the page state:
                                    // 0 restores the bars and the play icon, and any other value
                                    // toggles the bars. The method returns before updatePlayState.
                                    PreviewFragment.updatePageState(PreviewFragment.this, position);
                                    return;
                                }
                            } else {
                                if (holder.surfaceHolder == null) {
                                    return;
                                }

                                PreviewFragment.this.videoLoaded = true;
                                PreviewFragment.this.videoView = holder.videoView;
                                PreviewFragment.startVideo(PreviewFragment.this);
                            }
                        }

                        // Position 1 toggles the bars; any other value switches the button to the
                        // pause icon.
                        PreviewFragment.updatePlayState(PreviewFragment.this, position);
                        return;
                    }
                }
            }
        };
    }

    /**
     * Cancels any pending delayed hide. It applies the flags only when hideState is false and then
     * sets it, so repeated calls do nothing until scheduleHideSystemUi resets the state. rootView
     * must already be set, which happens at the end of onCreateView.
     */
    @SuppressLint("InlinedApi")
    public final void hideSystemUi() {
        this.handler.removeCallbacks(this.hideSystemUiRunnable);
        if (!this.hideState) {
            // Immersive sticky full-screen flags
            this.rootView.setSystemUiVisibility(5895);
            this.hideState = true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_playbackpreview_fragment, container, false);
        this.headerLayout = (RelativeLayout)view.findViewById(R.id.v2_hgplayback_header);
        this.backButton = (CAPStateImageView)view.findViewById(R.id.v2_hgplayback_leftbutton);
        this.titleView = (CAPTextView)view.findViewById(R.id.v2_hgplayback_title);
        this.shareButton = (CAPStateTextView)view.findViewById(R.id.v2_hgplayback_right);
        // The title is set only when the start index lies inside the list.
        if (this.mediaList != null && this.currentIndex < this.mediaList.size()) {
            this.titleView.setText(this.mediaList.get(this.currentIndex).name);
        }

        this.shareButton.setText(this.getString(R.string.share));
        this.shareButton.setOnClickListener(new ShareClickListener(this));
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.audioManager = (AudioManager)this.getActivity().getSystemService("audio");
        this.audioManager.getStreamMaxVolume(1);
        this.bottomBar = (RelativeLayout)view.findViewById(R.id.v2_playbackpreview_Bottom);
        this.controlsLayout = (LinearLayout)view.findViewById(R.id.v2_playbackpreview_l);
        this.prevButton = (CAPStateImageView)view.findViewById(R.id.v2_playbackpreview_pre);
        this.playButton = (CAPStateImageView)view.findViewById(R.id.v2_playbackpreview_play);
        this.nextButton = (CAPStateImageView)view.findViewById(R.id.v2_playbackpreview_next);
        this.infoButton = (CAPStateImageView)view.findViewById(R.id.v2_playbackpreview_info);
        this.deleteButton = (CAPStateImageView)view.findViewById(R.id.v2_playbackpreview_delete);
        this.infoButton.setOnClickListener(new ExifInfoClickListener(this));
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        // Image items hide play, previous and next, while videos show them; the controls row is
        // visible either way. With no list, the layout's own visibility stays in place.
        if (this.mediaList != null && this.mediaList.size() > this.currentIndex) {
            if (this.mediaList.get(this.currentIndex).mType == MediaCache.MediaType.Type_IMG) {
                this.controlsLayout.setVisibility(View.VISIBLE);
                this.playButton.setVisibility(View.INVISIBLE);
                this.prevButton.setVisibility(View.INVISIBLE);
                this.nextButton.setVisibility(View.INVISIBLE);
            } else {
                this.controlsLayout.setVisibility(View.VISIBLE);
                this.playButton.setVisibility(View.VISIBLE);
                this.prevButton.setVisibility(View.VISIBLE);
                this.nextButton.setVisibility(View.VISIBLE);
            }
        }

        this.prevButton.setOnClickListener(new PreviousClickListener(this));
        this.nextButton.setOnClickListener(new NextClickListener(this));
        this.playButton.setOnClickListener(new PlayClickListener(this));
        // The pager is bound before the adapter is built and attached, and setCurrentItem then
        // opens the start index.
        this.viewPager = (HackyViewPager)view.findViewById(R.id.v2_playbackpreview_pager);
        this.createPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(this.currentIndex);
        this.viewPager.addOnPageChangeListener(new app.media.PreviewPageListener(this));
        // X stays at 1 and Y scales from 1 to 0, with pivots relative to the view itself at half
        // its width. The header pivots at its top edge (0) and the bottom bar at its bottom edge
        // (1), so each bar folds toward its own screen edge over 120 ms.
        this.hideHeaderAnim = new ScaleAnimation(1F, 1F, 1F, 0F, 1, 0.5F, 1, 0F);
        this.hideHeaderAnim.setDuration(120);
        this.hideHeaderAnim.setAnimationListener(new AnimationEndHider(this));
        this.showHeaderAnim = new ScaleAnimation(1F, 1F, 0F, 1F, 1, 0.5F, 1, 0F);
        this.showHeaderAnim.setDuration(120);
        this.showHeaderAnim.setAnimationListener(new HeaderShowOnAnimationStart(this));
        this.hideBottomAnim = new ScaleAnimation(1F, 1F, 1F, 0F, 1, 0.5F, 1, 1F);
        this.hideBottomAnim.setDuration(120);
        this.hideBottomAnim.setAnimationListener(new BottomAnimationEndHider(this));
        this.showBottomAnim = new ScaleAnimation(1F, 1F, 0F, 1F, 1, 0.5F, 1, 1F);
        this.showBottomAnim.setDuration(120);
        this.showBottomAnim.setAnimationListener(new ShowOnAnimationStart(this));
        // rootView is assigned last. hideSystemUi and HideSystemUiRunnable both use it, and
        // HideSystemUiRunnable skips its work while it is null.
        this.rootView = view;
        return view;
    }

    /**
     * hideState starts as true, so the scheduleHideSystemUi call in onCreate posts a hide.
     */
    public PreviewFragment() {
        this.inlinePlayback = true;
        this.hideState = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        ArrayList dataList;
        if (arguments != null) {
            dataList = (ArrayList)arguments.getParcelableArrayList("data");
            this.currentIndex = arguments.getInt("index");
            if (dataList != null) {
                // The first element of the parcelable list is itself the media list.
                this.mediaList = (List)dataList.get(0);
            }
        }

        this.scheduleHideSystemUi();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.wakeLock != null) {
            this.wakeLock.release();
        }
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public final void onResume() {
        super.onResume();
        this.audioManager.getStreamVolume(1);
        this.hideSystemUi();
        PowerManager powerManager = (PowerManager)this.getActivity().getSystemService("power");
        this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bob");
        wakeLock.acquire();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.hideSystemUiRunnable.run();
    }
}
