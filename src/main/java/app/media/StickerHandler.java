/*
 * Handles two message kinds for StickerFilter. Message 1 turns one SubTitleEntity into timed
 * StickerEntity cues, taken from its cue list or parsed from its SRT file. It stores them in
 * filter.subTitleStickers under the entity's toString() and loads the entity's font. Message 2
 * takes a playback time and collects bitmaps for the stickers active then, plus at most one active
 * cue per subtitle entity. It rasterizes text whenever the cache has no usable bitmap, then swaps
 * the result into filter.stickerBitmaps under renderLock. Subtitles appear in message 2 only after
 * their message 1 has run.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.basic.entity.XunFeiSubTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class StickerHandler extends EmptyListener {

    /**
     * The filter whose lists, caches, paint, fonts and lock this handler reads and writes
     * directly.
     */
    public final StickerFilter filter;

    public StickerHandler(StickerFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void handleMessage(Message message) {
        // Message 2 carries the time as a boxed Long in obj. The cast unboxes it, so a null obj
        // throws.
        if (message.what == 2) {
            final long time = (long) message.obj;
            // Built locally and copied into stickerBitmaps only under the lock below, so only the
            // entries present at that copy reach the filter.
            final ArrayList entities = new ArrayList();
            for (Object sticker : filter.stickerEntities) {
                StickerEntity attrs = (StickerEntity) sticker;
                List<String> tags = attrs.getStickers();
                // A non-empty tag list marks an image sticker. Everything else is handled as text.
                if (tags != null && tags.size() > 0) {  // 渲染图片表情
                    // Null means no image of this sticker is due at this time, so nothing is
                    // added.
                    final String image = attrs.getCurrentStickerImage(time);
                    if (image != null) {
                        // The image path travels in the text field of the render target handed to
                        // ImageLoader2.
                        RenderTarget target = new RenderTarget();  // 构建渲染目标
                        target.visible = false;
                        target.target = null;
                        target.text = image;  // 对应的文件路径
                        target.enabled = true;
                        ImageLoader2.getInstance(filter.context)
                                .loadBitmap(target, new ImageLoader2.BitmapCallback() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap image) {
                                        StickerFilter.StickerBitmap entity = filter.new StickerBitmap(image, attrs);
                                        entities.add(entity);
                                    }
                                });
                    }
                } else {  // 文字表情
                    // The active window includes the start and excludes the end. For example,
                    // start 1000 with duration 2000 shows the sticker for times 1000 through 2999.
                    if (!TextUtils.isEmpty(attrs.getText()) && time >= attrs.getStartTime() &&
                            time < (attrs.getStartTime() + attrs.getDurationTime())) {
                        Bitmap bitmap = filter.stickerBitmapCache.get(attrs.getStickerId());
                        // A missing or recycled cached bitmap is rebuilt from the sticker's text
                        // settings.
                        if (bitmap == null || bitmap.isRecycled()) {
                            TextPaint paint = filter.getTextPaint();
                            // A shadow is applied only when the radius is positive and the color
                            // is non-zero.
                            if (attrs.getShadowRadius() > 0 && attrs.getShadowColor() != 0)
                                paint.setShadowLayer(attrs.getShadowRadius(),
                                        attrs.getShadowDx(), attrs.getShadowDy(), attrs.getShadowColor());
                            paint.setTypeface(filter.typefaces.get(attrs.getTextFont()));
                            paint.setTextSize(filter.scaleTextSize(attrs.getTextSize()));
                            Paint.FontMetrics metrics = paint.getFontMetrics();
                            String text = attrs.getText();
                            if (!TextUtils.isEmpty(text)) {  // 按一行计算尺寸
                                int maxWords = attrs.getMaxWordsPerLine();
                                // The size is measured from a single line. The first maxWords
                                // characters set the width, and bottom minus top of the font
                                // metrics sets the height; for example, top -28 and bottom 7 give
                                // a 35px-high bitmap.
                                if (text.length() >= maxWords)
                                    text = text.substring(0, maxWords);
                                float width = paint.measureText(text);
                                float height = metrics.bottom - metrics.top;
                                bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                                // drawTextOnBitmap then splits this height evenly across the lines
                                // it draws.
                                StickerFilter.drawTextOnBitmap(filter, bitmap, attrs);
                            } else return;
                        }
                        StickerFilter.StickerBitmap entity = filter.new StickerBitmap(bitmap, attrs);
                        entities.add(entity);
                    }
                }
            }
            // Each subtitle entity adds at most one cue per message: the first in its list whose
            // window contains the time.
            for (Object subTitleEntity : filter.subTitleEntities) {
                SubTitleEntity entity = (SubTitleEntity) subTitleEntity;
                // Looked up by toString(), the key message 1 stored. A null list means message 1
                // has not run for this entity or found no cues.
                List curStickers = filter.subTitleStickers.get(entity.toString());
                if (curStickers != null) {
                    for (Object curStcker : curStickers) {
                        StickerEntity attrs = (StickerEntity) curStcker;
                        if (time >= attrs.getStartTime() &&
                                time < (attrs.getStartTime() + attrs.getDurationTime())) {
                            Bitmap bitmap = filter.stickerBitmapCache.get(attrs.getStickerId());
                            // Same rebuild as for text stickers: a fresh one-line bitmap is made
                            // when the cache has none or it was recycled.
                            if (bitmap == null || bitmap.isRecycled()) {
                                TextPaint paint = filter.getTextPaint();
                                if (attrs.getShadowRadius() > 0 && attrs.getShadowColor() != 0)
                                    paint.setShadowLayer(attrs.getShadowRadius(),
                                            attrs.getShadowDx(), attrs.getShadowDy(), attrs.getShadowColor());
                                paint.setTypeface(filter.typefaces.get(attrs.getTextFont()));
                                paint.setTextSize(filter.scaleTextSize(attrs.getTextSize()));
                                Paint.FontMetrics metrics = paint.getFontMetrics();
                                String text = attrs.getText();
                                if (!TextUtils.isEmpty(text)) {  // 按一行计算尺寸
                                    int maxWords = attrs.getMaxWordsPerLine();
                                    if (text.length() >= maxWords)
                                        text = text.substring(0, maxWords);
                                    float width = paint.measureText(text);
                                    float height = metrics.bottom - metrics.top;
                                    bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                                    StickerFilter.drawTextOnBitmap(filter, bitmap, attrs);
                                } else continue;
                            }
                            StickerFilter.StickerBitmap entity1 = filter.new StickerBitmap(bitmap, attrs);
                            entities.add(entity1);
                            // Stops at the first active cue, so overlapping cues of one entity
                            // never stack.
                            break;
                        }
                    }
                }
            }
            boolean locked = false;
            try {
                // Waits at most 100 ms for the render lock. On timeout this frame's list is
                // discarded and stickerBitmaps keeps its previous contents.
                locked = filter.renderLock.tryAcquire(1, 100, TimeUnit.MILLISECONDS);
                if (locked) {
                    filter.stickerBitmaps.clear();
                    if (entities.size() > 0) {  // 有贴纸或字幕
                        filter.stickerBitmaps.addAll(entities);
                    } else {  // 清除字幕的时候销毁缓存
                        // An empty result also empties the text bitmap cache, so every text bitmap
                        // is rebuilt the next time a sticker or cue is shown.
                        filter.stickerBitmapCache.clear();
                    }
                }
            } catch (InterruptedException e) {
                // On interrupt the stickers are not swapped. The interruption is only printed.
                e.printStackTrace();
            } finally {
                // Releases only a permit that was acquired, so a timed-out wait never adds an
                // extra permit.
                if (locked) filter.renderLock.release(1);
            }
        } else if (message.what == 1) {
            // Message 1 carries one SubTitleEntity, the same object that setSubTitles posts.
            SubTitleEntity subTitleEntity = (SubTitleEntity) message.obj;
            List<StickerEntity> stickers = null;
            HashMap<String, List<StickerEntity>> map = filter.subTitleStickers;
            // toString() is the map key, so message 2 must look entities up the same way.
            String key = subTitleEntity.toString();
            List<XunFeiSubTitle> subTitles = subTitleEntity.getSubTitles();
            // A timed cue list takes priority over an SRT path when both are present.
            if (!TextUtils.isEmpty(subTitleEntity.getSrtFile()) || subTitles != null) {
                if (subTitles != null) {  // 讯飞实时字幕
                    stickers = new ArrayList<>();
                    for (int i = 0; i < subTitles.size(); ++i) {
                        XunFeiSubTitle subTitle = subTitles.get(i);
                        StickerEntity sticker = new StickerEntity();
                        // Text sizes of 0 or less fall back to 24.
                        if (subTitleEntity.getTextSize() <= 0f) {
                            sticker.setTextSize(24.0F);
                        } else {
                            sticker.setTextSize(subTitleEntity.getTextSize());
                        }
                        sticker.setTextColor(subTitleEntity.getTextColor());
                        sticker.setTextFont(subTitleEntity.getTextFont());
                        sticker.setMaxLines(subTitleEntity.getMaxLines());
                        sticker.setMaxWordsPerLine(subTitleEntity.getMaxWordsPerLine());
                        sticker.setShadowRadius(subTitleEntity.getShadowRadius());
                        sticker.setShadowColor(subTitleEntity.getShadowColor());
                        sticker.setShadowDx(subTitleEntity.getShadowDx());
                        sticker.setShadowDy(subTitleEntity.getShadowDy());
                        sticker.setGravity(subTitleEntity.getGravity());
                        // Cue start and end arrive as strings and are parsed as ints. A
                        // non-numeric value throws NumberFormatException and ends this message
                        // before anything is stored.
                        int startTime = Integer.parseInt(subTitle.getBg());
                        int endTime = Integer.parseInt(subTitle.getEd());
                        sticker.setStartTime(startTime);
                        // Duration is end minus start; for example, 1500 and 4000 give 2500.
                        sticker.setDurationTime(endTime - startTime);
                        sticker.setText(subTitle.getOnebest());
                        // Ids depend only on the list length and the index. For example, 3 cues
                        // get (3 + 1) × 10000 + 1 + i, which is 40001, 40002 and 40003.
                        sticker.setStickerId(((subTitles.size() + 1) * 10000 + 1 + i) + ""); // 用于缓存
                        stickers.add(sticker);
                    }
                } else {  // 视频内字幕
                    // If the parser returns null or an empty list, stickers stays null.
                    ArrayList<SrtEntry> titles = SrtParser.parseSrtFile(subTitleEntity.getSrtFile());
                    if (titles != null && titles.size() > 0) {
                        stickers = new ArrayList<>();
                        for (int i = 0; i < titles.size(); ++i) {
                            SrtEntry title = titles.get(i);
                            StickerEntity sticker = new StickerEntity();
                            // Each SRT cue copies the same style fields from the entity as the
                            // timed-list branch above, so both sources render alike.
                            if (subTitleEntity.getTextSize() <= 0f) {
                                sticker.setTextSize(24.0F);
                            } else {
                                sticker.setTextSize(subTitleEntity.getTextSize());
                            }
                            sticker.setTextColor(subTitleEntity.getTextColor());
                            sticker.setTextFont(subTitleEntity.getTextFont());
                            sticker.setMaxLines(subTitleEntity.getMaxLines());
                            sticker.setMaxWordsPerLine(subTitleEntity.getMaxWordsPerLine());
                            sticker.setShadowRadius(subTitleEntity.getShadowRadius());
                            sticker.setShadowColor(subTitleEntity.getShadowColor());
                            sticker.setShadowDx(subTitleEntity.getShadowDx());
                            sticker.setShadowDy(subTitleEntity.getShadowDy());
                            sticker.setGravity(subTitleEntity.getGravity());
                            sticker.setStartTime(title.startTime);
                            sticker.setDurationTime(title.endTime - title.startTime);
                            sticker.setText(title.text);
                            // Uses the same id scheme as above, based on the count of parsed cues.
                            sticker.setStickerId(((titles.size() + 1) * 10000 + 1 + i) + ""); // 用于缓存
                            stickers.add(sticker);
                        }
                    }
                }
            }
            // The list is stored even when it is null. That replaces any earlier cues for this key
            // and makes message 2 skip the entity.
            map.put(key, stickers);
            // 额外加载字体
            String fontFile = subTitleEntity.getTextFont();
            // The font is loaded once per path, the same rule setStickers uses.
            if (!TextUtils.isEmpty(fontFile) && !filter.typefaces.containsKey(fontFile))
                filter.loadTypeface(fontFile);
        }
    }

    @Override
    @NonNull
    public String toString() {
        // The label is this handler's hash code with a fixed StickerFilter prefix.
        return "StickerFilter@" + hashCode();
    }
}
