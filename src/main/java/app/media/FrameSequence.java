/*
 * Describes a frame animation as a name, a folder and a list of per-frame image file names with
 * delay times. The total duration is summed once, in the full constructor. writeConfig saves the
 * description as config.json in that folder, but only if the folder already exists and no such
 * file is there yet.
 */
package app.media;

import android.text.TextUtils;
import android.util.JsonWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class FrameSequence {
	// 名称
	public String name;
	// 文件夹路径
	public String directory;
	// 图片参数列表
	public List<FrameInfo> frames;

	/**
	 * In milliseconds. It is only set by the three-argument constructor, so it does not follow
	 * later changes to frames.
	 */
	public long duration;

	public FrameSequence() {
	}

	public FrameSequence(String name, String directory, ArrayList ll) {
		this.name = name;
		this.directory = directory;
		this.frames = ll;
		this.duration = computeDuration();
	}

	/**
	 * 获取时长
	 *
	 * @return 时长
	 */
	public final long computeDuration() {
		long duration = 0;

		if (frames != null) {
			for (int i = 0; i < frames.size(); i++) {
				// Each delayTime is multiplied by 1000 and cut to a long, so a delay of 0.05 adds
				// 50.
				duration += (long) (frames.get(i).delayTime * 1000.0f);
			}
		}

		return duration;
	}

	/**
	 * 写出动画描述文件
	 * 
	 * @throws IOException
	 */
	public final void writeConfig() throws IOException {
		if (TextUtils.isEmpty(directory)) {
			return;
		}

		File inputFile = new File(directory);
		if (!inputFile.isDirectory())
			return;

		if (!inputFile.exists())
			inputFile.mkdirs();

		File config = new File(directory, "config.json");
		// An existing config.json is left as it is and never overwritten.
		if (config.exists())
			return;

		JsonWriter writer = new JsonWriter(new FileWriter(config));
		writer.beginObject();
		writer.name("name").value(name);
		// With a null frame list the JSON holds only the name, with no frameInfo key.
		if (frames != null) {
			writer.name("frameInfo").beginArray();
			for (int i = 0; i < frames.size(); i++) {
				FrameInfo frameInfo = frames.get(i);
				writer.beginObject()
						.name("imageFileName").value(frameInfo.fileName)
						.name("delayTime")
						.value(new DecimalFormat("0.000").format(frameInfo.delayTime * 1.0f / 1000))
						.endObject();
			}
			writer.endArray();
		}
		writer.endObject();
		writer.flush();
		writer.close();
	}

}
