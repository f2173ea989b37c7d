/*
 * Packs thirteen unrelated jobs into one Runnable: run() switches on type (0 to 12) and casts
 * target and argument to the classes that job expects, so a caller must pair each type with
 * matching objects or run() throws ClassCastException. Types 0 and 12 read a gimbal firmware file
 * into three sections, using two different layouts (a length table at the start versus a 32-byte
 * trailer at the end). Types 1 and 7 send bytes through a broadcast helper, 6 fills and shows a
 * dialog, 9 waits on a capture or an output file, and 10 builds a preview Draft and starts an
 * activity. The other types forward target and argument to a static helper. Any type outside 0 to
 * 12 makes run() return without doing anything.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

import com.google.mediapipe.components.CameraHelper;
import com.google.mediapipe.components.CameraXPreviewHelper;
import com.google.mediapipe.components.ExternalTextureConverter;
import com.google.mediapipe.components.FrameProcessor;
import com.velronor.gimbal_lib.activity.UpgradeActivity;
import com.aldetro.activity.AFISettingActivity;
import com.aldetro.activity.GimbalDebugActivity;
import com.aldetro.activity.StoryPreviewActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svkit.basic.entity.FilterEntity;
import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.SvPlayerWindow;
import com.aldetro.svkit.edit.SvTimeline;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.data.EffectsResultEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One Runnable for several background tasks; type picks the task; target and argument are its
 * arguments.
 */
public final class BackgroundTaskRunnable implements Runnable
{
    /**
     * Selects the branch in run(); only values 0 to 12 have a task.
     */
    public final int type;
    
    /**
     * Object the chosen task acts on; its runtime type must match the cast in that case.
     */
    public final Object target;
    
    /**
     * Second input of the task, such as a file path for 0, an output path for 10, an asset name
     * for 12 or a SurfaceTexture for 2 and 3.
     */
    public final Object argument;
    
