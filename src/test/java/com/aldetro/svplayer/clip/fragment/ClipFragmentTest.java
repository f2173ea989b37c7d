package com.aldetro.svplayer.clip.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.clip.adapter.MultiFrameAdapter;
import com.aldetro.svplayer.clip.dialog.AddVideoDialog;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.common.view.RulerView;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.gallery.image.matisse.ui.MatisseActivity;
import com.aldetro.svplayer.preview.PreviewActivity;
import com.aldetro.svplayer.preview.PreviewActivityTest;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.host.StandInMediaStore;
import app.media.EditVideoModel;
import app.media.PlayerHolder;
import app.media.TransitionType;

/**
 * The clip tool of the editor's preview: split at the playing position, a transition between clips, a clip's speed,
 * the length rule the export checks (5 s to 15 min), and a video picked from the "+" between clips. A tall screen, so the clip panel's timeline gets laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ClipFragmentTest {

    @After
    public void closeTheWindows() {
        PreviewActivityTest.closeWindows();
    }

    @Test
    public void splitTransitionSpeedAndTheLengthRule() throws Exception {
        Draft draft = new Draft();
        draft.setVideoItems(Arrays.asList(PreviewActivityTest.clip("a.mp4", 4000), PreviewActivityTest.clip("b.mp4", 3000)));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) draft)).setup().get();
        activity.findViewById(R.id.fragment_preview_control_tv_clip).performClick();
        ShadowLooper.idleMainLooper();
        ClipFragment clip = (ClipFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_edit_control);
        PreviewActivityTest.waitFor(() -> clip.timeText.getText().toString().startsWith("00:02"));

        // split where it plays (in its third second, as the player runs on): the first clip becomes two
        clip.getView().findViewById(R.id.tv_split).performClick();
        List<MediaBean> medias = EditVideoModel.getInstance().getAllMedias();
        assertEquals(3, medias.size());
        long at = medias.get(0).getSelectedDurationTime();
        assertTrue(at >= 2000 && at < 3000);
        assertEquals(4000 - at, medias.get(1).getSelectedDurationTime());
        assertEquals(at, medias.get(1).getSelectedStartTime());
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 7000);

        // a transition at the first join
        clip.getView().findViewById(R.id.tv_transition_1).performClick();
        assertEquals(TransitionType.FadeBlack, EditVideoModel.getInstance().getAllTransitionEntities().get(0).getTransitions());

        // the speed ruler dragged to its right end: the chosen clip plays at the top speed, the timeline is shorter
        clip.getView().findViewById(R.id.tv_speed).performClick();
        RulerView ruler = clip.speedRuler;
        drag(ruler, ruler.getWidth() / 2f, ruler.getWidth() - 21 * ruler.getResources().getDisplayMetrics().density);
        float top = ruler.getCurrentSpeed();
        assertEquals(top, EditVideoModel.getInstance().getAllMedias().get(clip.videoTracer.getCurIndex()).getSpeed(), 0f);
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() < 7000);

        // the export refuses a video under 5 s
        Draft shortDraft = PreviewActivityTest.draftOf(PreviewActivityTest.clip("c.mp4", 3000));
        activity.finish();
        PreviewActivity shortOne = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) shortDraft)).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 3000);
        shortOne.nextTextView.performClick();
        assertEquals("视频不能短于5秒", PreviewActivityTest.toastText());
    }

    @Test
    public void aTapOnTheAdderAddsAPickedClip() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = StandInMediaStore.install().addVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "VID_3.mp4", 2000, 5000);
        // the editor plays a fast-start copy, which it makes beside a file that isn't
        File copy = new File(video.getParent(), "VID_3_faststart.mp4");
        PreviewActivityTest.addTrack(copy.getPath(), 5000);
        PreviewActivity activity = PreviewActivityTest.openClipToolOnTwoClips();
        ClipFragment clip = (ClipFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_edit_control);
        AddVideoDialog dialog = tapTheAdderAtTheJoin(clip);
        assertEquals(1, dialog.index);

        // add video: the picker opens; the video ticked and next comes back to the timeline at the join
        dialog.getDialog().findViewById(R.id.bt_add_video_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        PreviewActivityTest.waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("MediaSelectionFragment") != null);
        RecyclerView grid = (RecyclerView) picker.getSupportFragmentManager().findFragmentByTag("MediaSelectionFragment").getView();
        PreviewActivityTest.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        ((ViewGroup) grid.findViewHolderForAdapterPosition(0).itemView).getChildAt(1).performClick();
        picker.nextButton.performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        PreviewActivityTest.waitFor(() -> EditVideoModel.getInstance().getAllMedias().size() == 3);
        assertEquals(copy.getPath(), EditVideoModel.getInstance().getAllMedias().get(1).getFilePath());
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 12000);
    }

    @Test
    public void aWhiteClipWhoseImageCannotBeWrittenGetsNoFile() throws Exception {
        PreviewActivity activity = PreviewActivityTest.openClipToolOnTwoClips();
        ClipFragment clip = (ClipFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_edit_control);
        // a folder holds the white image's name in the cache, so the image can't be written there
        new File(activity.getCacheDir(), "generate_white_1.jpg").mkdirs();
        tapTheAdderAtTheJoin(clip).getDialog().findViewById(R.id.bt_add_white_transition).performClick();
        PreviewActivityTest.waitFor(() -> EditVideoModel.getInstance().getAllMedias().size() == 3);
        // the clip is added with no file, not with the cache's path of the image that wasn't written
        assertFalse(EditVideoModel.getInstance().getAllMedias().get(1).getFilePath().startsWith(activity.getCacheDir().getPath()));
    }

    /** A finger taps the "+" at the join of the two clips; the dialog it opens. */
    private static AddVideoDialog tapTheAdderAtTheJoin(ClipFragment clip) {
        RecyclerView bar = clip.videoTracer.findViewById(R.id.rv_bar);
        MultiFrameAdapter frames = (MultiFrameAdapter) bar.getAdapter();
        View join = null;
        for (int i = 0; i < bar.getChildCount() && join == null; i++) {
            int at = bar.getChildAdapterPosition(bar.getChildAt(i));
            if (at > 0 && frames.getItem(at).getIndex() == 1 && frames.getItem(at - 1).getIndex() == 0) join = bar.getChildAt(i);
        }
        float y = join.getTop() + join.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, join.getLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, join.getLeft(), y, 0));
        ShadowLooper.idleMainLooper();
        return (AddVideoDialog) clip.getChildFragmentManager().findFragmentByTag(AddVideoDialog.class.getName());
    }

    /** A finger along the ruler's line; the ruler takes its mark from what it last drew. */
    private static void drag(RulerView ruler, float fromX, float toX) {
        float y = ruler.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        ruler.draw(new Canvas(Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888)));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
