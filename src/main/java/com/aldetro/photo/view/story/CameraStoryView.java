/*
 * A full-screen overlay on the camera screen that lets the user pick one of four story templates
 * from a vertical, endlessly scrolling list and watch that template's looping demo clip. It then
 * walks the user through recording the template's fixed list of clip segments. Picking a template
 * by scrolling or tapping goes through playerVideoView. The start button builds one button per
 * segment in initVideoList. Segment taps, recordFinish, again and goNext all update the shared
 * videoSegments list and the selected index videoChildIndex, then recolour buttonList and switch
 * between the live camera and a clip preview. The paths that change camera chrome reach it by
 * casting onViewClick to CameraStoryCallback, so setOnViewClick must run before they do.
 */
package com.aldetro.photo.view.story;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.adapter.StoryAdapter;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.video.PatternProVideoView;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.media.DispatchRunnable7;
import app.media.CameraStoryCallback;
import app.media.CameraViewController;
import app.media.CaptureMode;
import app.media.CenterScaleTransformer;
import app.media.DeferredAction;
import app.media.FileUtils2;
import app.media.ItemPivot;
import app.media.MediaGroupInfo;
import app.media.PrefsHelper;
import app.media.ScreenUtils;
import app.media.StoryItem;
import app.media.VideoSegment;

/**
 * Listens to three sources: the scroll list settling on an item, taps on its own buttons, and taps
 * on template cards in the adapter.
 */
public class CameraStoryView extends RelativeLayout implements DiscreteScrollView.OnItemChangedListener, View.OnClickListener, StoryAdapter.ItemClickListener {
    StoryAdapter mStoryKidAdapter;
    private ViewClickListener onViewClick;
    private RelativeLayout rl_root;
    private RelativeLayout rl_main;
    private RelativeLayout rl_close;
    private ImageView iv_play_sound;
    private VideoView videoView;
    private TextView tv_title;
    private TextView tv_content;
    private RelativeLayout rl_start;
    private RelativeLayout rl_shadow;
    private LinearLayout ly_middle;
    private PatternProVideoView layout_preview_video;
    private TextView tv_again;
    private TextView tv_next;
    private TextView tv_go_preview;
    private DiscreteScrollView list_ScrollView;
    private RelativeLayout ll_ScrollView;
    private LinearLayout ll_video_list;
    private LinearLayout video_child;
    private TextView mTvMomentInceptionHint;
    /**
     * Segments of the template being recorded, set by initVideoList. All four templates built in
     * initView share one list instance, so recorded flags and paths carry over between templates
     * until restVideoList clears them.
     */
    private List<VideoSegment> videoSegments;
    /**
     * Index into videoSegments and buttonList of the segment being recorded or previewed;
     * recordFinish and again act on this slot.
     */
    private int videoChildIndex;
    private VideoSegment videoChildModel;
    private boolean isPortraitScreen;
    private InfiniteScrollAdapter infiniteAdapter;
    private boolean isInitMusic;
    private boolean isInitSticker;
    /**
     * Template definitions in display order; an index from getRealPosition selects an entry here
     * and in storyModuleInfoList, which is built from it entry for entry.
     */
    private final List<MediaGroupInfo> storyList = new ArrayList<>();
    /**
     * Template index with the infinite-scroll wrap-around removed, so it stays within 0..3 for the
     * four templates and is safe to use with storyList.
     */
    private int currentIndex = 0;
    /**
     * One button per entry of videoSegments, in the same order; updateVideoListState and goNext
     * rely on both lists having the same size.
     */
    private List<Button> buttonList = new ArrayList<>();

