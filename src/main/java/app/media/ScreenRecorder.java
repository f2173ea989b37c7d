package app.media;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Encodes a MediaProjection virtual display and hands packets to packetSink until stopped is set;
 * run() releases everything on exit.
 */
public final class ScreenRecorder extends Thread {
	public ResParameter config;
	public int dpi;
	public MediaProjection mediaProjection;
	public AtomicBoolean stopped;
	public Surface inputSurface;
	public VirtualDisplay virtualDisplay;
	public ResultCallback7 packetSink;
	public MediaCodec encoder;
	public MediaCodec.BufferInfo bufferInfo;
	public long firstTimestampMs;

	public ScreenRecorder(String name) {
		super(name);
	}

	public final void configureEncoder() throws IOException {
		MediaFormat format = new MediaFormat();
		// The value is in microseconds, one frame interval: marginRight 30 gives 1000000 / 30 =
		// 33333.
		format.setLong("repeat-previous-frame-after", (long) (1000000 / config.marginRight));
		this.encoder = EncoderFactory.createEncoder(config, format);
		// Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE.
		this.encoder.configure(format, null, null, 1);
		// MediaCodec allows createInputSurface only between configure and start.
		this.inputSurface = this.encoder.createInputSurface();
		this.encoder.start();
	}

	public final void drainEncoder() {
		int index;
		MediaCodec.BufferInfo info = this.bufferInfo;

		while(!this.stopped.get()) {
			index = -1;

			try {
				// If dequeueing throws, index stays -1 and is handled like a timeout.
				index = this.encoder.dequeueOutputBuffer(info, 10000L);
			} catch (Exception e) {
			}

			// -3 is INFO_OUTPUT_BUFFERS_CHANGED; no buffer is held, so nothing is released.
			if (index == -3) {
				continue;
			}

			ResultCallback7 sink = this.packetSink;
			switch (index) {
				case -2 :
					// output format is known: send the codec config as a header packet
					this.encoder.getOutputFormat().toString();
					byte[] codecConfig = AppInitializer.extractCodecConfig(this.encoder.getOutputFormat());
					// Five header bytes precede the codec config: a 30-byte config gives a 35-byte
					// packet.
					byte[] headerPacket = new byte[codecConfig.length + 5];
					MediaUtils.fillHeader(headerPacket, true, true, codecConfig.length);
					System.arraycopy(codecConfig, 0, headerPacket, 5, codecConfig.length);
					ByteChunk header = new ByteChunk();
					header.complete = false;
					header.data = headerPacket;
					header.size = 0;
					header.count = 9;
					sink.onResult(header, 6);
				// -2 falls through to here; -1 (try again later) holds no buffer.
				case -1 :
					break;
				default :
					// PTS is in microseconds, divide by 1000 to convert to ms
					if (firstTimestampMs == 0) firstTimestampMs = bufferInfo.presentationTimeUs / 1000;

					// Only a buffer whose flags equal BUFFER_FLAG_CODEC_CONFIG exactly, or an
					// empty one, is skipped.
					if (bufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG && bufferInfo.size != 0) {
						ByteBuffer outputBuffer = encoder.getOutputBuffer(index);
						// skip the 4-byte start code
						outputBuffer.position(bufferInfo.offset + 4);
						outputBuffer.limit(bufferInfo.offset + bufferInfo.size);

						// Relative to the first buffer: 5033000 µs with a first time of 5000 ms
						// gives 33.
						long timestampMs = bufferInfo.presentationTimeUs / 1000L - firstTimestampMs;

						int avcpktdatasize = outputBuffer.remaining();
						// Nine leading bytes are left free for fillHeader, so avcpktdata[9] is the
						// NAL header byte; type 5 is an H.264 IDR slice.
						byte[] avcpktdata = new byte[avcpktdatasize + 9];
						outputBuffer.get(avcpktdata, 9, avcpktdatasize);
						byte type = avcpktdata[9];
						byte nalType = (byte)(type & 0x1F);
						boolean isIdr = nalType == 5;
						MediaUtils.fillHeader(avcpktdata, false, isIdr, avcpktdatasize);
						ByteChunk chunk = new ByteChunk();
						chunk.complete = true;
						chunk.data = avcpktdata;
						// size carries the relative timestamp in milliseconds, narrowed to int.
						chunk.size = (int)timestampMs;
						chunk.count = 9;
						sink.onResult(chunk, 6);
					}
					// Every dequeued index is released, including skipped ones, so the codec keeps
					// buffers to fill.
					encoder.releaseOutputBuffer(index, false);
					break;
			}
		}

	}

	/**
	 * Each resource is nulled once released, so a second call does nothing.
	 */
	public final void releaseResources() {
		if (this.encoder != null) {
			this.encoder.stop();
			this.encoder.release();
			this.encoder = null;
		}

		if (this.inputSurface != null) {
			this.inputSurface.release();
			this.inputSurface = null;
		}

		if (this.virtualDisplay != null) {
			this.virtualDisplay.release();
			this.virtualDisplay = null;
		}

		if (this.mediaProjection != null) {
			this.mediaProjection.stop();
			this.mediaProjection = null;
		}

	}

	@Override
	public final void run() {
		try {
			try {
				this.configureEncoder();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}

			// From API 34 a projection takes a callback before its first virtual display.
			this.mediaProjection.registerCallback(new MediaProjection.Callback() {}, new Handler(Looper.getMainLooper()));
			this.virtualDisplay = this.mediaProjection.createVirtualDisplay(
					"ScreenRecorder-display", this.config.minHeight, this.config.maxWidth, this.dpi, 0, this.inputSurface, null, null);
			Objects.toString(this.virtualDisplay);
			// Blocks until stopped is set; the finally block also runs when configuration fails.
			this.drainEncoder();
		} finally {
			this.releaseResources();
		}

	}
}
