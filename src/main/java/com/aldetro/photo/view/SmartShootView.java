/*
 * A picker overlay for three smart-shoot modes (inception, Hitchcock and motion shot), shown as a
 * carousel ViewPager whose pages each hold a poster image and a VideoView playing a bundled raw
 * clip. The first show() builds the data list and PosterPagerAdapter; setCurrentPlay then loads
 * and starts the selected page's clip, updates the titles and shootType, and closes conflicting
 * time-lapse or Hitchcock panels on the CameraViewController reached through the registered
 * ShootModeListener. Page selection drives setCurrentPlay, while dragging and dismissal fall back
 * to the poster through showCurrentPoster. The start button hands shootType to the controller, and
 * the volume icon toggles clip volume and stores the muted flag in preferences.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.radius.RadiusTextView;
import com.norsatec.CarouselTransformer;
import com.norsatec.CarouselViewPager;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import app.media.AppPreferences;
import app.media.AudioPlayer;
import app.media.CameraControls;
import app.media.CameraViewController;
import app.media.CaptureMode;
import app.media.IntPair;
import app.media.PanelEvent;
import app.media.PrefsHelper;
import app.media.ShootModeListener;

public class SmartShootView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout relayout_main;
    private CarouselViewPager mList;
    private ImageView mIvPlaySound, iv_volume;
    private RadiusTextView but_start;
    private AudioPlayer mAudioProvider;
    Context mContext;
    private PosterPagerAdapter mAdapter;

    private RelativeLayout rl_close, rl_main, rl_title;
    /**
     * Selected page index, shared by the page listener, setCurrentPlay and showCurrentPoster;
     * starting at 0 makes the first show play the inception page.
     */
    private int currentIndex = 0;
    private TextView tv_title1, tv_title2;
    /**
     * Titles are indexed by page, so their order must match the order of data and the shootType
     * mapping in setCurrentPlay.
     */
    String[] titles1;
    String[] titles2;
    /**
     * Each pair holds a poster drawable in first and a raw video resource in second; the list is
     * filled by the first call to show.
     */
    private List<IntPair> data;
    private ShootClickListener onViewClick;

    /**
     * Defaults to Inception to match page 0.
     */
    private PanelEvent shootType = PanelEvent.Inception;
    /**
     * Field initializers run after the super constructor, so getContext() is already set when this
     * path under the app's internal files directory is built.
     */
    public final String musicFilesDir = getContext().getFilesDir().getPath() + "/smartshoot/music/";
    /**
     * Set to true in initView and flipped by each tap on the volume icon.
     */
    private boolean isVolumeHigh;

    public interface ShootClickListener {
        void onShootModeChanged(boolean enable);
    }

    public SmartShootView(Context context) {
        super(context);
        mContext = context;
    }

    public SmartShootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SmartShootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        relayout_main = (RelativeLayout) findViewById(R.id.relayout_main);
        mList = findViewById(R.id.list);
        rl_close = findViewById(R.id.rl_close);
        iv_volume = findViewById(R.id.iv_volume);
        rl_title = findViewById(R.id.rl_title);
        rl_main = findViewById(R.id.rl_main);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        but_start = findViewById(R.id.but_start);
        but_start.setOnClickListener(this);
        titles1 = new String[]{mContext.getString(R.string.inception), mContext.getString(R.string.hitch_cock), mContext.getString(R.string.dialog_move_record)};
        titles2 = new String[]{mContext.getString(R.string.inception_text), mContext.getString(R.string.hitchcock_text), mContext.getString(R.string.moverecord_text)};
        data = new ArrayList<>();
        mList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentIndex is updated first, so the showCurrentPoster call at the top of
                // setCurrentPlay acts on the newly selected page; the previous page already
                // switched to its poster when the drag began.
                currentIndex = position;
                setCurrentPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // As a drag begins, the current page's video is paused and its poster shown.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mAdapter.showCurrentPoster();
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rl_close.setOnClickListener(this);
        iv_volume.setOnClickListener(this);
        mAudioProvider = new AudioPlayer();
        isVolumeHigh = true;
    }

    public void setOnViewClick(ShootClickListener onViewClick) {
        this.onViewClick = onViewClick;
    }


    /**
     * Requires show to have built mAdapter and setOnViewClick to have registered a
     * ShootModeListener, because unwrap dereferences its owner. holders.get(index) assumes holder
     * i was created for page i.
     */
    private void setCurrentPlay(int index) {
        mAdapter.showCurrentPoster();
        if (index > -1) {
            currentIndex = index;
        }
        restoreUI();
        tv_title1.setText(titles1[index]);
        tv_title2.setText(titles2[index]);
        currentIndex = index;
        PosterPagerAdapter.ItemHolder holder = mAdapter.holders.get(index);
        VideoView video = holder.video;
        // Builds an android.resource URI from the package name and the raw resource id, for
        // example the id of R.raw.smart_hitchcock for page 1.
        video.setVideoURI(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + data.get(index).second));
        // Setting new listeners replaces those attached on an earlier visit to the same page.
        video.setOnCompletionListener(new VideoLoopListener(video));
        video.setOnPreparedListener(new SmartShootPreparedListener(mAdapter));
        if (video.isPlaying()) {
            video.pause();
        }
        video.start();
        holder.video.setVisibility(VISIBLE);
        // Page order maps to modes: 0 is Inception, 1 is Hitchcock and 2 is MotionShot; any other
        // index leaves shootType unchanged.
        if (index == 0) {
            shootType = PanelEvent.Inception;
        } else if (index == 1) {
            shootType = PanelEvent.Hitchcock;
        } else if (index == 2) {
            shootType = PanelEvent.MotionShot;
        }
        // Background becomes opaque while choosing; a successful start makes it transparent again.
        relayout_main.setBackgroundColor(getResources().getColor(R.color.dialog_bg_black));
        // Selecting a smart mode closes any open time-lapse views and the Hitchcock popup so that
        // only one panel stays active.
        CameraViewController controller = unwrap();
        if (controller.isTimeLapseShowing()) {
            if (controller.timeLapseView != null) {
                controller.timeLapseView.dismiss();
            }
            if (controller.timeLapseNewView != null) {
                controller.timeLapseNewView.dismiss();
            }
        }
        if(controller.isHitchCockPopupShowing()){
            controller.hitchCockWindow.dismiss();
        }
    }

    /**
     * Reverses the hiding done after a successful start.
     */
    public void restoreUI() {
        rl_main.setVisibility(VISIBLE);
        rl_title.setVisibility(VISIBLE);
        iv_volume.setVisibility(VISIBLE);
    }


    @Override
    public void onClick(View view) {
        // While the picker chrome is visible, close leaves smart shoot and returns the controller
        // to RecordVideo. After a start has hidden the chrome, close instead replays the current
        // page and restores the picker.
        if (view.getId() == R.id.rl_close) {
            if (rl_main.getVisibility() == VISIBLE) {
                if (mAudioProvider != null) {
                    mAudioProvider.stop();
                }
                dismiss();
                if (onViewClick != null) {
                    CameraControls controller = unwrap();
                    controller.setShootHidden(false);
                    controller.updateModeForShoot(CaptureMode.RecordVideo);
                }
            } else {
                setCurrentPlay(currentIndex);
            }
        } else if (view.getId() == R.id.but_start) {
            // With no ShootListener, ret stays false and the picker stays on screen.
            boolean ret = false;
            CameraViewController.ShootListener callback = unwrap().shootListener;
            if (callback != null) {
                ret = callback.onMediaChanged(shootType);
            }
            if (ret) {
                rl_main.setVisibility(GONE);
                rl_title.setVisibility(GONE);
                iv_volume.setVisibility(GONE);
                mAdapter.showCurrentPoster();
                relayout_main.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } else if (view.getId() == R.id.iv_volume) {
            // The old state is passed as isMute: when the volume was high, this tap mutes it. For
            // example, true becomes false, videoVolume(true) sets the volume to 0, and muted=true
            // is stored under SmartShootVolumeKey.
            boolean wasVolumeHigh = isVolumeHigh;
            isVolumeHigh = !wasVolumeHigh;
            videoVolume(wasVolumeHigh);
            boolean muted = !isVolumeHigh;
            int prefsVersion = AppPreferences.DEFAULT_INT;
            PrefsHelper.getInstance(mContext);
            PrefsHelper.editor.putBoolean("SmartShootVolumeKey", muted);
            PrefsHelper.editor.commit();
        }
    }

    /**
     * Precondition for every caller: onViewClick must be a ShootModeListener, or the cast throws.
     */
    private CameraViewController unwrap() {
        return ((ShootModeListener) onViewClick).owner;
    }

    public String getMusicPath() {
        return null;
    }


    /**
     * Routes external starts through the same onClick path as a real tap on the start button.
     */
    public void start() {
        but_start.performClick();
    }


    /**
     * The picker chrome is hidden first; audio plays only when getMusicPath returns a non-null
     * path.
     */
    public void startAudio() {
        rl_main.setVisibility(GONE);
        String path = getMusicPath();
        if (path != null) {
            mAudioProvider.play(path);
        }
    }

    public void stopAudio() {
        if (mAudioProvider != null) {
            mAudioProvider.stop();
        }
    }


    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The data list is empty only on the first show, so the pages, the adapter and the carousel
     * transformer are set up once. The offscreen limit equals the page count (3), which keeps
     * every page and its holder alive.
     */
    public void show() {
        if (isShowing()) return;
        this.setVisibility(VISIBLE);
        if (data.size() == 0) {
            data.add(new IntPair(R.drawable.ic_smart_inception, R.raw.smart_inception));
            data.add(new IntPair(R.drawable.ic_smart_hitchcock, R.raw.smart_hitchcock));
            data.add(new IntPair(R.drawable.ic_smart_motionshot, R.raw.smart_motionshot));
            mAdapter = new PosterPagerAdapter();
            mList.setAdapter(mAdapter);
            mList.setOffscreenPageLimit(data.size());
            CarouselTransformer transformer = new CarouselTransformer();
            transformer.scaleFactor = 0.2F;
            transformer.translationFactor = -500.0F;
            mList.setPageTransformer(false, transformer);
        }
        setCurrentPlay(currentIndex);
        // Tells the listener that smart-shoot mode is now on; dismiss sends the matching false.
        if (onViewClick != null) {
            ((ShootModeListener) onViewClick).onShootModeChanged(true);
        }
    }

    /**
     * Does nothing when already hidden; otherwise audio stops and the current page falls back to
     * its poster before hiding.
     */
    public void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            stopAudio();
            mAdapter.showCurrentPoster();
            this.setVisibility(GONE);
            if (onViewClick != null) {
                ((ShootModeListener) onViewClick).onShootModeChanged(false);
            }
        }
    }

    /**
     * Inception and MotionShot lock the orientation to landscape; Hitchcock does not.
     */
    public boolean isLockLandscape() {
        return shootType == PanelEvent.Inception || shootType == PanelEvent.MotionShot;
    }

    public boolean isRecordVideoMove() {
        return shootType == PanelEvent.MotionShot;
    }

    public void clickItem(int index) {

    }

    /**
     * isMute true sets both channels to 0, and false sets them to 1. The icon changes even when no
     * player is set, and exceptions from setVolume, such as a player in the wrong state, are
     * printed and ignored.
     */
    public void videoVolume(boolean isMute) {
        if (!isMute) {
            iv_volume.setImageResource(R.mipmap.ic_volume_high);
            MediaPlayer player = mAdapter.player;
            try {
                if (player != null) player.setVolume((float) 1.0, (float) 1.0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            iv_volume.setImageResource(R.mipmap.ic_volume_mute);
            MediaPlayer player = mAdapter.player;
            try {
                if (player != null) player.setVolume((float) 0.0, (float) 0.0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final class PosterPagerAdapter extends PagerAdapter {

        public final SmartShootView smartShootView = SmartShootView.this;
        /**
         * Holders are appended as pages are created and are never removed in destroyItem, so their
         * order follows creation order.
         */
        public final ArrayList<ItemHolder> holders = new ArrayList<>();
        /**
         * Not assigned in this class, so videoVolume checks it for null before use.
         */
        public MediaPlayer player;

        /**
         * Pauses and hides the current page's video so its poster shows; does nothing when
         * currentIndex is -1.
         */
        public void showCurrentPoster() {
            if (currentIndex > -1) {
                final ItemHolder holder = holders.get(currentIndex);
                holder.video.pause();
                holder.video.setVisibility(GONE);
                holder.image.setVisibility(VISIBLE);
            }

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and then added to the container by hand, as PagerAdapter
            // expects of instantiateItem.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_view_card, null);
            final ItemHolder holder = new ItemHolder();
            holder.image = (ImageView) view.findViewById(R.id.img);
            holder.video = (VideoView) view.findViewById(R.id.videoView);
            holders.add(holder);

            IntPair pair = data.get(position);
            holder.image.setImageResource(pair.first);
            // The poster is also set as the card background, so it shows behind the VideoView as
            // well.
            view.setBackgroundResource(pair.first);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, final int position, Object object) {
            container.removeView((View) object);
        }

        public final class ItemHolder {
            public ImageView image;
            public VideoView video;
        }
    }

}
