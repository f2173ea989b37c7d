/*
 * Runs one of several unrelated camera, Bluetooth, media and firmware jobs chosen by kind, casting
 * first and second to whatever types that case needs, so a wrong pairing throws ClassCastException
 * from run. Kinds 0 and 1 react to a connection status event and to scan results; kind 2 muxes a
 * recorded video with a separate audio file into one MP4 and reports the outcome on the UI thread.
 * Kinds 5 and 9 show a rotated toast under a class lock, while 6, 7, 8 and 10 forward their two
 * arguments to another object. Every other kind loads a firmware file and splits it into three
 * parts held in UpgradeActivity's static fields.
 */
package app.media;


import com.clj.fastble.data.BleDevice;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.velronor.VelronorBaseActivity;
import com.velronor.miniGimbal.UpgradeActivity;
import com.aldetro.activity.SettingActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.SvTimeline;
import com.aldetro.svkit.edit.SvTimelineSubtitle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * 按 kind 分派执行的任务，first 和 second 为对应任务的参数。
 */
public final class TaskRunnable implements Runnable
{
    /**
     * Values other than 0 to 2 and 5 to 10, including 3 and 4, fall through to the
     * firmware-loading default.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * Nothing is checked here; argument types are only tested by the casts in run.
     */
    public TaskRunnable(int kind, Object first, Object second) { this.kind = kind; this.first = first; this.second = second; }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CameraActivity cameraActivity = (CameraActivity) first;
                cameraActivity.loadingDialog.dismiss();
                cameraActivity.bluetoothDialog.dismiss();
                // Both dialogs are dismissed in every case; only when the event's retry flag is
                // false is the overlay button set up and CameraRunnable kind 1 posted after 500
                // ms.
                if (!((StatusEvent) second).retry) {
                    cameraActivity.setupOverlayButton();
                    cameraActivity.uiHandler.postDelayed(new CameraRunnable(cameraActivity, 1), 500L);
                }
                break;
            }
            case 1: {
                CameraActivity cameraActivity = (CameraActivity) first;
                List<?> scanResults = (List<?>) second;
                // A null or empty list is handled as no results; with results,
                // CameraActionRunnable2 kind 2 runs on the UI thread only while connectState is 0.
                if (scanResults != null && scanResults.size() != 0) {
                    if (scanResults.size() > 0 &&
                            AppConfig.getInstance().connectState == 0) {
                        cameraActivity.runOnUiThread(new CameraActionRunnable2(cameraActivity, 2));
                    }
                } else if (!cameraActivity.bleConnected && AppConfig.getInstance().emptyScanCount > 2){
                    // Setting bleConnected here makes later empty scans skip this branch, so the
                    // open-gimbal toast shows at most once, and only after emptyScanCount exceeds
                    // 2.
                    cameraActivity.bleConnected = true;
                    cameraActivity.orientationHelper2.showToastRes(R.string.openGimbalTip, 1);
                }
                break;
            }
            case 2: {
                CameraVelronorActivity cameraVelronorActivity = (CameraVelronorActivity) first;
                // second is the output path, while the video and audio inputs come from the paths
                // the activity recorded.
                String audioVideoOutputFile = (String) second;
                String videoFile = cameraVelronorActivity.recordedVideoPath;
                String audioFile = cameraVelronorActivity.recordedAudioPath;
                // Stays false unless every step up to writing the file completes; the result is
                // reported either way.
                boolean finalSuccess = false;
                try {
                    // 毫秒
                    long current = System.currentTimeMillis();
                    Movie video = MovieCreator.build(videoFile);
                    Movie fianlMovie = new Movie();
                    int videoDuration = 0;
                    for (Track t :
                            video.getTracks()) {
                        // Only tracks whose handler is "vide" are kept, so any audio inside the
                        // video file is dropped; videoDuration comes from the last such track in
                        // whole seconds rounded up, e.g. 90500 units at timescale 30000 give 4.
                        if ("vide".equals(t.getHandler())) {
                            fianlMovie.addTrack(t);
                            videoDuration = (int) Math.ceil((double)t.getDuration() / t.getTrackMetaData().getTimescale());
                        }
                    }
                    System.out.println("videoDuration:" + videoDuration);

                    AACTrackImpl audio = new AACTrackImpl(new FileDataSourceImpl(audioFile));
                    // The AAC duration is also rounded up to whole seconds, so the comparison
                    // below works at one-second resolution.
                    int audioDuration = (int) Math.ceil((double)audio.getDuration() / audio.getTrackMetaData().getTimescale());
                    System.out.println("audioDuration:" + audioDuration);
                    // Shorter audio is repeated: a 10 s video and 4 s audio give clip 2.5, so two
                    // full copies plus a third cropped to half the samples.
                    if (audioDuration < videoDuration) {
                        double clip = (double)videoDuration / audioDuration;
                        int audioLoopCnt = (int)Math.floor(clip);
                        double partialLoop = clip - audioLoopCnt;
                        Track[] copys = new Track[audioLoopCnt + 1];
                        for (int i = 0; i < audioLoopCnt; i++) {
                            copys[i] = audio;
                        }
                        // use loop to concatenate audio
                        int remains = (int) (audio.getSamples().size() * partialLoop);
                        // The last slot always holds a crop, one of zero samples when the ratio is
                        // a whole number.
                        copys[audioLoopCnt] = new CroppedTrack(audio, 0, remains);

                        AppendTrack loopCombinedAudio = new AppendTrack(copys);
                        fianlMovie.addTrack(loopCombinedAudio);
                    } else if (audioDuration > videoDuration) {
                        // Don't use complicate crop which just crop by timestamp
                        // crop audioSamples in proportion to the video length
                        int audioSampleCnt = (int)(audio.getSamples().size() * ((double)(videoDuration) / audioDuration));
                        // Longer audio keeps the leading share of samples matching the duration
                        // ratio, e.g. 10 s video and 12 s audio with 1200 samples keep the first
                        // 1000.
                        CroppedTrack croppedAudio = new CroppedTrack(audio, 0, audioSampleCnt);
                        fianlMovie.addTrack(croppedAudio);
                    } else {
                        // Durations equal after rounding use the audio track unchanged.
                        fianlMovie.addTrack(audio);
                    }

                    // The MP4 box tree is built in memory, then written through the file's
                    // channel; try-with-resources closes the file even when writing throws.
                    Container out = new DefaultMp4Builder().build(fianlMovie);

                    File f = new File(audioVideoOutputFile);
                    try (RandomAccessFile randomAccessFile = new RandomAccessFile(f, "rw")) {
                        FileChannel fileChannel = randomAccessFile.getChannel();

                        out.writeContainer(fileChannel);
                    }

                    long now = System.currentTimeMillis();

                    finalSuccess = true;
                } catch (IOException e) {
                    // Failures are only printed, leaving finalSuccess false.
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Runs after success and failure alike, handing the flag and the output path to
                // the UI thread.
                cameraVelronorActivity.runOnUiThread(new ConvertResultRunnable(cameraVelronorActivity, finalSuccess, audioVideoOutputFile));
                break;
            }
            // Kinds 3 and 4 were androidx's own lambdas (lifecycle's DispatchQueue, FragmentStrictMode);
            // the library runs its own.

            case 5: {
                int index = VelronorBaseActivity.baseFlag;
                VelronorBaseActivity velronorBaseActivity = (VelronorBaseActivity) first;
                String tip2 = (String) second;
                // Locking on the DeviceProtocol class serializes this toast with case 9 and with
                // any other code holding the same lock.
                synchronized (DeviceProtocol.class) {
                    DeviceProtocol.showRotatedToast(velronorBaseActivity, tip2);
                }
                break;
            }

            case 6:
                ((MainVelronorMTActivity)this.first).helper.broadcastData((byte[]) second);
                break;

            case 7:
                ((AppConfig) this.first).connectOta((BleDevice) this.second);
                break;

            case 8: 
                PlayerContext.unBindLambda((PlayerContext) this.first, (SvTimeline) this.second);
                break;

            case 9:{
                int index = SettingActivity.DEFAULT_FLAG;
                SettingActivity settingActivity = (SettingActivity) first;
                String tip = (String) second;
                synchronized (DeviceProtocol.class) {
                    DeviceProtocol.showRotatedToast(settingActivity, tip);
                }
                break;
            }

            case 10: 
                SvTimelineSubtitle.applySubTitleUpdate((SvTimelineSubtitle) this.first, (SubTitleEntity) this.second);
                // Returning here has the same effect as break, since nothing follows the switch.
                return;
            default: {
                // first must be an UpgradeActivity and second a firmware file name, resolved
                // against the activity's files directory.
                UpgradeActivity upgradeActivity = (UpgradeActivity) first;
                String filename = (String) second;
                UpgradeActivity.firmwareName = upgradeActivity.selfActivity.getFilesDir() + "/" + filename;
                UpgradeActivity.firmwareFile = new File(UpgradeActivity.firmwareName);
                // If the firmware is not yet in the files directory, it is first copied there
                // under the same name.
                if (!UpgradeActivity.firmwareFile.exists()) {
                    upgradeActivity.copyAssetsRecursive(upgradeActivity.getApplicationContext(), filename, UpgradeActivity.firmwareName);
                }
                UpgradeActivity.firmwareName = UpgradeActivity.firmwareFile.getAbsolutePath();
                UpgradeActivity.firmwareFile.getName();
                UpgradeActivity.firmwareFile.length();

                File file = new File(UpgradeActivity.firmwareName);
                System.out.println("ll/UpgradeActivity-- file = " + file);
                try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
                    System.out.println("ll/UpgradeActivity-- filesize = " + randomAccessFile.length());
                    // 文件末尾32字节为头信息：各段长度、版本号和标识
                    randomAccessFile.seek(randomAccessFile.length() - 32);
                    // The 32-byte trailer is copied into the shared sessionKeyBuffer, from which
                    // the fields below are read.
                    for (int i = 0; i < 32; i++) {
                        UpgradeActivity.sessionKeyBuffer[i] = randomAccessFile.readByte();
                    }
                    // The three part lengths come from trailer offsets 8, 12 and 16 and also
                    // decide how the file is split further down.
                    UpgradeActivity.spareInt1 = upgradeActivity.readInt(8, UpgradeActivity.sessionKeyBuffer);
                    UpgradeActivity.spareInt2 = upgradeActivity.readInt(12, UpgradeActivity.sessionKeyBuffer);
                    UpgradeActivity.spareInt3 = upgradeActivity.readInt(16, UpgradeActivity.sessionKeyBuffer);

                    // Whole 1056-byte frames plus one: UpgradeActivity sends length % 1056 bytes
                    // in the last frame, which is empty when the length divides evenly.
                    UpgradeActivity.frameCount1 = (byte) (Math.ceil(UpgradeActivity.spareInt1 / 1056) + 1);
                    // The division is integer, so ceil changes nothing: 2112 gives 2 + 1 = 3, and
                    // 2113 also gives 3.
                    UpgradeActivity.frameCount2 = (byte) (Math.ceil(UpgradeActivity.spareInt2 / 1056) + 1);
                    UpgradeActivity.frameCount3 = (byte) (Math.ceil(UpgradeActivity.spareInt3 / 1056) + 1);

                    // The hex text of trailer bytes 28 to 31 is parsed as a decimal number for
                    // spareCount, and the same text is turned back into bytes for responseBuffer
                    // below.
                    upgradeActivity.spareCount = Integer.parseInt(HexUtil.toHexString(28, 4, UpgradeActivity.sessionKeyBuffer));
                    System.out.println("ll/UpgradeActivity--firmwareVersion:" + upgradeActivity.spareCount);
                    String versionHex = HexUtil.toHexString(28, 4, UpgradeActivity.sessionKeyBuffer);
                    int byteCount = versionHex.length() / 2;
                    byte[] versionBytes = new byte[byteCount];
                    for (int i = 0; i < byteCount; i++) {
                        int pos = i * 2;
                        // Each two-character pair becomes one byte, e.g. "0A" becomes 10.
                        versionBytes[i] = Integer.valueOf(versionHex.substring(pos, pos + 2), 16).byteValue();
                    }
                    UpgradeActivity.responseBuffer = versionBytes;
                    // The part buffers are sized and the update button enabled only when trailer
                    // bytes 0 to 4 match the fixed marker text.
                    if (HexUtil.toHexString(0, 5, UpgradeActivity.sessionKeyBuffer).equals("686F68656D")) {
                        upgradeActivity.updateButton.setEnabled(true);
                        UpgradeActivity.firmwareData1 = new byte[UpgradeActivity.spareInt1];
                        UpgradeActivity.firmwareData2 = new byte[UpgradeActivity.spareInt2];
                        UpgradeActivity.firmwareData3 = new byte[UpgradeActivity.spareInt3];
                    }

                    // Parts are read back to back from the start of the file: lengths 1000, 500
                    // and 200 put them at offsets 0, 1000 and 1500.
                    randomAccessFile.seek(0);
                    // Each loop runs to its buffer's length, so without a marker match it uses
                    // whatever buffer an earlier load left.
                    for (int i = 0; i < UpgradeActivity.firmwareData1.length; i++) {
                        UpgradeActivity.firmwareData1[i] = randomAccessFile.readByte();
                    }
                    randomAccessFile.seek(UpgradeActivity.spareInt1);
                    for (int i = 0; i < UpgradeActivity.firmwareData2.length; i++) {
                        UpgradeActivity.firmwareData2[i] = randomAccessFile.readByte();
                    }
                    randomAccessFile.seek(UpgradeActivity.spareInt1 + UpgradeActivity.spareInt2);
                    for (int i = 0; i < UpgradeActivity.firmwareData3.length; i++) {
                        UpgradeActivity.firmwareData3[i] = randomAccessFile.readByte();
                    }
                } catch (FileNotFoundException e) {
                    // Errors are only printed; static fields already set before the failure keep
                    // their values.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
