/*
 * Encodes PCM audio frames to AAC with an Android MediaCodec that it creates and releases.
 * checkFormat validates the settings, configures and starts the encoder and publishes lastConfig.
 * encodeInput drains pending output, queues each frame and returns its buffer to bufferPool, and
 * initCodec flushes, releases and queues an end-of-stream packet. createOutput stamps encoded
 * buffers with lastConfig, a millisecond timestamp and flag bits.
 */
package app.media;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Encodes raw PCM audio to AAC with MediaCodec.
 */
@TargetApi(16)
public final class AacEncoder extends CodecEncoder {
  /**
   * Supplies the copies made in shouldDrop and takes back each frame buffer once encodeInput has
   * tried to queue it, even if queuing threw.
   */
  public ByteBufferPool bufferPool;
  /**
   * Settings from the last successful checkFormat, null before then; attached to every output
   * packet and to the end-of-stream marker.
   */
  public FrameSink lastConfig;

  /**
   * Returns 0 once the encoder runs, or -1002 if creating, configuring or starting it throws; a
   * channel count other than 1 or 2, or a mode other than 256, throws IllegalArgumentException
   * before any codec exists.
   */
  @Override public final int checkFormat(Object config) {
    FrameSink t = (FrameSink)config;

    final int channelConfig;
    switch (t.channels) {
      case 1:
        channelConfig = AudioFormat.CHANNEL_IN_MONO;
        break;
      case 2:
        channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        break;
      default:
        throw new IllegalArgumentException("Invalid channel count. Must be 1 or 2");
    }

    if (t.mode != 256) {
      throw new IllegalArgumentException("Only aac supported");
    }
    int profile;
    int objectType = t.codecId;

    // Mono input falls back from object type 28 to object type 4.
    if (objectType == 28 && t.channels == 1) objectType = 4;

    // Object type 4 gives the HE profile, 28 gives HE with parametric stereo and anything else AAC
    // LC; e.g. codecId 28 with one channel becomes 4, so HE.
    switch (objectType) {
      case 4 :
        profile = MediaCodecInfo.CodecProfileLevel.AACObjectHE;
        break;
      case 28 :
        profile = MediaCodecInfo.CodecProfileLevel.AACObjectHE_PS;
        break;
      default:
        profile = 2; // AAC LC
    }

    MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, t.sampleRate, channelConfig);
    format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
    format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, t.channels);
    format.setInteger(MediaFormat.KEY_BIT_RATE, t.bitrate);
    format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4*4096);

    try {
      codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
      codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      codec.start();
    } catch (Exception e) {
      e.printStackTrace();
      return -1002;
    }
    // Notify stream of output format.
    lastConfig = new FrameSink(t);
    outputQueue.publish(lastConfig);
    drainOutput(20*1000, false);
    return 0;
  }

  // Cleanup the coder
  @Override public final void initCodec() {
    // The flush is best effort: a null input at time 0 and a final drain with true, with failures
    // swallowed so release still happens.
    try {
      feedInput(0, null);
      drainOutput(0,true);
    } catch (Exception e) {
      // Don't care at this point, release the codec.
    }
    try {
      codec.stop();
    } catch (Exception e) {
      // Ignore
    }
    codec.release();
    codec = null;
    // Send end of stream marker
    BufferSegment endOfStream = new BufferSegment(lastConfig, null, 0);
    endOfStream.state |= 4;
    queueOutput(endOfStream);
  }

  // Queue an input to the MediaCodec
  @Override public final int encodeInput(PipelineStage2 stage) {
    AudioFrame frame = (AudioFrame)stage;
    int status = 0;

    if (frame != null && frame.buffer != null) {
      try {
        drainOutput(0, false);
        // Timestamps go to the codec multiplied by 1000, e.g. 40 becomes 40000; createOutput
        // divides by 1000 on the way back.
        feedInput(frame.timestamp*1000L, frame.buffer);
      } catch (Exception e) {
        status = -1001;
        e.printStackTrace();
      }
      bufferPool.recycle(frame.buffer);
    }

    return status;
  }

  /**
   * Returns true only when the pool gives no buffer; otherwise the frame's buffer is replaced by a
   * flipped pooled copy of its data and the original is rewound.
   */
  @Override public final boolean shouldDrop(PipelineStage2 stage) {
    if (stage == null) return false;
    PooledBuffer t = (AudioFrame)stage;
    if (t.buffer == null) return false;
    ByteBuffer srcbuf = t.buffer;
    ByteBuffer buf = bufferPool.obtain(srcbuf.limit());
    if (buf == null) {
      t.buffer.limit();
      return true;
    }
    buf.put(t.buffer);
    buf.flip();
    t.buffer.rewind();
    t.buffer = buf;
    return false;
  }

  @Override public final RefCountedPacket createOutput(ByteBuffer buffer, MediaCodec.BufferInfo info) {
    // Integer division truncates, e.g. 1234567 becomes 1234.
    long pts = info.presentationTimeUs/1000;
    BufferSegment res = new BufferSegment(lastConfig, buffer, pts);
    // Packet flags use the same bits as MediaCodec's buffer flags.
    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) res.state |= 4;
    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) res.state |= 2;
    if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) res.state |= 1;
    return res;
  }
}
