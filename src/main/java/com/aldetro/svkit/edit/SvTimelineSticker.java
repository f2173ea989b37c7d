/*
 * Builds a timed, animated sticker and draws it onto a timeline canvas. A sticker comes from a
 * single png/jpg image, or from a zip archive or folder whose config.json lists frame images and
 * their delays. buildStickerEntity turns the source into an AnchorPlacement, reads the first
 * frame's pixel bounds, picks a downsample factor, and places the sticker with the inherited
 * matrix through initMatrix. draw checks the placement's time window and loops the frame sequence.
 * It asks ImageLoader2 for the frame covering the current time, and draws whichever bitmap the
 * loader callback last stored in currentFrame. Access to currentFrame goes through the lock mSync.
 */
package com.aldetro.svkit.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.Keep;

import com.aldetro.svkit.basic.entity.StickerEntity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.media.AnchorPlacement;
import app.media.ConfigurableHelper;
import app.media.CopyableState;
import app.media.FileUnzipper;
import app.media.FrameInfo;
import app.media.FrameSequence;
import app.media.ImageLoader2;
import app.media.ImageUtils;
import app.media.RenderTarget;
import app.media.StickerGravity;

/**
 * The matrix used throughout comes from SvMoveableFx and holds position, scale and rotation.
 * stickerEntity holds the frames and the time window.
 */
@Keep
public class SvTimelineSticker extends SvMoveableFx {

    private final String TAG = SvTimelineSticker.class.getSimpleName();
    /**
     * While true, validStickerFile rejects a sequence if any image named in its config is missing
     * from the sticker folder.
     */
    private final boolean NEED_IMG_EXIT_CHECK = true;

    /**
     * Stays null until a buildStickerEntity call succeeds. While it is null, draw, hasDraw and the
     * time getters behave as if there is no sticker.
     */
    private AnchorPlacement stickerEntity = null;
    private Paint bitmapPaint = null;
    /**
     * Adds anti-aliasing and bitmap filtering to the canvas while the sticker bitmap is drawn.
     */
    private PaintFlagsDrawFilter drawFilter = null;

    /**
     * 当前帧信息
     */
    private CachedFrame currentFrame = null;
    /**
     * Size of the first frame after downsampling, with integer division: a 4000x3000 source with
     * inSampleSize 4 gives 1000x750.
     */
    private int width;
    private int height;
    /**
     * Raw pixel bounds of the first frame, read without decoding pixels. BitmapFactory leaves -1
     * here when the file can't be decoded, and initMatrix's positive-size guard then skips
     * fitting.
     */
    int srcWidth;
    int srcHeight;
    /**
     * Downsample factor for frame bitmaps. getScale divides by it, so scale is reported relative
     * to the full-size source.
     */
    private int inSampleSize = 1;
    int i = 0;

    /**
     * Leaves stickerEntity null, so nothing is drawn until buildStickerEntity is called.
     */
    public SvTimelineSticker(PlayerContext playerContext,
                             SvTimeline svTimeline) {
        super(playerContext, svTimeline);
    }

    /**
     * Builds at once. If the entity is null or its file is missing, the object still exists, but
     * it has no sticker.
     */
    public SvTimelineSticker(PlayerContext playerContext,
                             SvTimeline svTimeline, StickerEntity stickerEntity) throws IOException {
        super(playerContext, svTimeline);
        buildStickerEntity(stickerEntity);
    }

    public SvTimelineSticker(PlayerContext playerContext,
                             SvTimeline svTimeline, String filePath, long startTimeMS, long durationTimeMs) throws IOException {
        super(playerContext, svTimeline);
        buildStickerEntity(filePath, startTimeMS, durationTimeMs);
    }

