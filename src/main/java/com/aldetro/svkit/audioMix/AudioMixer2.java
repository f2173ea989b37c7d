/*
 * Turns each selected music clip into raw PCM in the timeline's audio format, and mixes two PCM
 * files. prepareEntities handles each entity in turn: it finds the track length, demuxes and
 * decodes a little past the selection, cuts out the selected span when needed, then resamples if
 * rate, channels or sample format differ from the timeline's. Results come back as DecodeAudio
 * entries in input order. mixAudioFiles passes two such files to AudioUtil.mixPcm2, with the
 * second track's start turned into a byte offset.
 */
package com.aldetro.svkit.audioMix;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;

import com.aldetro.svkit.AppController;
import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svkit.videoprocessor.util.AudioUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.media.PathUtil;

/**
 * 混合: timeline与localMusic  当存在多个 localMusic时 进行合并
 */
public final class AudioMixer2 {
    public List<VideoItem> videoItems;
    public List<MusicEffectEntity> effectList;
    public List<MusicEffectEntity> mixedEffects;

    /**
     * start is fixed at 100 and stop is the extra track's volume in percent, so 0.5 gives 50. An
     * IOException from the mix is printed and swallowed.
     */
    public static void mixAudioFiles(DecodeAudio src, DecodeAudio ext, int startTimeMs, float extVolume, String resultPath) {
        String src_filepath = src.getFilepath();
        String ext_filepath = ext.getFilepath();
        int start = 100;
        int stop = (int) (extVolume * 100);
        try {
            int alertSec = 0;
            if (startTimeMs > 0) {
                // Seconds times sample rate gives whole frames, which are then multiplied by
                // channels and bytes per sample. For example, 1500 ms at 44100 Hz stereo with 2
                // bytes per sample gives 66150 × 2 × 2 = 264600 bytes.
                int byteCount = (int) ((startTimeMs * 1.f / 1000) * src.getSampleRate()) * src.getChannels() * AudioEditUtil.getBytesPerSample(src.getSampleFmt());
                alertSec = byteCount;
            }
            AudioUtil.mixPcm2(src_filepath, ext_filepath, resultPath, alertSec, start, stop);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when mixedEntities is null and an empty list when it is empty. index only
     * reaches each demuxer's progress listener, together with the entity's position.
     */
    public final ArrayList<DecodeAudio> prepareEntities(List<MusicEffectEntity> mixedEntities, DecodeAudio audio, int index) {
        ArrayList<DecodeAudio> audios = null;
        if (mixedEntities != null) {
            audios = new ArrayList<>();

            for (int i = 0; i < mixedEntities.size(); i++) {
                MusicEffectEntity effectEntity = mixedEntities.get(i);
                String videoPath = effectEntity.getFilePath();
                int selectedStartMs = effectEntity.getSelectedStartMs();
                int selectedDurationMs = effectEntity.getSelectedDurationMs();
                int musicDuration;
                // The entity's ext string gives the track length when it parses as an int.
                // Otherwise the length comes from file metadata, and a failure there propagates
                // out.
                if (!TextUtils.isEmpty(effectEntity.getExt())) {
                    try {
                        musicDuration = Integer.parseInt(effectEntity.getExt());
                    }catch (Exception e){
                        musicDuration = readDurationMs(videoPath);
                    }
                } else {
                    musicDuration = readDurationMs(videoPath);
                }

                //demux and decode
                AppController controller = AppController.getInstance();
                String desPath = PathUtil.getCachePath(controller.AppContext(), videoPath);
                AudioDemuxDecode demuxer = new AudioDemuxDecode();
                demuxer.setProgrssListener(new IndexedMixProgressListener(this, index, i));
                // Decoding stops 100 ms past the selection's end, capped at the track length.
                // Start 2000 and duration 5000 give 7100 for a 10000 ms track, but 7050 for a 7050
                // ms track.
                demuxer.demuxDecode(videoPath, desPath, (selectedStartMs + selectedDurationMs + 100) >= musicDuration ? musicDuration : (selectedStartMs + selectedDurationMs + 100));
                int sample_rate = demuxer.getSampleRate();
                int channels = demuxer.getChannels();
                int sampleFmt = demuxer.getSampleFmt();

                //clip audio
                String clip_audio_path = desPath;
                // Clipping is skipped only when the selection starts at 0 and is within 50 ms of
                // the track length, such as 9980 of 10000.
                if (selectedStartMs > 0 || Math.abs(selectedDurationMs - musicDuration) > 50) {
                    long l = SystemClock.elapsedRealtime();
                    AppController controller1 = AppController.getInstance();
                    Context context = controller1.AppContext();
                    clip_audio_path = new File(context.getExternalFilesDir("svkit_cache"), "sub_" + new File(desPath).getName()).getAbsolutePath();
                    AudioEditUtil.subPcm2(desPath, clip_audio_path, selectedStartMs, selectedDurationMs, effectEntity.getDurationTime(), sample_rate, sampleFmt);
                    l = SystemClock.elapsedRealtime() - l;
                }

                //音频格式被时间线格式同化
                if (audio.getSampleRate() != sample_rate
                        || audio.getChannels() != channels
                        || audio.getSampleFmt() != sampleFmt) {
                    AudioResample resample = new AudioResample();
                    File file = new File(clip_audio_path);
                    String tempPath = PathUtil.getTempPath(AppController.getInstance().AppContext(), clip_audio_path);
                    File destDecode = new File(tempPath);
                    if (destDecode.exists()) {
                        boolean delete = destDecode.delete();
                    }
                    resample.resample(clip_audio_path, tempPath,
                            sample_rate, channels, sampleFmt,
                            audio.getSampleRate(), audio.getChannels(), audio.getSampleFmt());
                    resample.release();
                    // Deletes the resampler's input, which is the sub_ clip or, when no clip was
                    // made, the decoded cache file itself.
                    file.delete();
                    clip_audio_path = tempPath;
                }
                demuxer.release();
                // Always tagged with the timeline's format, which holds because any mismatch was
                // resampled above.
                DecodeAudio entity = new DecodeAudio(clip_audio_path, audio.getSampleRate(), audio.getChannels(), audio.getSampleFmt());
                audios.add(entity);
            }
        }
        return audios;
    }

    /** The file's duration from its metadata; a missing or non-numeric value makes parseInt throw. */
    private static int readDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Exceptions from setDataSource propagate, and release still runs.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
