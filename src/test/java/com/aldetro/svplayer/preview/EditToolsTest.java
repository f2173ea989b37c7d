package com.aldetro.svplayer.preview;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcelable;

import com.aldetro.svkit.edit.SvTimelineCaption;
import com.aldetro.svplayer.R;

import java.util.List;
import java.io.File;
import com.aldetro.svkit.edit.SvTimeline;
import com.google.gson.Gson;
import java.io.FileOutputStream;
import android.graphics.Bitmap;
import android.graphics.Color;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Collections;
import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.middle.SvAudioClip;
import com.aldetro.svkit.middle.SvAudioPlayer;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.music.AddMusicActivity;
import com.aldetro.svplayer.music.MusicFragment;
import java.util.Arrays;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import java.util.concurrent.TimeUnit;
import androidx.recyclerview.widget.RecyclerView;
import com.aldetro.svkit.edit.SvVideoClip;
import app.media.EditVideoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.media.PlayerHolder;

/**
 * The preview's edit tools each change the timeline the export draws: a draft's music (and the music tool's
 * picker), a caption typed in the subtitle tool, a filter picked in the filter tool, a sticker picked from the
 * sticker packs; captions and stickers are kept in a saved draft.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EditToolsTest {

    @After
    public void closeTheWindows() {
        PreviewActivityTest.closeWindows();
    }

    @Test
    public void toolsChangeWhatTheExportDraws() throws Exception {
        Draft draft = PreviewActivityTest.draftOf(PreviewActivityTest.clip("a.mp4", 6000));
        File song = wav("song.wav", 2);
        MusicEffectEntity music = new MusicEffectEntity();
        music.setFilePath(song.getPath());
        music.setStartTime(1000);
        music.setSelectedDurationMs(2000);
        draft.setMusicItems(Collections.singletonList(music));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) draft)).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);

        // music: the draft's song is a clip of the timeline's audio, which the export mixes (the engine reads the WAV)
        SvAudioClip songClip = musicClip(song.getPath());
        assertTrue(songClip.isInited());
        assertEquals(2000, songClip.getClipDuration());
        // the music tool's add opens the music picker at the playing position
        activity.findViewById(R.id.fragment_preview_control_tv_music).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_add).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddMusicActivity.class.getName(), picker.getComponent().getClassName());
        Robolectric.buildActivity(AddMusicActivity.class, picker).setup();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        // subtitle
        PreviewActivityTest.addCaption(activity, "Hello");
        List<SvTimelineCaption> captions = PlayerHolder.getPlayerContext().getCurrentTimeline().getAllCaptions();
        assertEquals(1, captions.size());
        assertEquals("Hello", captions.get(0).getStickEntity().getText());
        assertEquals(1, EditVideoModel.getInstance().getAllStickers().size());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        // filter: the second of the app's filters (assets resources/filter/filters.json) on the clip
        pickWarmFilter(activity);
        assertEquals("warm", EditVideoModel.getInstance().getFilterEntity(0).getName());
        SvVideoClip clip = PlayerHolder.getPlayerContext().getCurrentTimeline().getVideoTrack().getClipAtIndex(0);
        PreviewActivityTest.waitFor(() -> clip.getFxCount() == 1);
    }

    @Test
    public void aSavedDraftKeepsItsFiltersImage() throws Exception {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) PreviewActivityTest.draftOf(PreviewActivityTest.clip("a.mp4", 6000)))).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);
        pickWarmFilter(activity);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        File folder = PreviewActivityTest.saveDraft(activity);
        // the filter's image is copied into the draft's filters folder, which the saved draft names
        Draft saved = new Gson().fromJson(new String(Files.readAllBytes(new File(folder, "draft.json").toPath())), Draft.class);
        assertEquals(new File(folder, "filters/warm.png").getPath(), saved.getEffectItems().get(0).getPath());
        assertTrue(new File(folder, "filters/warm.png").length() > 0);
    }

    @Test
    public void aSavedDraftKeepsItsMusicsId() throws Exception {
        Draft draft = PreviewActivityTest.draftOf(PreviewActivityTest.clip("a.mp4", 6000));
        MusicEffectEntity music = new MusicEffectEntity();
        music.setFilePath(wav("song.wav", 2).getPath());
        music.setSelectedDurationMs(2000);
        music.id = "song-1";
        draft.setMusicItems(Collections.singletonList(music));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) draft)).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);
        File folder = PreviewActivityTest.saveDraft(activity);
        Draft saved = new Gson().fromJson(new String(Files.readAllBytes(new File(folder, "draft.json").toPath())), Draft.class);
        assertEquals("song-1", saved.getMusicItems().get(0).id);
    }

    @Test
    public void aSongPastTheVideosEndLeavesTheOtherSongsBar() throws Exception {
        Draft draft = PreviewActivityTest.draftOf(PreviewActivityTest.clip("a.mp4", 6000));
        File song = wav("song.wav", 2);
        MusicEffectEntity late = new MusicEffectEntity();
        late.setFilePath(song.getPath());
        late.setStartTime(7000);
        late.setDurationTime(2000);
        late.setSelectedDurationMs(2000);
        MusicEffectEntity early = new MusicEffectEntity();
        early.setFilePath(song.getPath());
        early.setStartTime(1000);
        early.setDurationTime(2000);
        early.setSelectedDurationMs(2000);
        draft.setMusicItems(Arrays.asList(late, early));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) draft)).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);

        // the music tool: the song that starts after the video gets no bar, the one inside it does
        activity.findViewById(R.id.fragment_preview_control_tv_music).performClick();
        ShadowLooper.idleMainLooper();
        MusicFragment music = (MusicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_edit_control);
        assertEquals(1, music.musicView.getChildCount());
    }

    @Test
    public void aRecordingsVolumeBarSetsItsVolume() throws Exception {
        Draft draft = PreviewActivityTest.draftOf(PreviewActivityTest.clip("a.mp4", 6000));
        File voice = wav("voice.wav", 6);
        MusicEffectEntity recording = new MusicEffectEntity();
        recording.setFilePath(voice.getPath());
        recording.setDurationTime(6000);
        recording.setSelectedDurationMs(6000);
        draft.setRecordItems(Collections.singletonList(recording));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) draft)).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);

        // the music tool: the recording tapped under the playhead, then the volume panel's lower bar moved to 30
        activity.findViewById(R.id.fragment_preview_control_tv_music).performClick();
        ShadowLooper.idleMainLooper();
        MusicFragment music = (MusicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_edit_control);
        tap(music.recordTrackingView, music.recordTrackingView.getWidth() / 2f);
        activity.findViewById(R.id.tv_volume).performClick();
        ShadowLooper.idleMainLooper();
        SeekBar bar = music.musicSeekBar;
        tap(bar, bar.getPaddingLeft() + 0.3f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()));
        assertEquals(30, bar.getProgress());

        SvAudioClip clip = musicClip(voice.getPath());
        ShadowLooper.idleMainLooper();
        assertEquals(1f, clip.getSpeed(), 0f);
        Method left = SvAudioClip.class.getDeclaredMethod("getLeftVolume", long.class);
        left.setAccessible(true);
        Field addr = SvAudioClip.class.getDeclaredField("mAddr");
        addr.setAccessible(true);
        assertEquals(0.3f, (Float) left.invoke(clip, addr.get(clip)), 0.001f);
    }

    private static void tap(View view, float x) {
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void pickWarmFilter(PreviewActivity activity) {
        activity.findViewById(R.id.fragment_preview_control_tv_filter).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView filters = activity.findViewById(R.id.fragment_filter_rv_filters);
        filters.scrollToPosition(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    @Test
    public void anAppliedStickerAndACaptionSurviveSaveAndReopen() throws Exception {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) PreviewActivityTest.draftOf(PreviewActivityTest.clip("a.mp4", 6000)))).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);
        PreviewActivityTest.addCaption(activity, "Hello");
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        // a sticker pack where the app keeps them (cache/sticker, index.json): the second sticker picked and applied
        stickerPack(new File(activity.getExternalCacheDir(), "sticker"));
        activity.findViewById(R.id.fragment_preview_control_tv_sticker).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView stickers = activity.findViewById(R.id.fragment_sticker_selector_rv_sticker);
        PreviewActivityTest.waitFor(() -> stickers.getAdapter().getItemCount() == 2);
        stickers.scrollToPosition(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        stickers.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.fragment_sticker_selector_iv_apply).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PlayerHolder.getPlayerContext().getCurrentTimeline().getStickerByIndex(0) != null);
        activity.findViewById(R.id.fragment_sticker_editor_iv_back).performClick();
        ShadowLooper.idleMainLooper();

        File folder = PreviewActivityTest.saveDraft(activity);
        Draft saved = new Gson().fromJson(new String(Files.readAllBytes(new File(folder, "draft.json").toPath())), Draft.class);
        PreviewActivityTest.addTrack(saved.getVideoItems().get(0).getFilePath(), 6000);
        activity.finish();

        // reopened, the draft's caption and sticker (its image copied into the draft) are on the timeline again
        Robolectric.buildActivity(PreviewActivity.class, new Intent().putExtra("EXTRA_PARAM", (Parcelable) saved)).setup();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);
        SvTimeline timeline = PlayerHolder.getPlayerContext().getCurrentTimeline();
        assertEquals("Hello", timeline.getAllCaptions().get(0).getStickEntity().getText());
        assertTrue(timeline.getStickerByIndex(0) != null);
        assertEquals(new File(folder, "stickers/cat/0.png").getPath(), EditVideoModel.getInstance().getAllStickers().get(1).getStickers().get(0));
    }

    private static SvAudioClip musicClip(String path) {
        SvAudioPlayer audio = PlayerHolder.getPlayerContext().getCurrentTimeline().getAudioPlayer();
        for (int i = 0; audio.getExistAudioTrack(i) != null; i++) {
            SvAudioClip clip = audio.getExistAudioTrack(i).getClipByIndex(0);
            if (clip != null && path.equals(clip.getFilePath())) return clip;
        }
        throw new AssertionError("no audio clip of " + path);
    }

    public static void stickerPack(File dir) throws Exception {
        Files.createDirectories(dir.toPath());
        Files.write(new File(dir, "index.json").toPath(), "[{\"folder\":\"dog\"},{\"folder\":\"cat\"}]".getBytes());
        for (String name : new String[]{"dog", "cat"}) {
            File folder = new File(dir, name);
            folder.mkdirs();
            Files.write(new File(folder, "sticker.json").toPath(), ("{\"name\":\"" + name + "\",\"stickerId\":\"" + name
                    + "\",\"stickerFps\":\"10\",\"stickers\":[\"0.png\"]}").getBytes());
            Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(new File(folder, "0.png"))) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** A mono 16-bit 44.1 kHz WAV of silence, as the music picker would hand over. */
    public static File wav(String name, int seconds) throws Exception {
        int bytes = 44100 * 2 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(44100).putInt(44100 * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), b.array());
        return file;
    }
}
