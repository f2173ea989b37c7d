/*
 * Writes silence of a given length in milliseconds as zero-filled raw sample bytes. It either
 * creates a new file in the app's default format or appends to an existing DecodeAudio's file in
 * that audio's own format. The returned DecodeAudio describes the written file, and
 * onProgressChanged reports progress while full packets are written.
 */
package com.aldetro.svkit.audioMix;

import androidx.annotation.Keep;

import com.aldetro.svkit.AppController;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生成静音音频
 */
@Keep
public class AudioGenerator extends Progresser {

    /**
     * A null decodeAudio creates a new DecodeAudio at filepath and overwrites that file; a
     * non-null one ignores filepath and appends to its own path.
     */
    public DecodeAudio startGenerate(String filepath, DecodeAudio decodeAudio, int duration) {
        boolean append = decodeAudio != null; // 是否追加到尾部
        // 默认参数；追加时沿用已有音频的采样率、声道数和采样格式
        int sampleRate = AppController.getInstance().getDefaultSampleRate();
        int channelNum = AppController.getInstance().getDefaultChannels();
        int bitsPerSample = AppController.getInstance().getDefaultSampleFmt();
        if (decodeAudio != null) {
            sampleRate = decodeAudio.getSampleRate();
            channelNum = decodeAudio.getChannels();
            bitsPerSample = decodeAudio.getSampleFmt();
        }else {
            decodeAudio = new DecodeAudio(filepath, sampleRate, channelNum, bitsPerSample);
        }

        int packetLen = 1024;
        // Counts sample frames, not bytes; the long cast keeps duration * sampleRate from
        // overflowing int, e.g. 2500 ms at 44100 Hz gives 110250 frames.
        int totalAcessLen = (int) ((long) duration * sampleRate / 1000);
        // Bytes per frame across all channels, e.g. 2 channels times 2 bytes per sample gives 4.
        int bytesPerSample = channelNum * AudioEditUtil.getBytesPerSample(bitsPerSample);
        // A new byte array is all zeros, so writing it unchanged yields silence, 1024 frames at a
        // time.
        byte[] temp = new byte[packetLen * bytesPerSample];

        // 追加或覆写目标文件
        File destFile = new File(decodeAudio.getFilepath());
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(destFile, append));
            int i = packetLen;
            // i is the frame count written once the current pass ends; with 110250 frames the loop
            // writes 107 packets (109568 frames) and exits with i at 110592.
            for (; i < totalAcessLen; i += packetLen) {
                out.write(temp, 0, temp.length);
                // 拼接进度汇报
                float percentProg = (i + packetLen) * 100f / totalAcessLen;
                onProgressChanged((int) percentProg);
            }

            // i - packetLen is the count already written, so the 682 remaining frames in the
            // example go out in a shorter zero buffer; a total of at most 1024 skips the loop and
            // is written whole here, and zero writes nothing.
            if (i - packetLen < totalAcessLen){
                int currRemainLen = totalAcessLen - (i - packetLen);
                if (currRemainLen > 0) {
                    byte[] silenceBuffer = new byte[currRemainLen * bytesPerSample];
                    out.write(silenceBuffer, 0, silenceBuffer.length);
                }
            }

        } catch (FileNotFoundException e) {
            // Errors are only printed, and decodeAudio is still returned even if no file was
            // written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return decodeAudio;
    }
}
