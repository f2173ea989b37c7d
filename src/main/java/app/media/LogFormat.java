package app.media;

import com.aldetro.svplayer.common.entity.MediaBean;

import cap.playback.MediaCache;
import cap.playback.PlaybackItem;

/**
 * Small string helpers for log lines and paths, and the mapping steps of two media lists:
 * kind 3 turns an album item into a clip (PreviewLauncher), kind 15 a clip into a video item
 * (StoryPreviewActivity's end image).
 */
public final class LogFormat implements Transformer2 {
    public final int kind;

    public LogFormat(int kind) {
        this.kind = kind;
    }

    public static StringBuilder format(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static String concat(Object value, String suffix) {
        return value + suffix;
    }

    public static String appendSuffix(StringBuilder sb, String suffix, int value) {
        return sb.append(value).append(suffix).toString();
    }

    public static String buildPath(String dir, String name) {
        return dir + name;
    }

    @Override
    public Object apply(Object obj) {
        if (this.kind == 3) {
            PlaybackItem item = (PlaybackItem) obj;
            MediaBean bean = new MediaBean();
            bean.setFilePath(item.mPathString).setOriginMediaPath(item.mPathString).setId("" + item.mid)
                    .setDuration(item.mDuration).setVideoWidth(item.mWidth).setVideoHeight(item.mHeight)
                    .setSelectedStartTime(0L).setSelectedDurationTime(item.mDuration);
            if (item.mType == MediaCache.MediaType.Type_IMG) {
                bean.setImageType();
            } else {
                bean.setVideoType();
            }
            return bean;
        }
        return MediaUtils.mediaBeanToVideoItem((MediaBean) obj);
    }
}
