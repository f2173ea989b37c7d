/*
 * Computes the display size of a video view from the parent's measure specs, the video's pixel
 * size, its rotation and a sample aspect ratio, and leaves the answer in measuredWidth and
 * measuredHeight. Callers set the public video fields and aspectMode, call onMeasure with the two
 * specs, then read the two measured fields. For rotation 90 or 270 the specs are swapped first, so
 * all the math runs in the video's own frame. MATCH_PARENT copies the swapped spec integers
 * straight through. Otherwise, a known video size selects a branch by which specs are AT_MOST or
 * EXACTLY.
 */
package app.media;

import android.view.View;

public final class AspectRatioMeasurer {

    /**
     * Picks both the target ratio and the fitting rule used under two AT_MOST specs; the default
     * keeps the whole frame visible.
     */
    public AspectMode aspectMode = AspectMode.AspectRatio_FIT_PARENT;

    /**
     * Written only at the end of onMeasure and never rotated back, so for 90 or 270 they hold
     * sizes in the swapped frame.
     */
    public int measuredWidth;
    public int measuredHeight;
    /**
     * Source size in pixels; if either side is zero or negative, the aspect logic is skipped and
     * the getDefaultSize result stands.
     */
    public int videoHeight;
    public int videoWidth;
    /**
     * Degrees; only 90 and 270 change anything, by swapping the specs and the fixed 16:9 and 4:3
     * ratios.
     */
    public int rotation;

    /**
     * Sample aspect ratio as a fraction, applied only in the default ratio case and only when both
     * parts are positive; 720x576 with 16/11 gives 1.25*16/11 ≈ 1.818.
     */
    public int sarNumerator;
    public int sarDenominator;

