/*
 * Emits either locally stored stickers or a color palette to the subscriber, chosen by the mode
 * given at construction. In sticker mode it makes sure a "sticker" directory and an index.json
 * exist in the external cache. It then reads the folder names listed in the index and parses each
 * folder's sticker.json into a StickerResultEntity. Any other mode emits a fixed list of color
 * ints. Each subscribe makes a single onNext call and no completion call.
 */
package app.media;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;

import androidx.fragment.app.FragmentActivity;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.data.StickerResultEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public final class StickerLoader implements EmitterSource {
    public final Context context;
    public final int mode;

    public StickerLoader(FragmentActivity fragmentActivity, int mode) {
        this.mode = mode;
        this.context = fragmentActivity;
    }

    /**
     * Emits sixteen colors: the white text color resource first, then the first 15 entries of
     * DisplayOptions.colors. A shorter array or an unparseable color string throws.
     */
    private void emitColors(DisposableEmitter emitter) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(this.context.getResources().getColor(R.color.color_text_white)));
        String[] colors = DisplayOptions.colors;
        for (int i = 0; i < 15; i++) {
            arrayList.add(Integer.valueOf(Color.parseColor(colors[i])));
        }
        emitter.onNext(arrayList);
    }

    @Override
    public final void subscribe(DisposableEmitter emitter) throws Exception {
        // Only mode 0 loads stickers; every other value, including negatives, falls through to
        // colors.
        switch (this.mode) {
            case 0:
                emitStickers(emitter);
                break;
            default:
                emitColors(emitter);
                break;
        }
    }

    private void emitStickers(DisposableEmitter emitter) {
        ArrayList arrayList;
        File file = new File(this.context.getExternalCacheDir().getAbsolutePath(), "sticker");
        if (!file.exists()) {
            file.mkdir();
        }
        String path = file.getAbsolutePath();
        // If mkdir failed, the directory is still missing and null is emitted.
        if (new File(path).exists()) {
            File indexFile = new File(path, "index.json");
            // A fresh index is empty; JsonReader then fails at beginArray with an IOException that
            // readFolders catches, so no folders are found and null is emitted.
            if (!indexFile.exists()) {
                try {
                    indexFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path here is non-empty, so readFolders returns a list, never null.
            arrayList = readFolders(path);
            int size = arrayList.size();
            TextUtils.isEmpty(path);
            // Rewrites index.json only if the folder list grew after it was read.
            if (arrayList.size() > size && !TextUtils.isEmpty(path)) {
                saveIndex(arrayList, path);
            }
            // When there are no folders, the subscriber receives null rather than an empty list.
            if (arrayList.size() > 0) {
                ArrayList stickers = new ArrayList();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // readSticker returns null only for an empty path, so every listed folder
                    // yields an entity, even one without a readable sticker.json.
                    StickerResultEntity sticker = readSticker((String) it.next());
                    if (sticker != null) {
                        stickers.add(sticker);
                    }
                }
                arrayList = stickers;
            } else {
                arrayList = null;
            }
        } else {
            emitter.onNext(null);
            return;
        }
        emitter.onNext(arrayList);
    }

    // Reads the sticker folders listed in index.json, as absolute paths.
    private static ArrayList<String> readFolders(String path) {
        // Each array entry must be an object whose first key is "folder"; the name "a" becomes
        // path + separator + "a". An IOException stops reading and returns the folders gathered so
        // far.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File indexFile = new File(path, "index.json");
        ArrayList<String> folders = new ArrayList<>();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new FileReader(indexFile));
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                if (TextUtils.equals(reader.nextName(), "folder")) {
                    folders.add(path + File.separator + reader.nextString());
                }
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return folders;
    }

    // Writes the folder names back to index.json.
    private static void saveIndex(ArrayList<String> folders, String path) {
        // Only the last path segment is stored, so the prefixing in readFolders restores the full
        // path: ".../sticker/a" is written as "a".
        File indexFile = new File(path, "index.json");
        JsonWriter writer = null;
        try {
            // Opening the stream truncates the existing index; write errors are printed and leave
            // whatever was already written.
            writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(indexFile), StandardCharsets.UTF_8));
            writer.beginArray();
            for (String folder : folders) {
                writer.beginObject().name("folder").value(new File(folder).getName()).endObject();
            }
            writer.endArray();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Reads sticker.json of one sticker folder.
    private static StickerResultEntity readSticker(String folder) {
        if (TextUtils.isEmpty(folder)) {
            return null;
        }
        File stickerFile = new File(folder, "sticker.json");
        StickerResultEntity entity = new StickerResultEntity();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new FileReader(stickerFile));
            // Recognised keys are read as strings, stickerFps included; any other key's value is
            // skipped, so extra fields are tolerated.
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (TextUtils.equals(name, "name")) {
                    entity.setName(reader.nextString());
                    continue;
                }
                if (TextUtils.equals(name, "stickerId")) {
                    entity.setStickerId(reader.nextString());
                    continue;
                }
                if (TextUtils.equals(name, "stickerFps")) {
                    entity.setStickerFps(reader.nextString());
                    continue;
                }
                if (TextUtils.equals(name, "stickers")) {
                    reader.beginArray();
                    ArrayList<String> stickers = new ArrayList<>();
                    while (reader.hasNext()) {
                        // Frame file names become absolute paths inside this sticker's folder.
                        stickers.add(folder + File.separator + reader.nextString());
                    }
                    entity.setStickers(stickers);
                    reader.endArray();
                    continue;
                }
                reader.skipValue();
            }
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Start 100 and duration 1000 are fixed for every sticker, whatever sticker.json contains.
        entity.setStartTime(100);
        entity.setDurationTime(1000);
        return entity;
    }
}
