/*
 * Collects the inputs of a video edit (clips, background music, voice recordings, subtitles,
 * effects, output size and file paths) in a fluent Builder that turns them into a Draft and hands
 * it, with a first-frame bitmap, to mergeVideoFile. The audio path in mergeAudio walks the clips
 * in order and turns each into PCM in the cache. It trims and re-speeds a clip's PCM when the clip
 * is cut or has a speed, and joins all clips into one DecodeAudio whose format is fixed by the
 * first clip that produces it. Music and recordings are then mixed onto that track one at a time,
 * and the result is encoded to an AAC file whose path is stored back in the Draft.
 */
package com.aldetro.svkit.videomerge;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.aldetro.svkit.AppController;
import com.aldetro.svkit.audioMix.AudioDemuxDecode;
import com.aldetro.svkit.audioMix.AudioEditUtil;
import com.aldetro.svkit.audioMix.AudioGenerator;
import com.aldetro.svkit.audioMix.AudioMixer2;
import com.aldetro.svkit.audioMix.AudioResample;
import com.aldetro.svkit.audioMix.DecodeAudio;
import com.aldetro.svkit.audioMix.MixProgressListener;
import com.aldetro.svkit.audioMix.MixStepProgressListener;
import com.aldetro.svkit.audioMix.MixTrackProgressListener;
import com.aldetro.svkit.audioMix.PcmEncoder;
import com.aldetro.svkit.basic.entity.Draft;
import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.basic.entity.SpeedEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.basic.entity.VideoItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import app.media.Callback4;
import app.media.PathUtil;
import app.media.ImageUtils;

/**
 * Kept by the annotation so its public API keeps its names when the app is shrunk.
 */
@Keep
public class VideoMerger {

    /**
     * Mutable holder for one merge request; every setter writes one field and returns the same
     * builder so calls can be chained.
     */
    @Keep
    public static class Builder {
        private List<VideoItem> videoItems;
        private List<MusicEffectEntity> musicEntities;
        private List<MusicEffectEntity> recordEntities;
        private List<SubTitleEntity> subTitles;
        /**
         * Held only by the builder: buildDraft does not copy it into the Draft.
         */
        private List<EffectsEntity> effectItems;

        /**
         * Not stored in the Draft either; buildFile passes it to mergeVideoFile as a separate
         * argument.
         */
        private Bitmap firstFrame;
        private String thumbFile;
        private String output;
        private String m4a;
        /**
         * Width and height stay 0 unless setOutSize, the setters or a Draft supply them.
         */
        private int width;
        private int height;
        private int imageDuration;

        /**
         * Every field other than the clips and output path starts as null or 0.
         */
        private Builder(List<VideoItem> videoItems, String output) {
            this.videoItems = videoItems;
            this.output = output;
        }

        /**
         * A null draft yields a builder with every field null or 0 instead of throwing.
         */
        private Builder(Draft draft) {
            if (draft != null) {
                this.videoItems = draft.getVideoItems();
                this.musicEntities = draft.getMusicItems();
                this.recordEntities = draft.getRecordItems();
                this.subTitles = draft.getSubTitles();
                this.thumbFile = draft.getThumbFile();
                this.output = draft.getOutputFile();
                this.m4a = draft.getM4a();
                this.width = draft.getOutWidth();
                this.height = draft.getOutHeight();
                this.imageDuration = draft.getImageDuration();
            }
        }

        public static Builder create(List<VideoItem> videoItems, String output) {
            return new Builder(videoItems, output);
        }

        public static Builder create(Draft draft) {
            return new Builder(draft);
        }

        public Builder setVideoItems(List<VideoItem> videoItems) {
            this.videoItems = videoItems;
            return this;
        }

        public Builder setMusicEntities(List<MusicEffectEntity> musicEntities) {
            this.musicEntities = musicEntities;
            return this;
        }