    public final void onMeasure(int widthSpec, int heightSpec) {

        int videoHeight = this.videoHeight;
        int videoWidth = this.videoWidth;
        int rotation = this.rotation;

        boolean isPortrait = rotation == 90 || rotation == 270;
        int width = isPortrait ? heightSpec : widthSpec;
        int height = isPortrait ? widthSpec : heightSpec;
        // getDefaultSize gives the video size for an UNSPECIFIED spec and the spec size otherwise;
        // these defaults remain when the video size is unknown.
        int previewWidth = View.getDefaultSize(videoWidth, width);
        int previewHeight = View.getDefaultSize(videoHeight, height);

        if (aspectMode != AspectMode.AspectRatio_MATCH_PARENT) {

            if (videoWidth > 0 && videoHeight > 0) {

                int widthMode = View.MeasureSpec.getMode(width);
                int widthSize = View.MeasureSpec.getSize(width);
                int heightMode = View.MeasureSpec.getMode(height);
                int heightSize = View.MeasureSpec.getSize(height);

                // Both sides are upper bounds, so a display ratio is chosen first and then one
                // side is shrunk or grown according to the mode.
                if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {

                    // Ratio of the available box; 1080x1920 bounds give 0.5625, which is compared
                    // with the display ratio below.
                    float specAspectRatio = widthSize / (float) heightSize;
                    float displayAspectRatio;

                    switch (aspectMode) {
                        case AspectRatio_16_9:
                            //旋转 90 或 270 度时取 9/16，否则取 16/9
                            displayAspectRatio = (rotation == 90 || rotation == 270) ? (9.0f / 16) : (16.0f / 9);
                            break;
                        case AspectRatio_4_3:
                            //旋转 90 或 270 度时取 3/4，否则取 4/3
                            displayAspectRatio = (rotation == 90 || rotation == 270) ? (3.0f / 4) : (4.0f / 3);
                            break;
                        default:
                            //获取 视频参考系 的宽度与高度 再计算纵横比
                            displayAspectRatio = (float) videoWidth / videoHeight;
                            //sarNumerator修正
                            if (sarNumerator > 0 && sarDenominator > 0) {
                                displayAspectRatio = displayAspectRatio * sarNumerator / sarDenominator;
                            }
                            break;
                    }
                    //即 sarNumerator 与 sarDenominator 用于修正 displayAspectRatio

                    boolean shouldBeSmaller = displayAspectRatio > specAspectRatio;
                    //根据 给定参考系 和 视频参考系 决定大小裁剪
                    switch (aspectMode) {
                        // Fit inside: a 16/9 ratio (1.778) in a 1080x1920 box sets
                        // shouldBeSmaller, so width stays 1080 and height becomes 1080/1.778 =
                        // 607.
                        case AspectRatio_16_9:
                        case AspectRatio_4_3:
                        case AspectRatio_FIT_PARENT:
                            //保持纵横比完整显示，画面未必能填满给定区域
                            if (shouldBeSmaller) {
                                heightSize = (int) (widthSize / displayAspectRatio);
                            } else {
                                widthSize = (int) (heightSize * displayAspectRatio);
                            }
                            break;
                        // Cover the box: the same 1.778 ratio in 1080x1920 keeps height 1920 and
                        // widens to 1920*1.778 = 3413, beyond the bound.
                        case AspectRatio_FILL_PARENT:
                            //保持纵横比填满给定区域，超出部分被裁剪
                            if (shouldBeSmaller) {
                                widthSize = (int) (heightSize * displayAspectRatio);
                            } else {
                                heightSize = (int) (widthSize / displayAspectRatio);
                            }
                            break;
                        // Uses the raw video ratio in integer math and ignores SAR; 1920x1080 at
                        // width 1080 gives 1080*1080/1920 = 607.
                        case AspectRatio_FILL_WIDTH:
                            heightSize = (videoHeight * widthSize) / videoWidth;
                            break;
                        case AspectRatio_FILL_HEIGHT:
                            widthSize = (videoWidth * heightSize) / videoHeight;
                            break;
                        // Fits like FIT_PARENT but never beyond the video's own pixels; a 640x360
                        // video in 1080x1920 bounds stays 640x360.
                        default:
                            //不超过视频原始大小
                            if (shouldBeSmaller) {
                                widthSize = Math.min(videoWidth, widthSize);
                                heightSize = (int) (widthSize / displayAspectRatio);
                            } else {
                                heightSize = Math.min(videoHeight, heightSize);
                                widthSize = (int) (heightSize * displayAspectRatio);
                            }
                            break;
                    }

                } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                    //宽度与高度都是精确指定那么按照纵横比缩放
                    if (videoWidth * heightSize < widthSize * videoHeight) {
                        // Cross-multiplying compares the two ratios without division; a video
                        // taller than the box keeps the exact height and narrows.
                        widthSize = (videoWidth * heightSize) / videoHeight;

                    } else if (videoWidth * heightSize > widthSize * videoHeight) {
                        // A wider video keeps the width and shortens: 1280x720 in an exact
                        // 1000x1000 gives 720*1000/1280 = 562; equal ratios change nothing.
                        heightSize = (videoHeight * widthSize) / videoWidth;

                    }
                } else if (widthMode == View.MeasureSpec.EXACTLY) {
                    //宽度精确指定，高度模糊值
                    int scaledHeight = videoHeight * widthSize / videoWidth;
                    // Height follows the width by video ratio unless that exceeds an AT_MOST
                    // bound, in which case the bound itself is kept and the ratio is not.
                    if (heightMode != View.MeasureSpec.AT_MOST || scaledHeight <= heightSize) {
                        heightSize = scaledHeight;
                    }
                } else if (heightMode == View.MeasureSpec.EXACTLY) {
                    //高度精确指定，宽度模糊值
                    int scaledWidth = videoWidth * heightSize / videoHeight;
                    // Mirror of the case above: width follows the exact height unless it would
                    // exceed an AT_MOST width bound.
                    if (widthMode != View.MeasureSpec.AT_MOST || scaledWidth <= widthSize) {
                        widthSize = scaledWidth;
                    }
                } else {
                    // Neither side exact: start from the video's own size, shrink to the height
                    // bound if exceeded, then to the width bound if the width still exceeds it.
                    int scaledWidth;
                    if (heightMode == View.MeasureSpec.AT_MOST && videoHeight > heightSize) {
                        scaledWidth = (heightSize * videoWidth) / videoHeight;
                    } else {
                        scaledWidth = videoWidth;
                        heightSize = videoHeight;
                    }
                    if (widthMode == View.MeasureSpec.AT_MOST && scaledWidth > widthSize) {
                        heightSize = (videoHeight * widthSize) / videoWidth;
                    } else {
                        widthSize = scaledWidth;
                    }
                }
                // Each branch leaves its answer in the spec size variables, which replace the
                // getDefaultSize values.
                previewWidth = widthSize;
                previewHeight = heightSize;
            }
        } else {
            previewWidth = width;
            previewHeight = height;
        }
        this.measuredWidth = previewWidth;
        this.measuredHeight = previewHeight;
    }
}
