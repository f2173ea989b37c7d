package app.media;

import com.aldetro.svplayer.data.Draft;

import java.io.File;
import java.util.List;

/**
 * Saves the draft being edited: a Draft is made from EditVideoModel, its files are gathered into
 * the draft's folder (DraftFolderLoader) and it is written there as JSON. A draft opened from a
 * folder is saved back into it; a new one gets a folder of its own under Draft/edit.
 */
public final class DraftSaver {

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public static Observable<Draft> save(final ProgressListener listener) {
        final EditVideoModel model = EditVideoModel.getInstance();
        final Draft draft = new Draft();
        draft.setVideoItems(model.getAllVideoItems());
        draft.setEffectItems(model.getAllEffects());
        draft.setMusicItems(model.getMusicEffectEntities());
        draft.setRecordItems(model.getRecordEffectEntities());
        draft.setOutWidth(VideoDefaults.defaultWidth);
        draft.setOutHeight(VideoDefaults.defaultHeight);
        draft.setUgcType(model.getUgcType());
        draft.setRootId(model.getRootId());
        draft.setAIStyle(model.getAIStyle());
        String opened = model.getDraftFilePath();
        final String folder = opened != null && opened.length() > 0 ? new File(opened).getParent()
                : StoragePaths.getStorageDir("Draft/edit") + File.separator + System.currentTimeMillis();
        draft.setDraftFilePath(folder + File.separator + "draft.json");
        return Observable.fromCallable(() -> {
            List<?> steps = ((Observable<?>) new DraftFolderLoader(draft, folder, listener).apply(draft)).toList().blockingGet();
            return (Draft) new CallbackAdapter(draft, 0).apply(steps.get(steps.size() - 1));
        }).subscribeOn(LazyProvider.clientProvider);
    }
}
