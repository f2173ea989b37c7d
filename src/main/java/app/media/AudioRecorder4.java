/*
 * Captures 44.1 kHz 16-bit stereo PCM and feeds it to an AAC encoder. prepareEncoder resets the
 * shared state and configures the codec, and onStart opens a recorder and starts RecordThread. The
 * thread reads 2048-byte chunks and passes each one, with a timestamp from getPtsUs, to
 * feedInputBuffer. It keeps going until capture ends, a stop is requested or end of stream is
 * seen. The recorder reaches the thread through the audioRecord field, and only the thread stops
 * and releases it.
 */
package app.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Process;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class AudioRecorder4 extends MediaEncoder {
  public RecordThread recordThread;
  public AudioRecord audioRecord;

  /**
   * Tried in this order; the first source whose AudioRecord builds and reaches STATE_INITIALIZED
   * is used.
   */
  public static final int[] AUDIO_SOURCES = new int[]{
    MediaRecorder.AudioSource.MIC,//指候选的音频输入源
    MediaRecorder.AudioSource.DEFAULT,//默认的音频源
    MediaRecorder.AudioSource.CAMCORDER,//相机形状方向旁的麦克风相同方向的声音源 如果没有，则使用 MIC 代替
    MediaRecorder.AudioSource.VOICE_COMMUNICATION,//用于VoIP应用程序的音频源, 具有调整到语音通信的相应的效果 如，自动增益控制
    MediaRecorder.AudioSource.VOICE_RECOGNITION//调整到语音识别的相应的自动增益生效
  };

  public AudioRecorder4(MediaMuxerWrapper muxer, MediaEncoder.EncoderListener listener) {
    super(muxer, listener);
  }

  public final void prepareEncoder() throws IOException {
    // Clears the per-run flags so a reused instance starts with no muxer track and no
    // end-of-stream mark.
    trackIndex = -1;
    eosReceived = false;
    mMuxerStarted =  false;

    MediaCodecInfo audioCodecInfo = null;
    final int codecCount = MediaCodecList.getCodecCount();
    // The search only decides whether to go on; the codec itself is created by MIME type further
    // down.
    search:
    for (int i = 0; i < codecCount; i++) {
      MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);//获取支持的编码器编码表
      //找到所需的编码器
      if (codecInfo.isEncoder()) {
        String[] types = codecInfo.getSupportedTypes();
        for (String type : types) {
          if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AAC)) {
            audioCodecInfo = codecInfo;
            break search;
          }
        }
      }
    }
    // With no AAC encoder on the device, mediaCodec is left unset and no exception is thrown.
    if (audioCodecInfo == null) return;
    // AAC-LC, 44.1 kHz, two channels at 64 kbps, matching the stereo 16-bit PCM that onStart
    // captures.
    final MediaFormat audioFormat =
      MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
    audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
    audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
    audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
    mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
    mediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    mediaCodec.start();
  }

  @Override
  public final void release() {
    recordThread = null;
    super.release();
  }


  @Override
  public final void onStart() {
    super.onStart();
    //获取最小的缓冲区
    final int minBuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO,//双声道
      AudioFormat.ENCODING_PCM_16BIT);//pcm 采集
    // When the device minimum is larger, the size is rounded up: minBuffer 30000 gives 30000/1024
    // = 29, then (29 + 1) * 2048 = 61440 bytes. Otherwise 25600 is used as is.
    int bufferSize = 25600;
    if (bufferSize < minBuffer)
      bufferSize = ((minBuffer / 1024) + 1) * 2048;
    AudioRecord audioRecord = null;
    // A constructor exception counts the same as a failed init. If every source fails, audioRecord
    // stays null and no thread is started.
    for (final int source : AUDIO_SOURCES) {
      try {
        audioRecord = new AudioRecord(source, 44100,
          AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        //判断当前音频初始化是否成功
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
          audioRecord = null;
      } catch (final Exception e) {
        audioRecord = null;
      }
      if (audioRecord != null)//获取成功，跳过
        break;
    }
    this.audioRecord = audioRecord;
    // Recording starts at most once per thread instance; release clears recordThread so a later
    // onStart begins a new one.
    if (recordThread == null && audioRecord != null) {
      audioRecord.startRecording();
      recordThread = new RecordThread();
      recordThread.start();
    }
  }

  public final class RecordThread extends Thread {
    @Override
    public final void run() {
      Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
      try {
        // Reads the outer field when the thread runs, not when it was created.
        if (audioRecord == null) return;
        try {
          // Returning here skips stop but still releases the recorder through the outer finally.
          if (!isCapturing) return;
          final ByteBuffer buffer = ByteBuffer.allocateDirect(2048);
          int readBytes;
          try {
            // 将缓冲区的数据填充
            while (isCapturing && !mRequestStop && !eosReceived) {
              // 从录制源读取数据并且填充到字节缓冲区
              buffer.clear();// 清空字节缓冲区
              readBytes = audioRecord.read(buffer, 2048);//读取到相应的数据，读取的数据填充到相应的buffer 里面
              if (readBytes > 0) {//读取的数据大于0
                // 设置缓冲区的写的位置在readBytes 的时候
                buffer.position(readBytes);
                buffer.flip();//通过flip 变成read状态
                feedInputBuffer(readBytes, buffer, getPtsUs());
                requestFrame();
              }
            }
            // One more requestFrame once the loop has exited for any reason.
            requestFrame();
          } finally {
            // Stop runs in the inner finally and release in the outer one, so release always
            // follows stop; any exception is swallowed and the thread just ends.
            audioRecord.stop();//停止录制
          }
        } finally {
          audioRecord.release();
        }
      } catch (final Exception e) {
      }
    }
  }

}
