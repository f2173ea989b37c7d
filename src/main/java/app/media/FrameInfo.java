package app.media;

/**
 * One frame of a sticker's FrameSequence: the image file in the sticker's folder and how long it
 * stays (config.json's "imageFileName" and "delayTime").
 */
public final class FrameInfo {
	public String fileName;
	public float delayTime;

	public FrameInfo() {
	}

	public FrameInfo(String fileName, float delayTime) {
		this.fileName = fileName;
		this.delayTime = delayTime;
	}
}
