package com.aldetro.svplayer.gallery.image.matisse.internal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.gallery.image.matisse.internal.entity.Item;
import com.bumptech.glide.Glide;

import app.media.ImageDecodeOptions;
import support.data.lib.app.common.SelectedItemCollection;

/**
 * Full-screen look at the item tapped in the picker's grid, with its check mark and an apply button.
 * It starts from the selection MatisseActivity hands over (extra_default_bundle) and always returns
 * RESULT_OK with the selection it ends with (extra_result_bundle); extra_result_apply is true when
 * the user applied here, so the picker returns that selection at once.
 */
public final class AlbumPreviewActivity extends AppCompatActivity {
    public final SelectedItemCollection selectedCollection = new SelectedItemCollection(this);
    public TextView checkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedCollection.onCreate(savedInstanceState != null ? savedInstanceState : getIntent().getBundleExtra("extra_default_bundle"));
        Item item = getIntent().getParcelableExtra("extra_item");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(item.uri).into(image);
        root.addView(image);
        checkView = new TextView(this);
        checkView.setTextColor(Color.WHITE);
        checkView.setTextSize(20);
        checkView.setPadding(40, 40, 40, 40);
        checkView.setOnClickListener(v -> {
            ImageDecodeOptions spec = ImageDecodeOptions.InstanceHolder.INSTANCE;
            long duration = item.isImage() ? spec.imageDuration : item.duration;
            if (selectedCollection.items.remove(item)) {
                selectedCollection.duration -= duration;
            } else if (selectedCollection.items.size() < spec.maxSelectable) {
                selectedCollection.items.add(item);
                selectedCollection.duration += duration;
            }
            updateCheck(item);
        });
        root.addView(checkView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        TextView apply = new TextView(this);
        apply.setText(R.string.confirm);
        apply.setTextColor(Color.WHITE);
        apply.setPadding(40, 40, 40, 40);
        apply.setOnClickListener(v -> sendBackResult(true));
        root.addView(apply, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        setContentView(root);
        updateCheck(item);
    }

    public void updateCheck(Item item) {
        checkView.setText(selectedCollection.items.contains(item) ? "☑" : "☐");
    }

    public void sendBackResult(boolean apply) {
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectedCollection.getDataWithBundle());
        intent.putExtra("extra_result_apply", apply);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        sendBackResult(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(selectedCollection.getDataWithBundle());
    }
}
