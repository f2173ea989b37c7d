/*
 * Screen that opens a media picker as soon as it is created and shows the picked images in a
 * seven-column grid. The picker's result comes back to onActivityResult under request code 23, and
 * its uri list replaces the adapter's data. onCreate also wires click handlers for the gallery,
 * draft and next buttons.
 */
package com.aldetro.svplayer.gallery.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svplayer.R;

import java.util.List;

import shared.deps.base.app.core.PickerRequest;

import app.media.ButtonClickListener;
import app.media.ClickDispatcher;
import app.media.PermissionRequestPool;
import app.media.GalleryClickListener;

public class GalleryActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;
    public PreViewAdapter previewAdapter;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
//初始化视图
        Button galleryBtn = findViewById(R.id.activity_gallery_btn_gallery);
        galleryBtn.setOnClickListener(new ClickDispatcher(this, 5));
        Button nextBtn = findViewById(R.id.activity_gallery_btn_next);
        RecyclerView previewRv = findViewById(R.id.activity_gallery_rv_preview);
        previewRv.setLayoutManager(new GridLayoutManager(this, 7));
        previewAdapter = new PreViewAdapter();
        previewRv.setAdapter(previewAdapter);

        Button draftBtn = findViewById(R.id.activity_gallery_btn_draft);
        draftBtn.setOnClickListener(new GalleryClickListener(1));
        //进行下一步
        nextBtn.setOnClickListener(new ButtonClickListener(this, 6));
        // Opens the media picker at once; its selection comes back under request code 23.
        new PickerRequest(new PermissionRequestPool(this, null)).forResult(23);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are only passed to super.
        if (requestCode == 23) {
            // Cancelling closes the screen only when nothing has been picked yet; a later cancel
            // keeps the current previews.
            if (resultCode != RESULT_OK) {
                if (previewAdapter.getItemCount() == 0) {
                    finish();
                }
                return;
            }
            // The selection is read from the "extra_result_selection" extra and replaces the
            // previous list rather than merging with it.
            List<Uri> uriList = data.getParcelableArrayListExtra("extra_result_selection");
            previewAdapter.uris = uriList;
            previewAdapter.notifyDataSetChanged();
        }
    }
}
