/*
 * Pulls encoded video from a MediaCodec in a loop, about every 5 ms, while stopped is false. On a
 * format change it sends the codec config with a 5-byte header. For each data buffer it skips 4
 * bytes, copies the rest from index 9 of a new array, writes a header that marks keyframes, and
 * sends it with a timestamp in ms relative to the first buffer. Every chunk goes to
 * output.onResult with code 6.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class VideoSenderThread extends Thread {
	public long lastTimestamp = 0;
	public MediaCodec codec;
	public MediaCodec.BufferInfo bufferInfo;
	public final ResultCallback7 output;
	public final Object lock = new Object(); // 保护 #codec 对象的访问
	public boolean stopped = false;

	public VideoSenderThread(MediaCodec codec, ResultCallback7 output) {
		super("VideoSenderThread");
		this.bufferInfo = new MediaCodec.BufferInfo();
		this.lastTimestamp = 0;
		this.codec = codec;
		this.output = output;
	}

	/**
	 * For example, 20 config bytes give a 25-byte array with the data at indices 5 to 24. The
	 * chunk is marked incomplete and has a size of 0.
	 */
	public final void sendConfig(MediaFormat mediaFormat) {
		// 取出编码器配置数据，加上 5 字节头后交给 output
		byte[] csd = AppInitializer.extractCodecConfig(mediaFormat);
		int length = csd.length;
		byte[] newArr = new byte[length + 5];
		MediaUtils.fillHeader(newArr, true, true, length);
		System.arraycopy(csd, 0, newArr, 5, length);

		ByteChunk chunk = new ByteChunk();
		chunk.complete = false;
		chunk.data = newArr;
		chunk.size = 0;
		chunk.count = 9;
		output.onResult(chunk, 6);
	}

	/**
	 * Taking the lock means the codec cannot change during one dequeue-and-release pass.
	 */
	public final void setCodec(MediaCodec codec) {
		synchronized (lock) {
			this.codec = codec;
		}
	}

	@Override
	public final void run() {
		while (!this.stopped) {
			synchronized (lock) {
				// If dequeue fails, outIndex stays -1. That equals INFO_TRY_AGAIN_LATER, so the
				// pass does nothing.
				int outIndex = -1;  try {
					int timeoutUs = 5000;
					outIndex = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
				} catch (Exception exception) {
				}
				// Changed output buffers need no action, because getOutputBuffers is read again
				// for each data buffer.
				if (outIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						String mediaFormat = codec.getOutputFormat().toString();
						sendConfig(codec.getOutputFormat());
					} else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
					} else {
						// If the first timestamp is under 1 ms, the base stays 0 and is taken
						// again from the next buffer.
						if (lastTimestamp == 0) {
							lastTimestamp = bufferInfo.presentationTimeUs / 1000;
						}
						// Buffers whose flags equal exactly BUFFER_FLAG_CODEC_CONFIG, and empty
						// buffers, are not sent, but they are still released below.
						if (! (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG || bufferInfo.size == 0)) {
							ByteBuffer outputBuffer = codec.getOutputBuffers()[outIndex];
							((Buffer) outputBuffer).position(bufferInfo.offset + 4);
							((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
							// For example, a presentation time of 1,500,000 us with a base of 1000
							// ms gives 500.
							long timestamp = bufferInfo.presentationTimeUs / 1000 - lastTimestamp;

							int framLen = outputBuffer.remaining();
							byte[] newArr = new byte[framLen + 5 + 4];
							outputBuffer.get(newArr, 9, framLen);

							// For example, a first byte of 0x65 masks to 5, a keyframe, and 0x41
							// masks to 1.
							byte naluHeader = newArr[9];
							naluHeader &= 0x1f;
							// NAL 单元类型 5 表示关键帧
							boolean isKeyframe = naluHeader == 5;
							MediaUtils.fillHeader(newArr, false, isKeyframe, framLen);

							ByteChunk chunk = new ByteChunk();
							chunk.complete = true;
							chunk.data = newArr;
							chunk.size = (int) timestamp;
							chunk.count = 9;
							output.onResult(chunk, 6);

						}
						// Every dequeued data buffer goes back to the codec, whether or not it was
						// sent.
						codec.releaseOutputBuffer(outIndex, false);
					}
				}
			}
			// The sleep happens outside the lock so setCodec can get in. An interrupt is ignored,
			// so only stopped ends the loop.
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
		this.bufferInfo = null;
	}
}