    public BackgroundTaskRunnable(final int type, final Object target, final Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
    
    @Override
    public final void run() {
        // Starts at 0 on every run; case 10 uses it as the clip index and case 12 as the write
        // position in the third firmware section.
        int index = 0;
        // Only case 0 reads or clears this; it becomes false when the file lacks the four-byte
        // header.
        boolean hasHeader = true;
        switch (this.type) {
            case 0: {
                final String filePath = (String)this.argument;
                final AFISettingActivity activity = ((AFISettingActivity.UpdateCheckListener) this.target).activity;
                try {
                    final FirmwareUpdater controller = activity.protocol;
                    // While any update is in progress (state other than None) this only shows a
                    // toast and neither sends a command nor reads the file.
                    if (controller.state != UpdateState.None) {
                        activity.showToast("\u76ee\u524d\u5904\u4e8e\u5347\u7ea7\u72b6\u6001!");
                    } else {
                        // Holds the updater's monitor so attState and pendingData are written
                        // together: a Debug_RESET command with the single payload byte 0xFF.
                        synchronized (controller) {
                            final byte[] payload = {-1};
                            controller.attState = CommandCode.Debug_RESET;
                            controller.pendingData = payload;
                        }
                        final byte[] firstSection;
                        final byte[] secondSection;
                        final byte[] thirdSection;
                        // Layout read here: an optional 4-byte header, three 4-byte lengths, then
                        // the three sections back to back. Example: with the header and lengths
                        // 100, 200 and 50, the sections start at bytes 16, 116 and 316; without
                        // the header they start at 12, 112 and 312.
                        try (FileInputStream stream = new FileInputStream(new File(filePath))) {
                            final byte[] buffer = new byte[4];
                            stream.read(buffer, 0, 4);
                            // An optional FF CC AA 88 header precedes the three section lengths
                            if ((buffer[0] & 0xff) == 255 && (buffer[1] & 0xff) == 204 && (buffer[2] & 0xff) == 170
                                    && (buffer[3] & 0xff) == 136) {
                                // The first read used up the header, so read again to get the
                                // first length.
                                stream.read(buffer, 0, 4);
                            } else {
                                hasHeader = false;
                            }
                            final int firstLength = ByteUtils.bytesToInt(buffer);
                            stream.read(buffer, 0, 4);
                            final int secondLength = ByteUtils.bytesToInt(buffer);
                            stream.read(buffer, 0, 4);
                            final int thirdLength = ByteUtils.bytesToInt(buffer);
                            firstSection = new byte[firstLength];
                            secondSection = new byte[secondLength];
                            thirdSection = new byte[thirdLength];
                            // A short read throws, and the outer catch only prints it, so no
                            // update starts; try-with-resources still closes the stream.
                            if (stream.read(firstSection, 0, firstLength) != firstLength) {
                                throw new Exception("\u8bfb\u53d6\u6587\u4ef6\u9519\u8bef");
                            }
                            if (stream.read(secondSection, 0, secondLength) != secondLength) {
                                throw new Exception("\u8bfb\u53d6\u6587\u4ef6\u9519\u8bef");
                            }
                            if (stream.read(thirdSection, 0, thirdLength) != thirdLength) {
                                throw new Exception("\u8bfb\u53d6\u6587\u4ef6\u9519\u8bef");
                            }
                        }
                        // Reached only when all three sections were read in full; hasHeader tells
                        // the updater which of the two layouts the file had.
                        activity.protocol.startGimbalUpdate(hasHeader, firstSection, secondSection, thirdSection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                final CameraActivity activity = (CameraActivity)this.target;
                // State 1 starts the gimbal action and state 4 stops it. gimbalActionActive keeps
                // the same command from being sent twice in a row, and states 0, 2, 3 and above 4
                // are ignored.
                final GimbalFollowState followState = (GimbalFollowState)this.argument;
                final int state = followState.state;
                if (state > 0) {
                    if (state == 1) {
                        if (!activity.gimbalActionActive) {
                            activity.gimbalActionActive = true;
                            synchronized (activity.gimbalLock) {
                                // Sending is serialized on gimbalLock; the setting command (1, 11)
                                // is sent on start and (2, 0) on stop, each encoded by
                                // DeviceProtocol before broadcast.
                                activity.bluetoothHelper.broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.buildSettingCommand(1, 11)));
                            }
                            activity.onGimbalActionStarted();
                        }
                    } else if (state == 4 && activity.gimbalActionActive) {
                        activity.gimbalActionActive = false;
                        synchronized (activity.gimbalLock) {
                            activity.bluetoothHelper.broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.buildSettingCommand(2, 0)));
                        }
                        activity.onGimbalActionStopped();
                    }
                }
                return;
            }
            case 2: {
                // Forwards the listener and the new texture to the helper's static method. Cases
                // 3, 4, 5, 8 and 11 follow the same pattern of handing both objects straight on.
                CameraXPreviewHelper.OooO0O0((CameraHelper.OnCameraStartedListener)this.target, (SurfaceTexture)this.argument);
                return;
            }
            case 3: {
                ExternalTextureConverter.RenderThread.OooO0O0((ExternalTextureConverter.RenderThread)this.target,
                        (SurfaceTexture)this.argument);
                return;
            }
            case 4: {
                ((FragmentStrictMode.Policy)this.target).getListener$fragment_release().onViolation((Violation)this.argument);
                return;
            }
            case 5: {
                FrameProcessor.OooO0O0((FrameProcessor.ErrorListener)this.target, (RuntimeException)this.argument);
                return;
            }
            case 6: {
                final GimbalDebugActivity activity = ((GimbalDebugActivity.UiHandler)this.target).activity;
                // The message puts the device type's display name between two string resources,
                // with a line break before each part. It is written into the dialog's tvAlertMsg
                // view before the dialog is shown.
                final AlertDialogBuilder dialog = activity.confirmDialog;
                dialog.message = "\n" + activity.getString(R.string.auto_search_device1)
                        + ((DeviceType)this.argument).getDisplayName2() + "\n"
                        + activity.getString(R.string.auto_search_device2);
                final TextView view = (TextView)dialog.dialogView.findViewById(R.id.tvAlertMsg);
                final String message = dialog.message;
                if (message != null) {
                    view.setText(message);
                } else {
                    view.setVisibility(View.GONE);
                }
                activity.confirmDialog.show();
                return;
            }
            case 7: {
                ((MainVelronorMTActivity)this.target).helper.broadcastData((byte[])this.argument);
                return;
            }
            case 8: {
                PlayerContext.attachWindow((PlayerContext)this.target, (SvPlayerWindow)this.argument);
                return;
            }
            case 9: {
                final CameraSession session = (CameraSession)this.target;
                final String path = (String)this.argument;
                // When CameraConfig.waitForCapture is set, this branch only waits for the running
                // capture and never posts the UI task further down.
                if (CameraConfig.waitForCapture) {
                    final boolean capturing = session.capturer.isCapturing;
                    final long start = System.currentTimeMillis();
                    // Wait for the running capture, cancel it after two seconds
                    while (session.capturer.isCapturing) {
                        try {
                            Thread.sleep(5L);
                            // Polls every 5 ms. For example, a capture still running at 2001 ms is
                            // cancelled and the method returns. An interrupt is only printed and
                            // the loop keeps polling.
                            if (System.currentTimeMillis() - start > 2000L) {
                                session.capturer.cancelCapture();
                                return;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                final File file = new File(path);
                // Otherwise polls every 5 ms until the output file appears; an interrupt restores
                // the thread's interrupt flag and gives up without posting anything.
                while (!file.exists()) {
                    try {
                        Thread.sleep(5L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                try {
                    // Waits a further 1.2 s after the file appears; an interrupt here is only
                    // printed and the task is still posted.
                    Thread.sleep(1200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                final DispatchRunnable7 task = new DispatchRunnable7(session, 29);
                // runOnUiThread hands the follow-up task to the activity's main thread.
                session.activity.runOnUiThread(task);
                return;
            }
            case 10: {
                // Builds a Draft from the recorder's segments and opens StoryPreviewActivity for a
                // result. Nothing happens unless the file named by source.description exists.
                final VideoRecorder composer = (VideoRecorder)this.target;
                final List<VideoSegment> clips = composer.segments;
                // A null segment list gives no items. Otherwise each segment is mapped through
                // CallbackDispatcher2 and collected with blockingGet, so this thread blocks until
                // the mapping is done.
                final List items = clips == null ? new ArrayList<>()
                        : (List)Observable.fromIterable(clips).map(new CallbackDispatcher2(composer, 14)).toList().blockingGet();
                final String musicPath = composer.source.description;
                if (new File(musicPath).exists()) {
                    final ArrayList itemsCopy = new ArrayList<>(items);
                    int outWidth = composer.outputWidth;
                    int outHeight = composer.outputHeight;
                    final Draft draft = new Draft();
                    // A second mapping, through LogFormat(17), turns the items into the draft's
                    // VideoItem list.
                    draft.setVideoItems((List)Observable.fromIterable(itemsCopy).map(new LogFormat(17)).toList().blockingGet());
                    // Starts with an empty effect list, so the sticker added after the loop has a
                    // list even when there is only one clip.
                    draft.setEffectItems(new ArrayList<>());
                    final MusicEffectEntity music = new MusicEffectEntity();
                    if (musicPath != null) {
                        music.setFilePath(musicPath);
                        draft.setMusicItems(Arrays.asList(new MusicEffectEntity[]{music}));
                    }
                    // If either dimension is 0, both are replaced by the defaults; for example,
                    // 1080 x 0 becomes defaultWidth x defaultHeight.
                    if (outWidth == 0 || outHeight == 0) {
                        outWidth = VideoDefaults.defaultWidth;
                        outHeight = VideoDefaults.defaultHeight;
                    }
                    draft.setOutWidth(outWidth);
                    draft.setOutHeight(outHeight);
                    draft.setUgcType(EditVideoModel.getInstance().getUgcType());
                    draft.setRootId(EditVideoModel.getInstance().getRootId());
                    final Activity activity;
                    final Intent intent = new Intent(activity = composer.activity, StoryPreviewActivity.class);
                    int totalDuration = 0;
                    int next;
                    // Sum the clip durations and put a transition between each pair of clips
                    for (; index < draft.getVideoItems().size(); index = next) {
                        totalDuration += draft.getVideoItems().get(index).getDurationTime();
                        // The last clip adds its duration but gets no transition, so n clips give
                        // n-1 transitions. Example: durations 3000, 2000 and 4000 give
                        // totalDuration 9000, GlitchMemories before clip 2 and Sindowslice before
                        // clip 3.
                        if (index == draft.getVideoItems().size() - 1) {
                            break;
                        }
                        List effectItems = draft.getEffectItems();
                        if (effectItems == null) {
                            effectItems = new ArrayList<>();
                        }
                        // A type 3 effect, bound to the following clip by both its reference and
                        // its id.
                        final EffectsEntity transition = new EffectsResultEntity();
                        transition.setType(3);
                        final List<VideoItem> videoItems = draft.getVideoItems();
                        next = index + 1;
                        final VideoItem nextItem = videoItems.get(next);
                        transition.setNextVideo(nextItem);
                        transition.setVideoIdentify(nextItem.getId());
                        // The kind depends on the gap's position: gaps 0 to 3 get fixed kinds, and
                        // every later gap uses InvertedPageCurl.
                        transition.setTransitions(index == 0 ? TransitionType.GlitchMemories
                                : index == 1 ? TransitionType.Sindowslice
                                : index == 2 ? TransitionType.Waterdrop
                                : index == 3 ? TransitionType.StereoViewer : TransitionType.InvertedPageCurl);
                        effectItems.add(transition);
                        new FilterEntity().setPath("");
                        draft.setEffectItems(effectItems);
                    }
                    // A sticker spanning the summed duration is appended after all the
                    // transitions.
                    draft.getEffectItems().add(new EffectsResultEntity(StoryPreviewActivity.createStickerEntity(totalDuration, activity)));
                    // The draft, the output path from argument and the orientation are passed
                    // along; the result returns with request code 12.
                    intent.putExtra("EXTRA_PARAM", (Parcelable)draft);
                    intent.putExtra("outFilePath", (String)this.argument);
                    intent.putExtra("videoOrientation", composer.portrait);
                    activity.startActivityForResult(intent, 12);
                    return;
                }
                return;
            }
            case 11: {
                final SvTimeline timeline = (SvTimeline)this.target;
                SvTimeline.onGlCreated((PlayerContext)this.argument, timeline);
                return;
            }
            case 12: {
                final UpgradeActivity activity = (UpgradeActivity)this.target;
                // The firmware is expected in the app's files directory under the asset name. If
                // it is missing it is copied from assets first, and the rest runs only if the file
                // exists after that.
                activity.firmwarePath = activity.getFilesDir() + "/" + (String)this.argument;
                if (!(activity.firmwareFile = new File(activity.firmwarePath)).exists()) {
                    activity.copyAssetsTo(activity.getApplicationContext(), (String)this.argument, activity.firmwarePath);
                }
                if (activity.firmwareFile.exists()) {
                    activity.firmwarePath = activity.firmwareFile.getAbsolutePath();
                    activity.firmwareFile.getName();
                    activity.firmwareFile.length();
                    final String path = activity.firmwarePath;
                    // Trailer bytes are stored in the activity's dataBuffer, which the decoding
                    // below reads by offset.
                    final byte[] trailer = activity.dataBuffer;
                    Throwable error;
                    final PrintStream out = System.out;
                    out.println("ll/miniGimbal---- file = " + path);
                    try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                        out.println("ll/miniGimbal---- filesize = " + file.length());
                        // The last 32 bytes of the file describe its three sections
                        file.seek(file.length() - 32L);
                        // Fills dataBuffer.length bytes, starting 32 bytes before the end of the
                        // file.
                        for (int pos = 0; pos < trailer.length; pos++) {
                            trailer[pos] = file.readByte();
                        }
                        // Section sizes come from trailer offsets 8, 12 and 16 through
                        // decodeVersionNumber.
                        activity.firmwareSlices1 = activity.decodeVersionNumber(8, trailer);
                        activity.firmwareSlices2 = activity.decodeVersionNumber(12, trailer);
                        activity.firmwareSlices3 = activity.decodeVersionNumber(16, trailer);
                        // size / 1056 is integer division, so ceil has no effect and the count is
                        // the quotient plus one, cast to a byte. For example, 2000 bytes gives 1 +
                        // 1 = 2, and 2112 bytes gives 3.
                        activity.frameCount1 = (byte)(int)(Math.ceil(activity.firmwareSlices1 / 1056) + 1.0);
                        activity.frameCount2 = (byte)(int)(Math.ceil(activity.firmwareSlices2 / 1056) + 1.0);
                        activity.frameCount3 = (byte)(int)(Math.ceil(activity.firmwareSlices3 / 1056) + 1.0);
                        // The trailer bytes from offset 28 are turned into hex, then parsed back
                        // two digits per byte into rawData; for example, "1A2B3C4D" gives {0x1A,
                        // 0x2B, 0x3C, 0x4D}.
                        final String checksumHex = HexUtil.toHexString(28, 4, trailer);
                        final int checksumLength = checksumHex.length() / 2;
                        final byte[] checksum = new byte[checksumLength];
                        for (int pos = 0; pos < checksumLength; pos++) {
                            final int start = pos * 2;
                            checksum[pos] = Integer.valueOf(checksumHex.substring(start, start + 2), 16).byteValue();
                        }
                        activity.rawData = checksum;
                        // The three section arrays are sized here only when the first five trailer
                        // bytes, in hex, match the fixed tag. Otherwise the loops below fill
                        // whatever arrays the activity already holds.
                        if (HexUtil.toHexString(0, 5, trailer).equals("686F68656D")) {
                            activity.firmware1 = new byte[activity.firmwareSlices1];
                            activity.firmware2 = new byte[activity.firmwareSlices2];
                            activity.firmware3 = new byte[activity.firmwareSlices3];
                        }
                        // The sections sit back to back from the start of the file. Section 2
                        // begins at firmwareSlices1 and section 3 at firmwareSlices1 + firmwareSlices2.
                        file.seek(0L);
                        int first = 0;
                        while (true) {
                            final byte[] data = activity.firmware1;
                            if (first >= data.length) {
                                break;
                            }
                            data[first] = file.readByte();
                            first++;
                        }
                        file.seek(activity.firmwareSlices1);
                        int second = 0;
                        while (true) {
                            final byte[] data = activity.firmware2;
                            if (second >= data.length) {
                                break;
                            }
                            data[second] = file.readByte();
                            second++;
                        }
                        file.seek(activity.firmwareSlices1 + activity.firmwareSlices2);
                        while (true) {
                            final byte[] data = activity.firmware3;
                            // index is still 0 here, because only case 10 advances it.
                            if (index >= data.length) {
                                break;
                            }
                            data[index] = file.readByte();
                            index++;
                        }
                        return;
                    } catch (FileNotFoundException e) {
                        error = e;
                    } catch (IOException e) {
                        error = e;
                    }
                    // Open and read failures are only printed, and any fields set before the
                    // failure keep their new values.
                    error.printStackTrace();
                }
                return;
            }
        }
    }
}
