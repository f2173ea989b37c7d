/*
 * Handles a click in the playback fragment by turning the selected clips into an editing draft and
 * opening the preview screen. It first derives an output .mp4 path from saved preferences and
 * stores it on the FilterConfigManager singleton, then gathers every selected PlaybackItem across
 * the loader's date groups. startActivity maps those into VideoItems, attaches one background
 * track and a fade-to-black transition between each adjacent pair, and launches PreviewActivity
 * for a result.
 */
package app.media;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cap.playback.CAPPlaybackFragment;
import cap.playback.MediaCache;
import cap.playback.MediaLoader;
import cap.playback.PlaybackItem;

import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svplayer.common.data.FilterConfigManager;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.data.EffectsResultEntity;
import com.aldetro.svplayer.preview.PreviewActivity;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class PreviewLauncher implements View.OnClickListener {
    public final CAPPlaybackFragment fragment;

    public PreviewLauncher(CAPPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        PlaybackItem playbackItem;
        CAPPlaybackFragment fragment = this.fragment;
        // With nothing selected the click does nothing.
        if (fragment.mediaLoader.getSelectedCount() > 0) {
            SharedPreferences RF = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            // The folder defaults to "NvCamera" under saveRootDir and the prefix to "VID_"; only
            // the exact value "zulu" switches the stamp to UTC.
            String folderName = RF.getString("preference_save_location", "NvCamera");
            File saveFolder = new File(CAPPlaybackFragment.saveRootDir, folderName);
            Date date = new Date();
            String appendFilePrefix = RF.getString("preference_save_video_prefix", "VID_");
            boolean isIsoTime = RF.getString("preference_save_zulu_time", "local").equals("zulu");
            DateFormat dateStamp;
            // UTC stamps end in a literal Z, so a file becomes prefix + yyyyMMdd_HHmmss + Z +
            // .mp4; local stamps drop the Z and use the device time zone.
            if (isIsoTime) {
                dateStamp = new SimpleDateFormat("yyyyMMdd_HHmmss'Z'", Locale.US);
                dateStamp.setTimeZone(TimeZone.getTimeZone("UTC"));
            } else {
                dateStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            }
            String timeStamp = dateStamp.format(date);
            String saveFileName = CommonHelpers.concat3(appendFilePrefix, timeStamp, ".mp4");
            String pathWithSlash = CommonHelpers.concat3(saveFolder.getPath(), File.separator, saveFileName);
            // Passing the joined string through File normalises it, for example collapsing a
            // doubled separator.
            String filePath = (new File(pathWithSlash)).getPath();
            FilterConfigManager manager = FilterConfigManager.getInstance();
            manager.outFilePath = filePath;

            MediaLoader mediaLoader = fragment.mediaLoader;
            ArrayList selectedItems = new ArrayList();
            // Groups are walked in the map's own iteration order, so clip order follows that order
            // and then the list order within each group.
            Iterator<Map.Entry<MediaCache.DateGroup, List<PlaybackItem>>> groupIterator = mediaLoader.groups.entrySet().iterator();
            while (groupIterator.hasNext()) {
                List itemList = groupIterator.next().getValue();
                Iterator itemIterator = itemList.iterator();
                while (itemIterator.hasNext()) {
                    playbackItem = (PlaybackItem) itemIterator.next();
                    if (playbackItem.mIsSelected) {
                        selectedItems.add(playbackItem);
                    }
                }
            }
            Observable videoItems = Observable.fromIterable(selectedItems)
                    .map(new LogFormat(3));
            List inputVideo = (List) videoItems.toList().blockingGet();
            // The background track is a fixed Inception.aac under the app's files/smartshoot/music
            // directory.
            String _filePath = fragment.getContext().getFilesDir().getPath() + "/smartshoot/music/";
            String audioFile = LogFormat.buildPath(_filePath, "Inception.aac");
            startActivity(fragment.getActivity(),
                    new ArrayList<>(inputVideo),
                    audioFile);

            fragment.selectButton.performClick();
        }
    }

    private void startActivity(FragmentActivity activity,
                               ArrayList clipList,
                               String bgm) {
        Draft draft = new Draft();

        // 1、将选中的片段转换为 VideoItem 存入 Draft.getVideoItems()
        Observable videos = Observable.fromIterable(clipList).map(new LogFormat(16));
        List<VideoItem> videoItems = (List) videos.toList().blockingGet();
        draft.setVideoItems(videoItems);
        // 2、空List
        draft.setEffectItems(new ArrayList());
        // 3、存入 bgm 路径
        MusicEffectEntity bgmEffect = new MusicEffectEntity();
        bgmEffect.setFilePath(bgm);
        List musicItems = Arrays.asList(bgmEffect);
        draft.setMusicItems(musicItems);
        // 4、设置输出大小
        draft.setOutWidth(VideoDefaults.defaultWidth);
        draft.setOutHeight(VideoDefaults.defaultHeight);
        //5、设置 UGC 类型和 rootId
        draft.setUgcType(EditVideoModel.getInstance().getUgcType());
        draft.setRootId(EditVideoModel.getInstance().getRootId());
        //6、初始化预览Activity的Intent
        Intent intent = new Intent(activity, PreviewActivity.class);
        //7、在相邻片段之间添加淡入黑场转场
        int itemIndex = 0;
        // Stops before the last clip, so n clips get n - 1 transitions: with three clips, indexes
        // 0 and 1 add transitions whose next video is clip 1 and clip 2. An empty or single-clip
        // draft gets none.
        while (itemIndex < draft.getVideoItems().size() && itemIndex != draft.getVideoItems().size() - 1) {
            // The fallback list only matters if getEffectItems returns null; each pass sets the
            // list back on the draft.
            List videoEffect = draft.getEffectItems() != null ? draft.getEffectItems() : new ArrayList();
            EffectsEntity entity = (EffectsEntity) (new EffectsResultEntity());
            VideoItem nextVideoItem = draft.getVideoItems().get(itemIndex + 1);
            // Each transition is keyed by the id of the clip it leads into, not the clip it
            // follows.
            entity.setType(3);
            entity.setNextVideo(nextVideoItem);
            entity.setVideoIdentify(nextVideoItem.getId());
            entity.setTransitions(TransitionType.FadeBlack);
            videoEffect.add(entity);
            draft.setEffectItems(videoEffect);
            ++itemIndex;
        }
        //8、重点！draft 存入 Intent
        intent.putExtra("EXTRA_PARAM", (Parcelable) draft);
        fragment.startActivityForResult(intent, 12);
    }
}