        /**
         * Writes the same field as setRecordEntities; this variant returns the builder so it can
         * be chained.
         */
        public Builder setRecordMusicEntities(List<MusicEffectEntity> musicEntities) {
            this.recordEntities = musicEntities;
            return this;
        }

        /**
         * Same field as setOutput, in chainable form.
         */
        public Builder setOutputFile(String output) {
            this.output = output;
            return this;
        }

        public Builder setSubTitles(List<SubTitleEntity> subTitles) {
            this.subTitles = subTitles;
            return this;
        }

        public Builder setEffectItems(List<EffectsEntity> effectItems) {
            this.effectItems = effectItems;
            return this;
        }

        public Builder setFirstFrame(Bitmap firstFrame) {
            this.firstFrame = firstFrame;
            return this;
        }

        public Builder setAudioTrack(String m4a) {
            this.m4a = m4a;
            return this;
        }

        public Builder setOutSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setThumbFile(String thumbFile) {
            this.thumbFile = thumbFile;
            return this;
        }

        public Builder setImageDuration(int imageDuration) {
            this.imageDuration = imageDuration;
            return this;
        }

        public List<VideoItem> getVideoItems() {
            return videoItems;
        }

        public List<MusicEffectEntity> getMusicEntities() {
            return musicEntities;
        }

        public List<EffectsEntity> getEffectItems() {
            return effectItems;
        }

        public List<MusicEffectEntity> getRecordEntities() {
            return recordEntities;
        }

        public void setRecordEntities(List<MusicEffectEntity> recordEntities) {
            this.recordEntities = recordEntities;
        }

        public List<SubTitleEntity> getSubTitles() {
            return subTitles;
        }

        public Bitmap getFirstFrame() {
            return firstFrame;
        }

        public String getThumbFile() {
            return thumbFile;
        }

        public int getImageDuration() {
            return imageDuration;
        }

        public String getOutput() {
            return output;
        }

        public void setOutput(String output) {
            this.output = output;
        }

        public String getM4a() {
            return m4a;
        }

        public void setM4a(String m4a) {
            this.m4a = m4a;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Makes a new Draft on every call from the fields as they are now, so a Draft built before
         * a later setter call does not see that change.
         */
        public Draft buildDraft() {
            Draft draft = new Draft();
            draft.setVideoItems(videoItems);
            draft.setMusicItems(musicEntities);
            draft.setRecordItems(recordEntities);
            draft.setSubTitles(subTitles);
            draft.setThumbFile(thumbFile);
            draft.setOutputFile(output);
            draft.setM4a(m4a);
            draft.setOutWidth(width);
            draft.setOutHeight(height);
            draft.setImageDuration(imageDuration);
            return draft;
        }

        /**
         * The merge runs first, then a second Draft is built from the builder's fields; it is a
         * separate object from the one handed to the merge.
         */
        public Draft buildWithDraft(Context context, Callback4 callback) {
            buildFile(context, callback);
            return buildDraft();
        }

        /**
         * Any exception from building or merging is printed and reported through callback.onError
         * when a callback is given; nothing is rethrown.
         */
        public void buildFile(Context context, Callback4 callback) {
            try {
                Draft draft = buildDraft();
                new VideoMerger().mergeVideoFile(context, draft, callback, firstFrame);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    e.getMessage();
                    callback.onError();
                }
            }
        }

    }

    public void mergeVideoFile(Context context, Draft draft, Callback4 callback, Bitmap firstFrame) {
    }