    @Override
    public void onClickItem(int position) {
        try {
            // The infinite adapter reports positions in its virtual, repeating range, so the
            // position is mapped back to a template index before the demo is played.
            this.currentIndex = infiniteAdapter.getRealPosition(position);
            playerVideoView(currentIndex);

            Handler handler = new Handler(Looper.getMainLooper());
            // The scroll is posted 60 ms later on the main looper instead of being done straight
            // away; any exception on this path is only printed, so a failed tap leaves the current
            // template unchanged.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    list_ScrollView.scrollToPosition(position);

                }
            }, 60);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handler for one segment button, holding that segment's index so the shared state can be
     * pointed at it when the button is tapped.
     */
    public final class VideoItemClickListener implements View.OnClickListener {
        public final int position;

        public VideoItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            videoChildIndex = position;
            // Selecting happens before the buttons are recoloured, because updateVideoListState
            // reads videoChildIndex to pick the highlighted style.
            videoChildModel = videoSegments.get(position);
            updateVideoListState();

            // A recorded segment is played back with the retake and next or preview buttons; an
            // unrecorded one drops any preview so the live camera shows again.
            if (videoChildModel.recorded) {
                showPreviewVideo(videoChildModel.path, isPortraitScreen);
            } else {
                closePreviewVideo();
            }
            CameraViewController controller = ((CameraStoryCallback) onViewClick).controller;
            // For an unrecorded segment the recording controls come back. For a recorded one only
            // the left menu is hidden, and the other layouts keep their current visibility.
            if (!videoChildModel.recorded) {
                controller.rightPreviewLayout.setVisibility(View.VISIBLE);
                controller.storyLeftMenuView.setVisibility(View.VISIBLE);
                controller.recordLayout.setVisibility(View.VISIBLE);
            } else {
                controller.storyLeftMenuView.setVisibility(View.INVISIBLE);
            }
            // The segment index is passed to the shoot listener on every tap, including taps made
            // through performClick from initVideoList and goNext.
            controller.shootListener.onExposureChanged(position);
        }

    }

    /**
     * Picks one of four button styles from two flags. A recorded and selected segment gets item4,
     * recorded only gets item3, selected but unrecorded gets item2, and anything else gets item1.
     * For example, with the middle of three segments selected and only the first recorded, the
     * styles are item3, item2, item1.
     */
    private void updateVideoListState() {
        for (int i = 0; i < videoSegments.size(); i++) {

            if (videoSegments.get(i).recorded) {

                if (i == videoChildIndex) {
                    buttonList.get(i).setBackgroundResource(R.drawable.bg_story_item4);
                } else {
                    buttonList.get(i).setBackgroundResource(R.drawable.bg_story_item3);

                }

            } else {

                if (i == videoChildIndex) {
                    buttonList.get(i).setBackgroundResource(R.drawable.bg_story_item2);
                } else {
                    buttonList.get(i).setBackgroundResource(R.drawable.bg_story_item1);

                }

            }

        }
    }

    int currentModule = 0;
    boolean isPlaySound = true;

    Context mContext;

    /**
     * Each constructor inflates the template layout into this view and wires it at once, so the
     * first demo clip starts playing as soon as the view is built.
     */
    public CameraStoryView(Context context) {
        super(context);
        mContext = context;
        initView(LayoutInflater.from(context).inflate(R.layout.layout_story_main, this));
    }

    public CameraStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(LayoutInflater.from(context).inflate(R.layout.layout_story_main, this));
    }

    public CameraStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(LayoutInflater.from(context).inflate(R.layout.layout_story_main, this));
    }

    public void showNotConnectBleDialog() {

    }


    /**
     * Display copies of storyList used by the adapter and by playerVideoView for titles, text and
     * demo clip ids.
     */
    List<StoryItem> storyModuleInfoList = new ArrayList<>();

    private void initView(View view) {

        mTvMomentInceptionHint = findViewById(R.id.tv_moment_inception_hint);

        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        iv_play_sound = (ImageView) findViewById(R.id.iv_play_sound);
        videoView = (VideoView) findViewById(R.id.videoView);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        rl_start = (RelativeLayout) findViewById(R.id.rl_start);

        list_ScrollView = (DiscreteScrollView) findViewById(R.id.list_ScrollView);

        ll_ScrollView = (RelativeLayout) findViewById(R.id.ll_ScrollView);
        rl_shadow = (RelativeLayout) findViewById(R.id.rl_shadow);
        ly_middle = (LinearLayout) findViewById(R.id.ly_middle);
        layout_preview_video = (PatternProVideoView) findViewById(R.id.layout_preview_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        tv_again = (TextView) findViewById(R.id.tv_again);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_go_preview = (TextView) findViewById(R.id.tv_go_preview);

        tv_again.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_go_preview.setOnClickListener(this);

        // getInstance is called first, for its side effect on the static preferences and editor
        // fields; the sound toggle defaults to off when the key has never been saved.
        PrefsHelper.getInstance(mContext);
        SharedPreferences preferences = PrefsHelper.preferences;
        isPlaySound = preferences.getBoolean("SmartShootVolumeKey", false);
        refreshPlaySound(isPlaySound);
        iv_play_sound.setOnClickListener(this);

        int width = ScreenUtils.getScreenWidth(mContext);
        int height = ScreenUtils.getScreenHeight(mContext);

        ViewGroup.LayoutParams layoutParams = ly_middle.getLayoutParams();
        // The middle panel takes five twelfths of the screen width and two thirds of its height.
        // On a 1200 x 720 screen that is 600 - 100 = 500 px wide and 720 * 8 / 12 = 480 px high.
        layoutParams.width = (width / 2) - (width / 12);
        layoutParams.height = (height * 8) / 12;
        ly_middle.setLayoutParams(layoutParams);

        // 创建视频列表
        ArrayList<VideoSegment> videos = new ArrayList<>();
        // Four segments with target lengths in milliseconds; initVideoList shows them as labels
        // such as 2.8s and 3.1s.
        videos.add(new VideoSegment(2800L));
        videos.add(new VideoSegment(3100L));
        videos.add(new VideoSegment(2900L));
        videos.add(new VideoSegment(3000L));

        String content = mContext.getString(R.string.inception_text);

        // Each template gets a name, the shared text, an icon, a raw demo clip, the same segment
        // list and a music file path inside the app's files directory.
        storyList.add(new MediaGroupInfo(
                "舒缓", content, R.drawable.ic_smart_inception, R.raw.smart_inception,
                videos, getMusicFilesDir() + "休闲时光美好生活.mp3") );
        storyList.add(new MediaGroupInfo(
                "动感", content, R.drawable.ic_smart_hitchcock, R.raw.smart_hitchcock,
                videos, getMusicFilesDir() + "青春活力的时尚配乐.mp3"));
        storyList.add(new MediaGroupInfo("快剪", content, R.drawable.ic_smart_motionshot,
                R.raw.smart_motionshot, videos, getMusicFilesDir() + "流行励志科技感电子自由奔跑.mp3"));
        storyList.add(new MediaGroupInfo("活力", content, R.drawable.ic_smart_hitchcock,
                R.raw.smart_transitions, videos, getMusicFilesDir() + "欢快悦耳的产品广告配乐.mp3"));

        // The fields named key, label, height and width are copied into the card's title, content,
        // videoResId and iconResId, so playerVideoView plays whatever resource id height holds.
        for (int i = 0; i < storyList.size(); i++) {
            MediaGroupInfo storyItem = storyList.get(i);
            int imageResource = storyItem.width;
            StoryItem storyModuleInfo = new StoryItem();
            storyModuleInfo.title = storyItem.key;
            storyModuleInfo.content = storyItem.label;
            storyModuleInfo.videoResId = storyItem.height;
            storyModuleInfo.iconResId = imageResource;

            storyModuleInfoList.add(storyModuleInfo);
        }
        StoryAdapter adapter = new StoryAdapter(0);
        adapter.items = storyModuleInfoList;
        mStoryKidAdapter = adapter;

        list_ScrollView = findViewById(R.id.list_ScrollView);

        list_ScrollView.setOrientation(DSVOrientation.VERTICAL);
        list_ScrollView.addOnItemChangedListener(this);


        RecyclerView.Adapter wrapper = mStoryKidAdapter;
        // The story adapter is wrapped so the vertical list repeats without end. The data observer
        // forwards the wrapped adapter's changes to the wrapper.
        infiniteAdapter = new InfiniteScrollAdapter<>(0);
        infiniteAdapter.wrapped = wrapper;
        wrapper.registerAdapterDataObserver(infiniteAdapter.new DataSetChangeDelegate());
        list_ScrollView.setAdapter(infiniteAdapter);

        list_ScrollView.setItemTransitionTimeMillis(150);
        CenterScaleTransformer transformer = new CenterScaleTransformer();
        transformer.pivotX = ItemPivot.X.CENTER.create();
        transformer.pivotY = ItemPivot.Y.CENTER.create();
        // A minimum scale of 1 and a zero max-min difference keep every card at full size, so the
        // transformer does not shrink off-centre items.
        transformer.minScale = 1.0F;
        transformer.maxMinDiff = 0.0F;
        list_ScrollView.setItemTransformer(transformer);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        //初始化播放功能
        videoView = (VideoView) findViewById(R.id.videoView);
        // Template 0 starts playing during construction, before any listener is attached or any
        // template is chosen.
        playerVideoView(currentModule);
        rl_start.setOnClickListener(this);
        rl_close.setOnClickListener(this);
        // The video surface is put above the other windows so the demo clip is not covered by the
        // camera preview beneath.
        videoView.setZOrderOnTop(true);
        rl_start.setBackgroundColor(mContext.getResources().getColor(R.color.app_basis));
        // The click listener is set last, after the adapter is already attached to the list.
        mStoryKidAdapter.itemClickListener = this;

        video_child = (LinearLayout) findViewById(R.id.video_child);

    }

    /**
     * Switches from the template picker to segment recording: one button per segment, labelled
     * with its length, replaces any earlier buttons. The first button is then tapped in code, so
     * VideoItemClickListener selects segment 0 and sets up the camera controls. An empty segment
     * list makes the final get(0) throw.
     */
    public void initVideoList(MediaGroupInfo storyInfo) {
        List<VideoSegment> videos = storyInfo.items;
        this.videoSegments = videos;
        ll_video_list.removeAllViews();
        buttonList.clear();
        videoChildModel = null;

        for (int i = 0; i < videos.size(); ++i) {
            View videoListItem = LayoutInflater.from(mContext).inflate(R.layout.layout_story_video_item, null);
            Button tv_time = videoListItem.findViewById(R.id.but_time);
            // The length is converted to seconds before formatting; 2800 ms becomes 2.8 and is
            // shown as 2.8s, with the s kept as a literal suffix.
            tv_time.setText(new DecimalFormat("0.0s").format(videos.get(i).duration / 1000.0f));

            tv_time.setOnClickListener(new VideoItemClickListener(i));
            buttonList.add(tv_time);
            ll_video_list.addView(videoListItem);
        }
        videoChildIndex = 0;
        updateModelUI(true);
        buttonList.get(0).performClick();
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int position) {
        // Fires when the scroll settles on a card, so swiping and tapping both end up playing the
        // template under the centre.
        currentIndex = infiniteAdapter.getRealPosition(position);
        playerVideoView(currentIndex);
    }


    /**
     * Loads the raw demo clip of the given template into the VideoView through an android.resource
     * URI built from the package name and the resource id. The index must be a valid position in
     * storyModuleInfoList. Volume, cropping scale and looping are set only once the player reports
     * it is prepared, so calling this again is how a changed sound setting takes effect.
     */
    public void playerVideoView(int currentModule) {
        this.currentModule = currentModule;
        videoView.setVisibility(View.VISIBLE);

        tv_content.setText(storyModuleInfoList.get(currentModule).content);
        tv_title.setText(storyModuleInfoList.get(currentModule).title);
        String videoPath = "android.resource://" + mContext.getPackageName()
                + "/" + storyModuleInfoList.get(currentModule).videoResId;

        // 设置视频URI
        Uri uri = Uri.parse(videoPath);
        videoView.setVideoURI(uri);
        // 设置播放完毕后监听
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarts playback when the clip ends, alongside the looping flag that is set
                // once the player is prepared.
                videoView.start();
            }
        });

        videoView.setOnPreparedListener(mp -> {
            playSound(mp);

            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

            mp.setLooping(true);
            mp.setScreenOnWhilePlaying(false);
        });

        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // 开始播放视频
        videoView.start();

    }

    /**
     * With sound off both channels get 0, which mutes the demo; otherwise both get the current
     * music-stream volume read from AudioManager.
     */
    private void playSound(MediaPlayer mediaPlayer) {
        float volume = 0;
        if (isPlaySound) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        mediaPlayer.setVolume(volume, volume);
    }

    public interface ViewClickListener {

    }

    public void setOnViewClick(ViewClickListener viewClickListener) {
        this.onViewClick = viewClickListener;
    }

    @Override
    public void onClick(View view) {
        // Close hides the overlay first, then discards any recorded segments and returns the
        // camera to plain video mode.
        if (view.getId() == R.id.rl_close) {
            dismiss();
            back();

        } else if (view.getId() == R.id.rl_start) {

            if (videoView.isPlaying()) {
                videoView.pause();
            }
            // Starting a template uses currentIndex, the unwrapped scroll position, not
            // currentModule, so the template centred in the list is the one recorded.
            MediaGroupInfo story = storyList.get(currentIndex);
            initVideoList(story);
            CameraStoryCallback callback = ((CameraStoryCallback) onViewClick);
            CameraViewController controller = callback.controller;
            controller.magicIndicator.setVisibility(View.INVISIBLE);
            controller.storyLeftMenuView.show();

            if (controller.shootListener != null) {
                controller.shootListener.onFilterSelected(story);
            }
        } else if (view.getId() == R.id.iv_play_sound) {
            // The new setting is saved at once with commit, and the demo is reloaded so the
            // prepared listener applies the new volume.
            isPlaySound = !isPlaySound;
            refreshPlaySound(isPlaySound);
            PrefsHelper.getInstance(mContext);
            PrefsHelper.editor.putBoolean("SmartShootVolumeKey", isPlaySound);
            PrefsHelper.editor.commit();
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            playerVideoView(currentModule);
        } else if (view.getId() == R.id.tv_again) {
            // 重新录制
            again();
        } else if (view.getId() == R.id.tv_next) {
            // 选择下个视频录制
            goNext();
        } else if (view.getId() == R.id.tv_go_preview) {
            // 开始预览
            closePreviewVideo();
            // The preview button only appears once every segment is recorded, so this hands the
            // finished set over to the shoot listener.
            CameraViewController controller = ((CameraStoryCallback) onViewClick).controller;
            if (controller.shootListener != null) {
                controller.shootListener.onRecordStart();
            }
        }

    }

    private void refreshPlaySound(boolean on) {
        if (on) {
            iv_play_sound.setImageResource(R.mipmap.ic_volume_high);
        } else {
            iv_play_sound.setImageResource(R.mipmap.ic_volume_mute);
        }
    }


    /**
     * Retakes the selected segment: it returns the camera controls and tells the shoot listener
     * which segment index is being recorded again.
     */
    private void again() {
        closePreviewVideo();
        // Clears the flag, deletes the clip file and drops its path before the segment is recorded anew.
        VideoSegment segment = videoSegments.get(this.videoChildIndex);
        segment.recorded = false;
        if (segment.path != null) {
            File videoFile = new File(segment.path);
            if (videoFile.exists()) {
                videoFile.delete();
            }
            segment.path = null;
        }
        updateVideoListState();

        CameraViewController controller = ((CameraStoryCallback) onViewClick).controller;
        controller.rightPreviewLayout.setVisibility(View.VISIBLE);
        controller.storyLeftMenuView.setVisibility(View.VISIBLE);
        controller.recordLayout.setVisibility(View.VISIBLE);
        if (controller.shootListener != null) {
            controller.shootListener.onLevelChanged(videoChildIndex);
        }
    }

    /**
     * Moves to the first unrecorded segment in list order by tapping its button in code. When
     * every segment is recorded no button is tapped, but the recording controls are still shown.
     */
    private void goNext() {
        closePreviewVideo();

        VideoSegment itemData = null;
        for (VideoSegment videoListItem : videoSegments) {
            if (videoListItem.recorded) {

            } else {
                itemData = videoListItem;
                break;
            }
        }
        if (itemData != null) {
            int index = videoSegments.indexOf(itemData);
            buttonList.get(index).performClick();
        }

        CameraViewController controller = ((CameraStoryCallback) onViewClick).controller;
        controller.rightPreviewLayout.setVisibility(View.VISIBLE);
        controller.storyLeftMenuView.setVisibility(View.VISIBLE);
        controller.recordLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears every recorded segment and deletes its clip file. Because the list is shared, this
     * resets recordings for all templates.
     */
    private void restVideoList() {
        if (videoSegments != null) {
            for (VideoSegment videoListItem : videoSegments) {
                if (videoListItem.recorded) {
                    // 删除录制的视频
                    videoListItem.recorded = false;
                    File videoFile = new File(videoListItem.path);
                    if (videoFile.exists()) {
                        videoFile.delete();
                    }
                    videoListItem.path = null;
                }
            }
        }
    }

    /**
     * Leaves story mode completely. It first discards recordings, then hides the segment list and
     * preview, stops the demo and hands control back to the camera in video recording mode.
     */
    public void back() {
        restVideoList();

        ll_video_list.setVisibility(View.GONE);

        closePreviewVideo();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.setVisibility(View.GONE);
        CameraViewController controller = ((CameraStoryCallback) onViewClick).controller;
        controller.dismissStoryViews();
        controller.magicIndicator.setVisibility(View.VISIBLE);
        controller.setShootHidden(false);
        controller.updateModeForShoot(CaptureMode.RecordVideo);
    }

    /**
     * Does nothing while already visible. Otherwise it hides the camera's own chrome and replays
     * the current template, but only when the music assets are already on disk. When onViewClick
     * is null the cast still succeeds and the controller block is skipped.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        setVisibility(View.VISIBLE);
        CameraStoryCallback callback = ((CameraStoryCallback) onViewClick);
        if (onViewClick != null) {
            CameraViewController controller = callback.controller;
            controller.storyLeftMenuView.dismiss();
            controller.magicIndicator.setVisibility(View.INVISIBLE);
            controller.setShootHidden(true);
        }
        if (initMusic()) {
            selectIndex(currentIndex);
        }
        initSticker();
    }

    /**
     * Acts only while visible, so calling it twice, as the close path may, causes no second
     * teardown.
     */
    public void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            closePreviewVideo();
            setVisibility(View.GONE);

            if (onViewClick != null) {
                CameraViewController controller = ((CameraStoryCallback) onViewClick).controller;
                controller.storyLeftMenuView.dismiss();
                controller.magicIndicator.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Switches the overlay between segment-recording mode (true) and template-picker mode (false).
     * In recording mode the picker and close button are hidden, the background becomes transparent
     * so the camera shows through, and the battery and left preview are hidden. Picker mode
     * restores them, replays the current template if its music is present, and discards any
     * recorded segments.
     */
    public void updateModelUI(boolean video) {
        tv_again.setVisibility(View.GONE);
        tv_next.setVisibility(View.GONE);
        tv_go_preview.setVisibility(View.GONE);
        if (video) {

            rl_close.setVisibility(View.GONE);
            rl_main.setVisibility(View.GONE);
            ll_ScrollView.setVisibility(View.GONE);
            ll_video_list.setVisibility(View.VISIBLE);
            rl_root.setBackgroundColor(getResources().getColor(R.color.transparent));

        } else {

            rl_close.setVisibility(View.VISIBLE);
            rl_main.setVisibility(View.VISIBLE);
            ll_ScrollView.setVisibility(View.VISIBLE);
            ll_video_list.setVisibility(View.GONE);
            rl_root.setBackgroundColor(getResources().getColor(R.color.dialog_bg_black));

            if (initMusic()) {
                selectIndex(currentIndex);
            }
            restVideoList();
        }

        CameraStoryCallback callback = ((CameraStoryCallback) onViewClick);
        CameraViewController controller = callback.controller;

        if (video) {
            if (controller.batteryLayout != null) {
                controller.batteryLayout.setVisibility(View.GONE);
            }
            controller.leftPreviewLayout.setVisibility(View.INVISIBLE);
        } else {
            if (controller.batteryLayout != null) {
                controller.batteryLayout.setVisibility(View.VISIBLE);
            }
            controller.leftPreviewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both asset folders sit under the app's private files directory. The returned paths end in a
     * slash, so file names can be added straight on, as the music paths in initView do.
     */
    private String getMusicFilesDir() {
        String filesDir = getContext().getFilesDir().getPath() + "/story/music/";
        return filesDir;
    }

    private String getStickerFilesDir() {
        String filesDir = getContext().getFilesDir().getPath() + "/story/sticker/";
        return filesDir;
    }

    /**
     * Uses one known music file as a marker for whether the music zip has been unpacked. When it
     * is missing and no unpack is marked as running, a background thread is started and false is
     * returned, so callers skip replaying the template for now. In every other case true is
     * returned.
     */
    public boolean initMusic() {
        File file = new File(getMusicFilesDir(), "休闲时光美好生活.mp3");
        if (!file.exists() && !isInitMusic) {
            Thread thread = new Thread(new DeferredAction(this, 25));
            thread.start();
            return false;
        }
        return true;
    }

    /**
     * Uses the same marker-file check for sticker assets. Its result is ignored by show, which
     * calls it only to start the background thread when needed.
     */
    public boolean initSticker() {
        File file = new File(getStickerFilesDir(), "ic_launcher.png");
        if (!file.exists() && !isInitSticker) {
            Thread thread = new Thread(new DispatchRunnable7(this, 15));
            thread.start();
            return false;
        }
        return true;
    }

    public boolean isShowVideoListView() {
        return ll_video_list.getVisibility() == View.VISIBLE;
    }

    public void closePreviewVideo() {

        rl_root.setBackgroundColor(getResources().getColor(R.color.transparent));
        layout_preview_video.setVisibility(View.GONE);
        tv_again.setVisibility(View.GONE);
        tv_next.setVisibility(View.GONE);
        tv_go_preview.setVisibility(View.GONE);
        // Hides the preview and its buttons and releases the preview player.
        layout_preview_video.releaseMediaPlayer();
    }

    /**
     * Plays a recorded segment over a dark background. The preview button replaces next only when
     * every segment is recorded. For example, with segments recorded, recorded, not recorded, the
     * loop stops at the third and shows next. With an empty segment list the flag stays false and
     * next is shown.
     */
    public void showPreviewVideo(String previewVideoUrl, boolean isPortraitScreen) {

        rl_root.setBackgroundColor(getResources().getColor(R.color.dialog_bg_black));

        layout_preview_video.setVisibility(View.VISIBLE);
        tv_again.setVisibility(View.VISIBLE);
        tv_next.setVisibility(View.VISIBLE);
        layout_preview_video.playerVideoView(previewVideoUrl, isPortraitScreen);

        boolean finish = false;
        for (VideoSegment videoListItem : videoSegments) {
            if (videoListItem.recorded) {
                finish = true;
            } else {
                finish = false;
                break;
            }
        }

        if (finish) {
            tv_next.setVisibility(View.GONE);
            tv_go_preview.setVisibility(View.VISIBLE);
        } else {
            tv_next.setVisibility(View.VISIBLE);
            tv_go_preview.setVisibility(View.GONE);
        }
    }


    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void setPortraitScreen(boolean isPortraitScreen) {
        this.isPortraitScreen = isPortraitScreen;
    }

    /**
     * Called when a clip has been recorded: it stores the clip path on the selected segment and
     * marks it done.
     */
    public void recordFinish(String videoPath) {

        VideoSegment segment = this.videoSegments.get(videoChildIndex);
        segment.recorded = true;
        segment.path = videoPath;

        updateVideoListState();

        boolean recordExist = true;
        for (VideoSegment videoListItem : this.videoSegments) {
            if (videoListItem.recorded) {

            } else {
                recordExist = false;
                break;
            }
        }


    }

    public void selectIndex(int selectIndex) {
        playerVideoView(selectIndex);
    }


    /**
     * Runs on a worker thread. It unpacks the bundled music zip into the music folder, marking
     * extraction as running so initMusic does not start a second unpack. It then replays the
     * current template on the UI thread, which requires the view's context to be an Activity.
     */
    public static void runMusicInit(CameraStoryView storyView) {
        storyView.isInitMusic = true;
        FileUtils2.extractAssetZip(storyView.getContext(), "music/music0513.zip", storyView.getMusicFilesDir());
        storyView.isInitMusic = false;
        ((Activity) storyView.mContext).runOnUiThread(() -> {
            // 初始化数据
            storyView.selectIndex(storyView.currentIndex);
        });
    }

    /**
     * Unpacks the bundled sticker zip into the sticker folder, flagging extraction as running so
     * initSticker does not start a second unpack meanwhile. No UI update follows.
     */
    public static void runStickerInit(CameraStoryView controller2) {
        CameraStoryView view = controller2;

        view.isInitSticker = true;
        FileUtils2.extractAssetZip(view.getContext(), "sticker/sticker0905.zip", view.getStickerFilesDir());
        view.isInitSticker = false;
    }
}