    /**
     * Places the sticker inside the parent buffer by its anchor, then shrinks oversized sources to
     * fit. With non-positive parent sizes it returns early and leaves the matrix and position
     * untouched.
     */
    private void initMatrix(int parentWidth, int parentHeight) {
        if (parentWidth <= 0 || parentHeight <= 0) return;
        StickerGravity gravity = stickerEntity.anchor == null
                ? StickerGravity.CENTER_BOTTOM
                : stickerEntity.anchor;

        switch (gravity) {
            case LEFT_TOP:
                // the matrix is left untouched
                break;
            case CENTER_TOP:
                matrix.setTranslate((parentWidth - width) / 2, 0);
                break;
            case RIGHT_TOP:
                matrix.setTranslate(parentWidth - width, 0);
                break;
            case LEFT_CENTER:
                matrix.setTranslate(0, (parentHeight - height) / 2);
                break;
            case CENTER_CENTER:
                // Besides translating, this case records the sticker's own centre in
                // currentCenterPoint.
                float[] centerPoint = currentCenterPoint;
                centerPoint[0] = width / 2.0f;
                centerPoint[1] = height / 2.0f;
                matrix.setTranslate((parentWidth - width) / 2, (parentHeight - height) / 2);
                break;
            case RIGHT_CENTER:
                matrix.setTranslate(parentWidth - width, (parentHeight - height) / 2);
                break;
            case LEFT_BOTTOM:
                matrix.setTranslate(2, parentHeight - height - 2);
                break;
            case RIGHT_BOTTOM:
                matrix.setTranslate(parentWidth - width + 2, parentHeight - height + 2);
                break;
            case CENTER_BOTTOM:
            default:
                // Integer division drops half pixels. A 1080x1920 buffer with a 541x200 sticker
                // gives a translation of (269, 1720).
                matrix.setTranslate((parentWidth - width) / 2, parentHeight - height);
                break;
        }

        final float[] values = new float[9];
        matrix.getValues(values);
        //初始化原点
        initPosition();
        //Bitmap的真实尺寸
        if (srcWidth > 0 && srcHeight > 0) {
            // Fitting runs only when no scale is cached and the matrix carries no scale of its
            // own; in that case getScale equals 1 / inSampleSize.
            if ((srcWidth > parentWidth || srcHeight > parentHeight)
                    && cachedScale == null && getScale() == 1.f / inSampleSize) {
                float sx = parentWidth * 1.0f / srcWidth;
                float sy = parentHeight * 1.0f / srcHeight;
                // Fits the edge that overflows most. For a 4000x3000 source in 1080x1920, the
                // source ratio 1.33 exceeds 0.56, so sx = 0.27 is used.
                setScale((srcWidth * 1.0f / srcHeight) > (parentWidth * 1.0f / parentHeight) ? sx : sy);
            }
        }
    }