    /**
     * Returns the path of the encoded AAC file, or null when either argument is null, when no clip
     * produced audio, or when mixing a music track throws (after callback.onError). The clips'
     * audio is joined in list order, so list order is play order.
     */
    private String mergeAudio(List<VideoItem> videoItems, Draft draft, Callback4 callback) {
        if (videoItems == null || draft == null) {
            return null;
        }
        // The mixer holds the three lists so the progress listeners built from it below can report
        // on each clip by index.
        AudioMixer2 mix = new AudioMixer2();
        Context context = AppController.getInstance().AppContext();
        SimpleDateFormat dateFormat = PathUtil.dateFormat;
        // The output name is the current time in milliseconds with an .aac suffix, inside the
        // svkit_cache folder of the app's external files directory.
        String m4afile = new File(context.getExternalFilesDir("svkit_cache"),
                System.currentTimeMillis() + ".aac").getAbsolutePath();
        float itemImageDuration = draft.getImageDuration();
        List<MusicEffectEntity> effectItems = draft.getMusicItems();
        List<MusicEffectEntity> recordItems = draft.getRecordItems();

        mix.videoItems = videoItems;
        mix.effectList = effectItems;
        mix.mixedEffects = recordItems;

        long time_0 = System.currentTimeMillis();

        DecodeAudio result = null;
        // The mixer's list is the same list as the parameter, so this walks the clips passed in.
        List<VideoItem> videoList = mix.videoItems;
        for (int i = 0; i < videoList.size(); i++) {
            VideoItem item = videoList.get(i);
            String src = item.getFilePath();
            String currentTrack;
            int selectedStartMs = item.getSelectedStartMs();
            int duration = item.getDurationTime();
            SpeedEntity speed = item.getSpeedEntity();
            // A clip without a SpeedEntity plays at normal speed.
            float speedRate = 1.0f;
            if (speed != null) {
                speedRate = speed.getSpeed();
            }
            int selectedDuration = item.getSelectedDurationMs();
            // A selected length of 0 or less means the whole clip is used.
            if (selectedDuration <= 0) {
                selectedDuration = duration;
            }
            // Image clips have no audio track; the generator is given the running result and the
            // clip's full duration, and its return value becomes the new running result.
            if (ImageUtils.isImageFile(src)) {
                currentTrack = PathUtil.getCachePath(AppController.getInstance().AppContext(), src);
                AudioGenerator generator = new AudioGenerator();
                generator.setProgrssListener(new MixTrackProgressListener(mix, i));
                result = generator.startGenerate(currentTrack, result, duration);
                continue;
            } else {
                currentTrack = PathUtil.getCachePath(AppController.getInstance().AppContext(), src);
                // The clip's audio is demuxed and decoded to PCM at the cache path; rate, channels
                // and sample format are read from the demuxer only after decoding.
                AudioDemuxDecode demuxer = new AudioDemuxDecode();
                demuxer.setProgrssListener(new MixStepProgressListener(mix, i));
                demuxer.demuxDecode(src, currentTrack);
                //获取视频的音频样本率
                int sampleRate = demuxer.getSampleRate();
                int sampleChannel = demuxer.getChannels();
                int sampleFmt = demuxer.getSampleFmt();

                // The PCM is rewritten only if the clip starts later, is shortened, or changes
                // speed; otherwise the decoded file is used as is.
                if (selectedStartMs > 0 || selectedDuration != duration || speedRate != 1.0f) {
                    // Bytes in one frame: bytes per sample times channels, e.g. 2 bytes and 2
                    // channels give a 4-byte frame.
                    int bytePerSample = AudioEditUtil.getBytesPerSample(sampleFmt) * sampleChannel;
                    float totalDuration = (float) sampleRate;
                    File f = new File(currentTrack);
                    String cutedPcmFile = f.getParent() + File.separator + "cut_" + f.getName();
                    // Start offset in frames: at 44100 Hz, 1500 ms gives 1500 * 44100 / 1000 =
                    // 66150 frames.
                    long startTime = (int) (1.0f * selectedStartMs * totalDuration / 1000);
                    // Length in frames, counted from the start offset: 3000 ms at 44100 Hz gives
                    // 132300 frames.
                    long endTime = (int) (1.0f * selectedDuration * totalDuration / 1000);

                    if (!TextUtils.isEmpty(currentTrack) && !TextUtils.isEmpty(cutedPcmFile)) {
                        File srcFile = new File(currentTrack);
                        File destFile = new File(cutedPcmFile);
                        BufferedOutputStream bos = null;
                        BufferedInputStream bis = null;
                        try {
                            bos = new BufferedOutputStream(new FileOutputStream(destFile));
                            bis = new BufferedInputStream(new FileInputStream(srcFile));
                            // The buffer holds one sample for every channel, so framesRead counts frames.
                            byte[] buffer = new byte[bytePerSample];

                            long framesRead = 0;
                            // Copying stops at end of file or once the count reaches start plus
                            // length (198450 in the example above); the read runs before the count
                            // is checked.
                            while ((bis.read(buffer, 0, bytePerSample) != -1) && (framesRead < endTime + startTime)) {
                                framesRead++;
                                // framesRead is incremented before this test, so it is a 1-based
                                // frame number.
                                if (framesRead >= startTime) {
                                    if (speedRate > 1.0) {
                                        // 加速：只保留每第n个样本
                                        long n = Math.round(speedRate);
                                        // Dropped frames skip the write below.
                                        if (framesRead % n != 0) {
                                            continue;
                                        }
                                    } else if (speedRate < 1.0) {
                                        // 减速：每个样本重复写入n次
                                        long n = Math.round(1.0f / speedRate);
                                        for (int k = 0; k < n - 1; k++) {
                                            bos.write(buffer, 0, bytePerSample);
                                        }
                                    }
                                    bos.write(buffer, 0, bytePerSample);
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (bos != null) {
                                try {
                                    bos.flush();
                                    bos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (bis != null) {
                                try {
                                    bis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // From here on the clip is the cut file; the existence check below decides
                    // whether it is used.
                    currentTrack = cutedPcmFile;
                }

                // A clip is appended only with a known sample rate and an existing PCM file;
                // otherwise generated audio replaces it.
                if (sampleRate > 0 && new File(currentTrack).exists()) {
                    if (result == null) {
                        // The first clip with audio sets the format that every later clip must
                        // match.
                        result = new DecodeAudio(currentTrack, sampleRate, sampleChannel, sampleFmt);
                        // Formats of 4 or more bytes per sample are converted to the app's default
                        // sample format at the same rate and channels, and the result is pointed
                        // at the converted file.
                        if (AudioEditUtil.getBytesPerSample(sampleFmt) >= 4) {
                            AudioResample resample = new AudioResample();
                            String dest = PathUtil.getTempPath(AppController.getInstance().AppContext(), currentTrack);
                            int major_sample_fmt = AppController.getInstance().getDefaultSampleFmt();
                            File f = new File(dest);
                            // Any file already at the temp path is removed before the resampler
                            // writes there.
                            if (f.exists()) {
                                f.delete();
                            }
                            resample.resample(currentTrack, dest, sampleRate, sampleChannel, sampleFmt, sampleRate, sampleChannel, major_sample_fmt);
                            resample.release();
                            result.setFilepath(dest);
                            result.setSampleFmt(major_sample_fmt);
                        }
                    } else if (result.getSampleRate() == sampleRate && result.getChannels() == sampleChannel
                            && result.getSampleFmt() == sampleFmt) {
                        String dest = result.getFilepath();
                        if (!TextUtils.isEmpty(dest) && !TextUtils.isEmpty(currentTrack)) {
                            File destFile = new File(dest);
                            File srcFile = new File(currentTrack);
                            if (srcFile.exists()) {
                                BufferedOutputStream bos = null;
                                BufferedInputStream bis = null;
                                try {
                                    // The true flag opens the running file in append mode, so the
                                    // clip is added after the earlier clips.
                                    bos = new BufferedOutputStream(new FileOutputStream(destFile, true));
                                    bis = new BufferedInputStream(new FileInputStream(srcFile));
                                    int c;
                                    byte[] temp = new byte[1024];
                                    while ((c = bis.read(temp, 0, temp.length)) != -1) {
                                        bos.write(temp, 0, c);
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (bos != null) {
                                        try {
                                            bos.flush();
                                            bos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (bis != null) {
                                        try {
                                            bis.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        AudioResample resample = new AudioResample();
                        String dest = result.getFilepath();
                        resample.resample(currentTrack, dest, sampleRate, sampleChannel, sampleFmt,
                                result.getSampleRate(), result.getChannels(), result.getSampleFmt());
                        resample.release();
                    }
                } else {
                    // The generator works from the clip's cache path and selected length, and is
                    // chained on the running result like the image case.
                    AudioGenerator generator = new AudioGenerator();
                    result = generator.startGenerate(
                            PathUtil.getCachePath(AppController.getInstance().AppContext(), src),
                            result, selectedDuration);
                }
                // Released only after its rate, channels and format were read; the image branch
                // never creates a demuxer.
                demuxer.release();
            }
        }

        if (result != null) {
            long time0 = System.currentTimeMillis();

            long time1 = System.currentTimeMillis();
            List<DecodeAudio> bgms = null;
            List<DecodeAudio> records = null;
            // Music and recordings are prepared against the joined track so they can be mixed with
            // it.
            bgms = mix.prepareEntities(effectItems, result, 0);
            time1 = System.currentTimeMillis();
            long time2 = System.currentTimeMillis();

            records = mix.prepareEntities(recordItems, result, 1);
            time2 = System.currentTimeMillis();

            if (bgms != null) {
                try {
                    // Each mix reads the current track and writes a new temp file, then the track
                    // points at that file, so the next mix builds on the previous one.
                    for (int i = 0; i < bgms.size(); i++) {
                        DecodeAudio decodePcm = bgms.get(i);
                        String file = PathUtil.getTempPath(AppController.getInstance().AppContext(), decodePcm.getFilepath());

                        // Each prepared track is paired with the music entity at the same index
                        // for its start time and volume.
                        MusicEffectEntity bgInfo = effectItems.get(i);
                        float bgVOl = bgInfo.getVolume();
                        AudioMixer2.mixAudioFiles(result, decodePcm, bgInfo.getStartTime(), bgVOl, file);
                        result.setFilepath(file);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                    return null;
                }

                long time3 = System.currentTimeMillis();
            }
            if (records != null) {
                // Recordings are layered the same way, on top of the music mix.
                for (int i = 0; i < records.size(); i++) {
                    DecodeAudio decodePcm = records.get(i);
                    String file = PathUtil.getTempPath(AppController.getInstance().AppContext(), decodePcm.getFilepath());
                    MusicEffectEntity recordItem = recordItems.get(i);
                    float bgVOl = recordItem.getVolume();
                    AudioMixer2.mixAudioFiles(result, decodePcm, recordItem.getStartTime(), bgVOl, file);
                    result.setFilepath(file);
                }
                long time4 = System.currentTimeMillis();
            }

            // onStop is signalled once before encoding and once after it.
            if (callback != null) {
                callback.onStop();
            }
            //获取编码所需的采样率和声道数，并将PCM编码成AAC文件
            String result1 = result.getFilepath();
            PcmEncoder encoder = new PcmEncoder();
            encoder.setProgrssListener(new MixProgressListener(mix));
            // Encodes with the format of the final mixed file, which may differ from the source
            // clips after the resampling above.
            encoder.convertPcmToAac(result1, result.getSampleRate(), result.getSampleFmt(), result.getChannels(), m4afile);
            encoder.release();
            long time5 = System.currentTimeMillis();

            long time6 = System.currentTimeMillis();
            long time7 = System.currentTimeMillis();

            if (callback != null) {
                callback.onStop();
            }
        }
        // The path is stored only when a clip produced audio and it was encoded.
        if (result == null) {
            return null;
        }
        // The draft keeps the new AAC path, and the same path is returned.
        draft.setM4a(m4afile);
        return m4afile;
    }

}
