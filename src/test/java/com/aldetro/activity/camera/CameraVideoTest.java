package com.aldetro.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.activity.SmartShootPreviewActivity;
import com.aldetro.activity.StoryPreviewActivity;
import com.aldetro.photo.velronorGimbal.R;

import com.aldetro.photo.base.MyApplication;

import java.io.File;
import java.util.List;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.host.FileMediaRecorder;
import app.host.SurfaceInputCodec;
import app.media.CaptureMode;
import app.media.EditVideoModel;
import app.media.VideoSegment;
import app.media.PlayerHolder;
import com.aldetro.svkit.edit.PlayerDefine;
import com.aldetro.svkit.edit.SvTimeline;
import com.aldetro.svplayer.clip.fragment.ClipFragment;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.preview.EditToolsTest;
import com.aldetro.svplayer.preview.PreviewActivityTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileMediaRecorder.class)
public class CameraVideoTest {
    @Before
    public void setUp() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // the back camera's 1080p profile (MP4, H.264 and AAC)
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 17000000, 30, 1920, 1080, MediaRecorder.AudioEncoder.AAC, 96000, 48000, 2));
        shadowOf((Application) MyApplication.instance).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        CameraScreensTest.closeAll();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String[] files(File folder, String prefix) {
        String[] names = folder.list((dir, name) -> name.startsWith(prefix));
        return names == null ? new String[0] : names;
    }

    @Test
    public void shutterStartsAndStopsAVideoFile() {
        // the screen comes back in the mode it was left in: video
        PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).edit().putString("preference_capture_mode", CaptureMode.RecordVideo.name()).commit();
        CameraActivity screen = CameraScreensTest.open(CameraVelronorActivity.class);
        String location = PreferenceManager.getDefaultSharedPreferences(screen).getString("preference_save_location", null);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), location);
        screen.cameraUi.takeIcon.performClick();
        idle(2000);
        assertTrue(screen.cameraController.session.isRecording());
        // no wireless mic linked: the camera's recorder takes the sound itself (no separate AAC take)
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, shadowOf(screen.cameraController.session.recorder).getAudioSource());
        // the recording shows: the shutter turns to stop and home is disabled, until it stops
        assertEquals(R.mipmap.ic_camera_record_stop, shadowOf(screen.cameraUi.takeIcon.getDrawable()).getCreatedFromResId());
        assertFalse(screen.cameraUi.homeIcon.isEnabled());
        screen.cameraUi.takeIcon.performClick();
        idle(100);
        assertFalse(screen.cameraController.session.isRecording());
        assertEquals(R.mipmap.ic_camera_capture_photo_normal, shadowOf(screen.cameraUi.takeIcon.getDrawable()).getCreatedFromResId());
        assertTrue(screen.cameraUi.homeIcon.isEnabled());
        String[] videos = files(folder, "VID_");
        assertEquals(1, videos.length);
        assertTrue(videos[0], videos[0].endsWith(".mp4"));
        assertEquals(0, files(folder, "IMG_").length);
    }

    @Test
    public void theOtherScreensControlsShowTheRecordingAndComeBackAfterIt() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).edit().putString("preference_capture_mode", CaptureMode.RecordVideo.name()).commit();
        CameraActivity screen = CameraScreensTest.open(CameraNEEWERHubActivity.class);
        View home = screen.findViewById(R.id.iv_home), effects = screen.findViewById(R.id.iv_effect), photo = screen.findViewById(R.id.take_photo_when_video_recording);
        screen.cameraUi.takeIcon.performClick();
        idle(2000);
        // recording: Stop, a photo button for the running video, no Back and no Effects
        assertEquals(R.mipmap.ic_camera_record_stop, shadowOf(screen.cameraUi.takeIcon.getDrawable()).getCreatedFromResId());
        assertEquals(List.of(false, false, true), List.of(home.isShown(), effects.isShown(), photo.isShown()));
        screen.cameraUi.takeIcon.performClick();
        idle(100);
        assertEquals(List.of(true, true, false), List.of(home.isShown(), effects.isShown(), photo.isShown()));
    }

    /** The story's music, where the story panel names it. */
    static final String STORY_MUSIC = "story/music/\u4f11\u95f2\u65f6\u5149\u7f8e\u597d\u751f\u6d3b.mp3";

    /** Story mode as the user takes it, each clip recorded in turn, until the camera screen asks for the story preview. */
    static CameraActivity recordAStory() throws Exception {
        // the story's music: sound the audio engine decodes, as the export mixes it
        new File(MyApplication.instance.getFilesDir(), "story/music").mkdirs();
        File music = EditToolsTest.wav(STORY_MUSIC, 30);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        CameraActivity screen = CameraScreensTest.open(CameraVelronorActivity.class);
        screen.applyShootMode(CaptureMode.VLOG);
        idle(500);
        View story = screen.cameraUi.storyView;
        story.findViewById(R.id.rl_start).performClick();
        List<VideoSegment> clips = screen.faceDetectHelper.segments;
        for (VideoSegment clip : clips) {
            // the shutter records the clip for its length; it goes to the story once the camera is free
            screen.cameraUi.takeIcon.performClick();
            // the clip's size, as the story's clip player reads it from the file
            DataSource file = DataSource.toDataSource(screen, Uri.parse(shadowOf(screen.cameraController.session.recorder).getOutputPath()));
            ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
            ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
            // the clip's video track, as the story's decoders read it (the stand-in recorder encodes nothing)
            MediaFormat track = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
            track.setLong(MediaFormat.KEY_DURATION, clip.duration * 1000L);
            ShadowMediaExtractor.addTrack(file, track, new byte[64]);
            idle(clip.duration + 1000);
            assertTrue(clip.recorded);
            story.findViewById(clip == clips.get(clips.size() - 1) ? R.id.tv_go_preview : R.id.tv_next).performClick();
        }
        idle(1000);
        return screen;
    }

    /** The story preview opened on the composed draft of a story just recorded, playing. */
    static StoryPreviewActivity openStoryPreview() throws Exception {
        CameraActivity screen = recordAStory();
        StoryPreviewActivity opened = Robolectric.buildActivity(StoryPreviewActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getState() == PlayerDefine.STATE_PLAYING);
        return opened;
    }

    @Test
    public void theStoryPreviewsEndBoxUncheckedTakesTheEndClipOffAgain() throws Exception {
        StoryPreviewActivity opened = openStoryPreview();
        int clips = EditVideoModel.getInstance().getAllMedias().size();
        // checked, the one-second end clip follows the story's clips; unchecked, it goes again
        opened.endCheckBox.performClick();
        PreviewActivityTest.waitFor(() -> EditVideoModel.getInstance().getAllMedias().size() == clips + 1);
        opened.endCheckBox.performClick();
        Thread.sleep(500);
        idle(100);
        assertEquals(clips, EditVideoModel.getInstance().getAllMedias().size());
    }

    @Test
    public void theStoryPreviewsStampUncheckedKeepsTheUsersSticker() throws Exception {
        StoryPreviewActivity opened = openStoryPreview();
        // the user's sticker first, picked from the sticker packs and applied; then the stamp checked and unchecked
        EditToolsTest.stickerPack(new File(opened.getExternalCacheDir(), "sticker"));
        opened.findViewById(R.id.fragment_preview_control_tv_sticker).performClick();
        idle(100);
        RecyclerView stickers = opened.findViewById(R.id.fragment_sticker_selector_rv_sticker);
        PreviewActivityTest.waitFor(() -> stickers.getAdapter().getItemCount() == 2);
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        opened.findViewById(R.id.fragment_sticker_selector_iv_apply).performClick();
        SvTimeline timeline = opened.videoFragment.player.timeline;
        int users = timeline.getStickerByIndex(0).getId();
        opened.stampCheckBox.performClick();
        opened.stampCheckBox.performClick();
        assertEquals(users, timeline.getStickerByIndex(0).getId());
        assertNull(timeline.getStickerByIndex(1));
    }

    @Test
    public void theStoryPreviewsEndBoxPutsTheEndClipLastAfterAClipIsDeleted() throws Exception {
        StoryPreviewActivity opened = openStoryPreview();
        // a clip deleted in the clip panel, the panel closed, then the end box checked
        opened.findViewById(R.id.fragment_preview_control_tv_clip).performClick();
        idle(100);
        ClipFragment clip = (ClipFragment) opened.getSupportFragmentManager().findFragmentById(R.id.fl_edit_control);
        PreviewActivityTest.waitFor(() -> clip.videoTracer.getCurIndex() >= 0);
        int clips = EditVideoModel.getInstance().getAllMedias().size();
        clip.getView().findViewById(R.id.tv_delete).performClick();
        assertEquals(clips - 1, EditVideoModel.getInstance().getAllMedias().size());
        opened.onBackPressed();
        opened.endCheckBox.performClick();
        Thread.sleep(500);
        idle(100);
        List<MediaBean> medias = EditVideoModel.getInstance().getAllMedias();
        assertEquals(clips, medias.size());
        assertEquals(1000L, medias.get(clips - 1).getSelectedDurationTime());
    }

    @Test
    @Config(shadows = {SurfaceInputCodec.class, SurfaceInputCodec.Egl.class, SurfaceInputCodec.EglExt.class})
    public void storyModeHandsItsClipsAndMusicToTheStoryPreviewWhichReturnsItsResult() throws Exception {
        SurfaceInputCodec.addEncoders();
        CameraActivity screen = recordAStory();
        List<VideoSegment> clips = screen.faceDetectHelper.segments;
        ShadowActivity.IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(StoryPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(12, preview.requestCode);
        // the preview screen opens on the composed draft: the clips and the story's music
        StoryPreviewActivity opened = Robolectric.buildActivity(StoryPreviewActivity.class, preview.intent).setup().get();
        assertEquals(clips.size(), opened.draft.getVideoItems().size());
        assertEquals(new File(MyApplication.instance.getFilesDir(), STORY_MUSIC).getPath(), opened.draft.getMusicItems().get(0).getFilePath());
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getState() == PlayerDefine.STATE_PLAYING);
        assertEquals(clips.stream().mapToLong(clip -> clip.duration).sum(), PlayerHolder.getPlayerContext().getDuration());
        // "next" exports the story and hands the outcome back to the camera screen: "result" and the file's videoPath
        opened.playbackRightButton.performClick();
        PreviewActivityTest.waitFor(opened::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(opened).getResultCode());
        Intent result = shadowOf(opened).getResultIntent();
        assertTrue(result.getBooleanExtra("result", false));
        assertTrue(new File(result.getStringExtra("videoPath")).length() > 0);
        // handed back to the camera screen, the story's video opens in the smart-shoot preview
        shadowOf(screen).receiveResult(preview.intent, Activity.RESULT_OK, result);
        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertEquals(SmartShootPreviewActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(result.getStringExtra("videoPath"), shown.getStringExtra("videoPath"));
    }
}