    /**
     * 验证贴图是否为合法区域
     */
    private FrameSequence validStickerFile(File file) throws IOException {
        // A missing file yields null, which makes buildStickerEntity return null.
        if (null == file || !file.exists())
            return null;
        String srcName = file.getName();

        // The archive is extracted into its own parent directory, and the resulting folder is then
        // read like a plain sticker folder.
        if (file.getName().endsWith("zip")) {
            String parent = file.getParent();
            String filePath = file.getAbsolutePath();

            String rootName = "";
            File cacheDir = new File(parent);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            if (!parent.endsWith("/")) {
                parent = parent + "/";
            }
            ZipInputStream inZip = null;
            OutputStream out = null;
            try {
                inZip = new ZipInputStream(new BufferedInputStream(
                        new FileInputStream(filePath)));
                ZipEntry zipEntry;
                String szName = "";
                byte[] buffer = new byte[2048];
                while ((zipEntry = inZip.getNextEntry()) != null) {
                    szName = zipEntry.getName();
                    File target = new File(parent, szName);
                    // Canonical-path check. Entries whose names resolve outside the extraction
                    // directory, for example through "..", are skipped and never written.
                    if (!isInsideDirectory(cacheDir, target)) {
                        continue;
                    }
                    // The first entry that is kept names the folder read afterwards, which is
                    // usually the archive's top-level directory.
                    if (TextUtils.isEmpty(rootName)) {
                        rootName = target.getAbsolutePath();
                    }
                    // An entry that already exists on disk stops the extraction, so an archive
                    // extracted earlier is not written again.
                    if (target.exists()) {
                        break;
                    }
                    FileUnzipper.unzipEntry(szName, parent);
                    if (zipEntry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }

                    // Copies the entry's bytes in 2048-byte chunks until the zip stream reports
                    // the end of the entry.
                    OutputStream fout = new BufferedOutputStream(new FileOutputStream(parent + szName));
                    out = fout;
                    int readLen;
                    // If read pos no more bytes to read, stop read.
                    while ((readLen = inZip.read(buffer)) != -1) {
                        // Write read bytes to output file.
                        fout.write(buffer, 0, readLen);
                    }
                    fout.flush();
                    fout.close();
                }
            } catch (IOException e) {
                // Extraction errors are printed and swallowed. Lookup then goes on with whatever
                // was written.
                e.printStackTrace();
            } finally {
                try {
                    if (inZip != null) {
                        inZip.closeEntry();
                        inZip.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Falls back to a folder name derived from the archive name through
            // ConfigurableHelper.trimEnds.
            if (!TextUtils.isEmpty(rootName)) {//解压后文件夹
                file = new File(rootName);
            } else {
                file = new File(file.getParent(), ConfigurableHelper.trimEnds(4, 0, srcName));
            }
        }
        if (!file.exists())
            return null;
        String configPath = file.getAbsolutePath();
        // Without config.json, result stays null and the method returns null. JSON parse errors
        // propagate as IOException.
        File configFile = new File(configPath, "config.json");
        FrameSequence result = null;
        if (configFile.exists()) {
            JsonReader jsonReader = null;
            jsonReader = new JsonReader(new FileReader(configFile));
            jsonReader.beginObject();
            result = new FrameSequence();
            result.directory = file.getAbsolutePath();
            while (jsonReader.hasNext()) {
                String sname = jsonReader.nextName();
                if (sname.equals("name")) {
                    result.name = jsonReader.nextString();
                } else if (sname.equals("frameInfo")) {
                    jsonReader.beginArray();
                    List<FrameInfo> frames = new ArrayList<>();
                    while (jsonReader.hasNext()) {
                        jsonReader.beginObject();
                        FrameInfo frame = new FrameInfo();
                        while (jsonReader.hasNext()) {
                            String ssname = jsonReader.nextName();
                            if (ssname.equals("imageFileName")) {
                                frame.fileName = jsonReader.nextString();
                            } else if (ssname.equals("delayTime")) {
                                // delayTime is accepted either as a JSON number or as a numeric
                                // string. Any other key in a frame object is skipped.
                                JsonToken token = jsonReader.peek();
                                if (token == JsonToken.NUMBER) {
                                    frame.delayTime = (float) jsonReader.nextDouble();
                                } else {
                                    frame.delayTime = Float.parseFloat(jsonReader.nextString());
                                }
                            } else {
                                jsonReader.skipValue();
                            }
                        }
                        jsonReader.endObject();
                        frames.add(frame);
                    }
                    jsonReader.endArray();
                    result.frames = frames;
                    // The duration is computed only after every frame has been read, because draw
                    // takes the play position modulo it.
                    result.duration = result.computeDuration();
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
        }
        // A single missing frame image rejects the whole sequence. An absent or empty frame list
        // passes this check.
        if (NEED_IMG_EXIT_CHECK && result != null) {
            // every frame image must exist
            List<FrameInfo> frames = result.frames;
            if (frames != null && frames.size() > 0) {
                for (int i = 0; i < frames.size(); i++) {
                    FrameInfo f = frames.get(i);
                    File imgFile = new File(file, f.fileName);
                    if (!imgFile.exists()) {
                        return null;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns true for the directory itself or a path below it. The separator is appended first,
     * so /a/bc does not count as inside /a/b.
     */
    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        if (path.equals(base)) {
            return true;
        }
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * Returns null without replacing an earlier placement when the entity or its file is missing,
     * or when the sequence is invalid. The paint and draw filter are recreated on every call.
     */
    public AnchorPlacement buildStickerEntity(StickerEntity stickerEntity) throws IOException {
        if (stickerEntity == null) {
            return null;
        }
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        drawFilter = new PaintFlagsDrawFilter(0
                , Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        String stickerId = stickerEntity.getStickerId();
        File f = new File(stickerId);
        if (!f.exists()) {
            return null;
        }
        FrameSequence frameSequence = null;
        // Only the suffixes listed here count as still images, so any other name, such as .zip or
        // a folder, goes through validStickerFile.
        if (!stickerId.endsWith("png") && !stickerId.endsWith("PNG")
                && !stickerId.endsWith("jpg") && !stickerId.endsWith("JPG")
                && !stickerId.endsWith("jpeg") && !stickerId.endsWith("JPEG")) {
            frameSequence = validStickerFile(f);
        } else {
            ArrayList<FrameInfo> frames = new ArrayList<>();
            String name = f.getName();
            // A still image becomes a one-frame sequence whose delay is the entity's duration.
            FrameInfo frameInfo = new FrameInfo(name, stickerEntity.getDurationTime());
            frames.add(frameInfo);
            frameSequence = new FrameSequence(name, f.getParent(), frames);
        }
        if (frameSequence == null) {
            return null;
        }
        this.stickerEntity = new AnchorPlacement(frameSequence,
                stickerEntity.getStartTime(), stickerEntity.getDurationTime());
        // The gravity chosen here is what initMatrix reads. A null gravity falls back to
        // CENTER_BOTTOM.
        this.stickerEntity.anchor = stickerEntity.getGravity();

        FrameInfo firstFrame = this.stickerEntity.owner.frames.get(0);
        //Load Bitmap Size
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Only the bounds are decoded here, so this step allocates no bitmap.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.stickerEntity.owner.directory
                + File.separator + firstFrame.fileName, opt);

        srcWidth = opt.outWidth;
        srcHeight = opt.outHeight;
        // No downsampling is needed when both source sides are below the timeline's longer side.
        // Otherwise ImageUtils picks the factor from that side.
        int mw = Math.max(svTimeline.getWidth(), svTimeline.getHeight());
        if (mw > srcHeight && mw > srcWidth) {
            inSampleSize = 1;
        } else {
            inSampleSize = ImageUtils.calculateInSampleSize(srcWidth, srcHeight, mw, mw, mw * 2);
        }

        width = srcWidth / inSampleSize;
        height = srcHeight / inSampleSize;
        int parentWidth = svTimeline.mBufferWidth;
        int parentHeight = svTimeline.mBufferHeight;
        // Placement uses the timeline's buffer size, while the sample size above uses getWidth and
        // getHeight.
        initMatrix(parentWidth, parentHeight);

        return this.stickerEntity;
    }

    /**
     * Same steps as the entity overload, but it sets no anchor, so initMatrix falls back to
     * CENTER_BOTTOM when the anchor is null.
     */
    public AnchorPlacement buildStickerEntity(String filePath, long startTimeMs, long durationTimeMs) throws IOException {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        drawFilter = new PaintFlagsDrawFilter(0
                , Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        File f = new File(filePath);
        if (!f.exists()) {
            return null;
        }
        FrameSequence frameSequence = null;
        if (!filePath.endsWith("png") && !filePath.endsWith("PNG")
                && !filePath.endsWith("jpg") && !filePath.endsWith("JPG")
                && !filePath.endsWith("jpeg") && !filePath.endsWith("JPEG")) {
            frameSequence = validStickerFile(f);
        } else {
            ArrayList<FrameInfo> frames = new ArrayList<>();
            String name = f.getName();
            // For a still image the duration becomes the single frame's delay, narrowed to int.
            frames.add(new FrameInfo(f.getName(), (int) durationTimeMs));
            frameSequence = new FrameSequence(name, f.getParent(), frames);
        }
        if (frameSequence == null) {
            return null;
        }
        this.stickerEntity = new AnchorPlacement(frameSequence, startTimeMs, durationTimeMs);

        FrameInfo firstFrame = this.stickerEntity.owner.frames.get(0);
        //Load Bitmap Size
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.stickerEntity.owner.directory
                + File.separator + firstFrame.fileName, opt);

        srcWidth = opt.outWidth;
        srcHeight = opt.outHeight;
        int mw = Math.max(svTimeline.getWidth(), svTimeline.getHeight());
        if (mw > srcHeight && mw > srcWidth) {
            inSampleSize = 1;
        } else {
            inSampleSize = ImageUtils.calculateInSampleSize(srcWidth, srcHeight, mw, mw, mw * 2);
        }

        width = srcWidth / inSampleSize;
        height = srcHeight / inSampleSize;
        int parentWidth = svTimeline.mBufferWidth;
        int parentHeight = svTimeline.mBufferHeight;
        initMatrix(parentWidth, parentHeight);

        return this.stickerEntity;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getScale() {
        // The length of the transformed x axis, sqrt(scaleX² + skewY²), stays equal to the uniform
        // scale when the matrix is rotated. With inSampleSize 2 and a matrix scale of 1, the
        // result is 0.5.
        matrix.getValues(this.v);
        float x = v[Matrix.MSCALE_X];
        float y = v[Matrix.MSKEW_Y];
        return (float) Math.sqrt(x * x + y * y) / inSampleSize;
    }

    @Override
    public void setScale(float scale) {
        // Before the origin centre point exists, the requested scale is only stored in
        // cachedScale.
        if (originCenterPoint == null) {
            cachedScale = new Float(scale);
            return;
        }
        float cur = getScale();
        // Scales relative to the current value: with the current scale at 0.5, setScale(1) calls
        // scale(2).
        float scaleTo = scale / cur;
        scale(scaleTo);
    }

    @Override
    public List<PointF> getBoundingRectangleVertices() {
        return super.getBoundingRectangleVertices();
    }

    /**
     * Picks the loader path used while a frame is already shown; see the three-argument draw.
     */
    public void draw(long currentOffsetTime, Canvas canvas) {
        draw(currentOffsetTime, canvas, false);
    }

    public void draw(long currentOffsetTime, Canvas canvas, boolean completed) {
        // Draws only while offset is in [startOffset, startOffset + endOffset). With 1000 and
        // 3000, that is 1000 to 3999 ms.
        if (stickerEntity == null) return;
        final long startTime = stickerEntity.startOffset;//开始时间
        final long endTime = startTime + stickerEntity.endOffset;//结束时间
        //是否履行调用条件.
        if (currentOffsetTime < startTime
                || currentOffsetTime >= endTime)
            return;
        FrameSequence sequence = stickerEntity.owner;
        if (null != sequence) {
            //循环播放计算
            currentOffsetTime = (currentOffsetTime - startTime) % sequence.duration;
            List<FrameInfo> frames = sequence.frames;
            if (frames != null && frames.size() > 0) {
                // A new frame is looked up only when the local time leaves the cached frame's
                // range, so repeated draws within one frame cost no load.
                if (currentFrame == null
                        || currentOffsetTime < currentFrame.startTime
                        || currentOffsetTime >= currentFrame.endTime) {
                    long cOffset = 0;
                    for (int i = 0; i < frames.size(); i++) {
                        FrameInfo f = frames.get(i);
                        final long frameStart = cOffset;
                        // Delays are in seconds and converted here to milliseconds. With 0.1 s per
                        // frame, local time 250 falls in the third frame, [200, 300).
                        final long offset = cOffset + (long) (f.delayTime * 1000);
                        if (currentOffsetTime >= cOffset
                                && currentOffsetTime < offset) {
                            //Start Change bitmap or load new Frame
                            final String path = sequence.directory + File.separator + f.fileName;
                            // The longer timeline side is the size limit passed to the loader for
                            // this frame.
                            int imgMaxSize = Math.max(svTimeline.getWidth(), svTimeline.getHeight());

                            CopyableState copyableState = new CopyableState(1);
                            copyableState.position = imgMaxSize;
                            copyableState.limit = imgMaxSize;
                            copyableState.enabled = false;

                            RenderTarget wrapper = new RenderTarget();
                            wrapper.visible = false;
                            wrapper.target = copyableState;
                            wrapper.text = path;
                            wrapper.enabled = false;
                            // The callback captures this frame's range, so the cached frame knows
                            // when the next lookup is needed.
                            ImageLoader2.BitmapCallback callback = new ImageLoader2.BitmapCallback() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    CachedFrame frame = new CachedFrame();
                                    frame.bitmap = bitmap;
                                    frame.startTime = frameStart;
                                    frame.endTime = offset;
                                    synchronized (mSync) {
                                        // The callback is ignored if stickerEntity is null by the
                                        // time the bitmap arrives.
                                        if (stickerEntity == null)
                                            return;
                                        // equals compares only the time range, so a second load
                                        // for the same range keeps the bitmap already stored.
                                        if (currentFrame == null
                                                || !currentFrame.equals(frame)) {
                                            currentFrame = frame;
                                        }
                                    }
                                }
                            };
                            ImageLoader2 loader = ImageLoader2.getInstance(PlayerContext.mContext);
                            // The async call is used on the completed path and before any frame
                            // exists; otherwise loadBitmap is called. The previous bitmap stays on
                            // screen until a callback replaces currentFrame.
                            if (completed || currentFrame == null)
                                loader.loadBitmapAsync(wrapper, callback);
                            else
                                loader.loadBitmap(wrapper, callback);
                            break;
                        }
                        cOffset = offset;
                    }
                }
            }
        }
        Bitmap currentBitmap = null;
        System.currentTimeMillis();
        // The bitmap reference is read under the same lock the loader callback writes under.
        synchronized (mSync) {
            if (currentFrame != null && currentFrame.bitmap != null) {
                currentBitmap = currentFrame.bitmap;
            }
        }
        // Recycled bitmaps are skipped. The draw filter stays set on the canvas after this call.
        if (canvas != null && currentBitmap != null && !currentBitmap.isRecycled()) {
            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(currentBitmap, matrix, bitmapPaint);
        }
    }

    /**
     * Guards currentFrame between the loader callback and draw.
     */
    private Object mSync = new Object();

    /**
     * 当前帧
     *
     */
    public final class CachedFrame {
        public long startTime;
        public long endTime;
        public Bitmap bitmap;

        /**
         * Two cached frames are equal when they cover the same time range, whatever bitmap they
         * hold.
         */
        @Override
        public final boolean equals(Object obj) {
            if (obj != null && obj instanceof CachedFrame) {
                CachedFrame frame = (CachedFrame) obj;
                return frame.startTime == this.startTime
                        && frame.endTime == this.endTime;
            }
            return false;
        }
    }

    /**
     * endOffset holds the display length, not an end time.
     */
    public long getDurationTimeMs() {
        if (stickerEntity == null) return 0;
        return stickerEntity.endOffset;
    }

    public long getStartTimeMs() {
        if (stickerEntity == null) return 0;
        return stickerEntity.startOffset;
    }

    /**
     * Uses the same half-open window as draw, so both agree at the boundaries.
     */
    public boolean hasDraw(long currentTime) {
        if (stickerEntity == null) return false;
        final long startTime = stickerEntity.startOffset;
        final long endTime = startTime + stickerEntity.endOffset;
        return startTime <= currentTime && currentTime < endTime;
    }

    public void setStartTimeMs(long startTime) {
        if (stickerEntity != null) stickerEntity.startOffset = startTime;
    }

    /**
     * Changes only the window length. The frame sequence keeps looping inside the new window.
     */
    public void setDurationTimeMs(long durationTimeMs) {
        if (stickerEntity != null) stickerEntity.endOffset = durationTimeMs;
    }
}
