package com.aldetro.svplayer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import com.aldetro.svkit.basic.entity.SpeedEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.data.template.Template;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A template (EXTRA_PARAM_TEMPLATE, the draft the preview opens from a template): made from an edited draft, it
 * keeps each clip's slot (id, speed) and takes the newly picked media into the slots by position.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDraftTest {

    @Test
    public void templateSlotsTakeThePickedMediaInOrder() {
        Draft edited = new Draft();
        edited.setVideoItems(Arrays.asList(clip("v1", 2.0f), clip("v2", 0.5f)));
        Intent intent = new Intent().putExtra("EXTRA_PARAM_TEMPLATE", (android.os.Parcelable) new Template(edited));
        Template template = reparcel(intent).getParcelableExtra("EXTRA_PARAM_TEMPLATE");

        List<MediaBean> picked = Arrays.asList(media("/sdcard/a.mp4", 8000), media("/sdcard/b.jpg", 3000));
        List<VideoItem> clips = new Draft(picked, template).getVideoItems();
        assertEquals(2, clips.size());
        assertEquals("/sdcard/a.mp4", clips.get(0).getFilePath());
        assertEquals("v1", clips.get(0).getId());
        assertEquals(2.0f, clips.get(0).getSpeedEntity().getSpeed(), 0f);
        assertEquals(8000, clips.get(0).getSelectedDurationMs());
        assertEquals("/sdcard/b.jpg", clips.get(1).getFilePath());
        assertEquals(2, clips.get(1).getType()); // a picture
        assertEquals(0.5f, clips.get(1).getSpeedEntity().getSpeed(), 0f);

        // fewer media than slots fill none of them
        assertNull(new Draft(picked.subList(0, 1), template).getVideoItems());
    }

    private static VideoItem clip(String id, float speed) {
        VideoItem item = new VideoItem();
        item.setId(id);
        SpeedEntity speedEntity = new SpeedEntity();
        speedEntity.setSpeed(speed);
        item.setSpeedEntity(speedEntity);
        return item;
    }

    private static MediaBean media(String path, int duration) {
        MediaBean bean = new MediaBean();
        bean.setFilePath(path);
        bean.setDuration(duration);
        return bean;
    }

    private static Intent reparcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(Template.class.getClassLoader());
        return received;
    }
}
