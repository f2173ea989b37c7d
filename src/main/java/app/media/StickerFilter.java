/*
 * Holds text and image stickers plus timed subtitles for a GL filter pass that draws with
 * premultiplied-alpha blending. setStickers replaces the sticker list. setSubTitles posts each
 * subtitle entity to the handler as message 1, and StickerHandler turns it into timed
 * StickerEntity cues in subTitleStickers. StickerHandler later fills stickerBitmaps while it holds
 * renderLock, and it rasterizes text with the shared paint from getTextPaint and with
 * drawTextOnBitmap. Text sizes scale with outputWidth relative to baseWidth, and each font path is
 * loaded once into typefaces.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;

import java.io.File;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

public final class StickerFilter extends GlImageFilter {
    /**
     * GL texture handle. destroy deletes it only when it is not -1 and then sets it to -1, so a
     * second destroy deletes nothing.
     */
    public int textureId;
    /**
     * Created lazily by getTextPaint and shared by every text render, so the color, size and
     * typeface set for one sticker remain until the next caller overwrites them.
     */
    public TextPaint textPaint;
    /**
     * Loaded fonts, keyed by the exact path string passed to loadTypeface.
     */
    public HashMap<String, Typeface> typefaces;
    public Bitmap outputBitmap;
    public PaintFlagsDrawFilter drawFilter;
    public Paint paint;
    public Matrix matrix;
    public boolean ready;
    /**
     * A raw list of StickerEntity that setStickers replaces as a whole and StickerHandler reads.
     */
    public ArrayList stickerEntities;
    /**
     * The StickerBitmap pairs for the current frame. StickerHandler swaps them in only while it
     * holds renderLock.
     */
    public ArrayList stickerBitmaps;
    /**
     * Rasterized text bitmaps keyed by sticker id, checked before text is drawn again.
     * StickerHandler clears it when a frame has nothing to show.
     */
    public HashMap<String, Bitmap> stickerBitmapCache;
    /**
     * Timed subtitle cues keyed by SubTitleEntity.toString(). A null value means that entity
     * produced no cues.
     */
    public HashMap<String, List<StickerEntity>> subTitleStickers;
    public ArrayList subTitleEntities;
    /**
     * Reference width for scaleTextSize. Zero or less turns scaling off.
     */
    public int baseWidth;
    public HandlerBridge2 handler;
    /**
     * Guards stickerBitmaps while StickerHandler replaces its contents.
     */
    public Semaphore renderLock;

    /**
     * Pairs a rasterized bitmap with the sticker whose timing and layout it came from. The class
     * is non-static, so instances are created as filter.new StickerBitmap(...).
     */
    public final class StickerBitmap {
        public final StickerEntity entity;
        public final Bitmap bitmap;

        public StickerBitmap(Bitmap bitmap, StickerEntity entity) {
            this.entity = entity;
            this.bitmap = bitmap;
        }
    }

    public StickerFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public boolean drawToScreen(int inputTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Depth testing is turned off and blending uses ONE and ONE_MINUS_SRC_ALPHA, which is
        // premultiplied alpha, so transparent sticker pixels leave the frame underneath visible.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        boolean draw = super.drawToScreen(inputTexture, vertexBuffer, textureBuffer);

        // Blending is turned off again after the draw, so it does not carry into later passes.
        GLES20.glDisable(GLES20.GL_BLEND);
        return draw;
    }

    @Override
    public int renderToTexture(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // The input texture passes straight through when there is no input, no framebuffer or
        // output texture yet, or the filter is uninitialized or disabled, so a filter chain keeps
        // working.
        if (texture == -1 ||
                framebuffers == null ||
                textures == null ||
                !initialized || !enabled) {
            return texture;
        } else {
            GLES20.glViewport(0, 0, renderWidth, renderHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
            GLES20.glUseProgram(program);
            // Called after the program is bound, so any queued work runs with this filter's
            // program current.
            runPendingOnDraw();
            drawInternal(texture, vertexBuffer, textureBuffer);
            // The result is the texture attached to framebuffer 0, not the input texture.
            return textures[0];
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The handler is detached and dropped before the fonts and the GL texture are released.
        if (handler != null) {
            handler.detach();
            handler = null;
        }
        if (typefaces != null) typefaces.clear();
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    /**
     * Scales by outputWidth / baseWidth. For example, size 20 with baseWidth 720 and outputWidth
     * 1080 gives 20 × 1.5 = 30. If either width is not positive, the size is returned unchanged.
     */
    public float scaleTextSize(float size) {
        if (baseWidth > 0 && outputWidth > 0) {
            // 按比例放大或缩小
            return size * (outputWidth * 1.0f / baseWidth);
        } else {
            return size;
        }
    }

    public TextPaint getTextPaint() {
        if (textPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            // The default size is 20sp converted to pixels, then scaled to the output width.
            textPaint.setTextSize(scaleTextSize(AppInitializer.spToPx(context, 20)));
            textPaint.setFilterBitmap(true);
        }
        return textPaint;
    }

    public void loadTypeface(String fontFile) {
        if (!TextUtils.isEmpty(fontFile)) {
            File file = new File(fontFile);
            // A path that exists as a file is loaded from disk. Any other string is tried as an
            // asset path.
            Typeface typeface = file.exists() ?
                    Typeface.createFromFile(fontFile) :
                    Typeface.createFromAsset(context.getAssets(), fontFile);
            typefaces.put(fontFile, typeface);
        }
    }

    public void setStickers(ArrayList stickers) {
        // 保存表情
        stickerEntities.clear();
        if (stickers != null) stickerEntities.addAll(stickers);
        if (stickers != null) {
            for (Object sticker : stickers) {
                StickerEntity attrs = (StickerEntity) sticker;
                String fontFile = attrs.getTextFont();
                // Each distinct font path is loaded once, and later stickers reuse the cached
                // Typeface.
                if (!TextUtils.isEmpty(fontFile) && !typefaces.containsKey(fontFile)) {
                    loadTypeface(fontFile);
                }
            }
        }
    }

    public void setSubTitles(List<SubTitleEntity> subTitles) {
        subTitleEntities.clear();
        if (subTitles != null && subTitles.size() > 0) {
            for (SubTitleEntity entity : subTitles) {
                // Keeps only entities that carry a timed cue list or an SRT path. Each one is
                // posted as message 1 with the entity as obj, so parsing happens in the handler
                // rather than in this call.
                if (entity != null && (entity.getSubTitles() != null ||
                        !TextUtils.isEmpty(entity.getSrtFile()))) {
                    subTitleEntities.add(entity);
                    Message message = handler.obtainMessage(1);
                    message.obj = entity;
                    message.sendToTarget();
                }
            }
        }
    }

    /**
     * Splits the sticker text into chunks of getMaxWordsPerLine characters, capped at getMaxLines
     * chunks. It draws them at x 0, each vertically centred in an equal slice of the bitmap
     * height. It does nothing for a null or recycled bitmap or for empty text.
     */
    public static void drawTextOnBitmap(StickerFilter filter, Bitmap bitmap, StickerEntity entity) {
        if (bitmap != null && !bitmap.isRecycled() && !TextUtils.isEmpty(entity.getText())) {
            String text = entity.getText();
            Canvas canvas = new Canvas(bitmap);
            TextPaint paint = filter.getTextPaint();
            paint.setColor(entity.getTextColor());
            paint.setTextSize(filter.scaleTextSize(entity.getTextSize()));
            paint.setTypeface(TextUtils.isEmpty(entity.getTextFont()) ? null :
                    filter.typefaces.get(entity.getTextFont()));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float fontHeight = metrics.top + metrics.bottom;
            // For example, 10 characters at 4 per line gives ceil(2.5) = 3 lines, and a maxLines
            // of 2 cuts this to 2.
            int numLines = (int) Math.ceil(text.length() * 1f / entity.getMaxWordsPerLine());
            if (numLines > entity.getMaxLines()) numLines = entity.getMaxLines();  // 行数限制
            ArrayList<String> allLines = new ArrayList<>();
            // 将文本拆分为多行
            for (int i = 0; i < numLines; ++i) {
                int start = i * entity.getMaxWordsPerLine(),  // 起始
                        end = start + entity.getMaxWordsPerLine();  // 结束
                // Last line: with 10 characters, 4 per line and 2 lines, remain is 2 but the text
                // is longer than one line, so end = min(8, 10) = 8 and characters after the 8th
                // are dropped. A 3-character text instead gets end = 0 + 3.
                if (i == numLines - 1) {
                    int remain = text.length() % entity.getMaxWordsPerLine();
                    if (remain == 0) {
                        end = start + entity.getMaxWordsPerLine();
                    } else {
                        if (text.length() < entity.getMaxWordsPerLine()) {
                            end = start + remain;
                        } else {
                            end = Math.min(start + entity.getMaxWordsPerLine(), text.length());
                        }
                    }
                }
                allLines.add(text.substring(start, end));
            }
            if (allLines.size() > 0) {
                // 均分高度
                int heightPerLine = (int) (bitmap.getHeight() * 1.0f / allLines.size());
                for (int i = 0; i < allLines.size(); ++i)
                    canvas.drawText(allLines.get(i), 0,// 文字
                            // 算出文字坐标(top + bottom 和为负数的原因是 top 为负数，bottom为正数)
                            (int) (heightPerLine * i + heightPerLine / 2.0f - fontHeight / 2.0f),
                            filter.textPaint);  // 画笔
            }
        }
    }
}
