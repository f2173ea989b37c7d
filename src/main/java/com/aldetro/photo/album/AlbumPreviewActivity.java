package com.aldetro.photo.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.bumptech.glide.Glide;

import java.util.List;

import app.media.AlbumItemClickListener;
import app.media.FragmentActionClickListener;
import app.media.ShareMediaClickListener;
import app.media.VideoPlayClickListener2;

/**
 * The album's full-screen preview: swipes through the media list the grid passed ("open_data",
 * from "open_position"); each page can be shared or deleted, and a video page plays. Answers
 * RESULT_OK when something was deleted, so the grid loads again.
 */
public class AlbumPreviewActivity extends BaseActivity {
    public static int initMarker;

    public List<Media> mediaList;
    public int currentIndex;
    public AlertDialog deleteDialog;
    public boolean deleteInProgress;
    public ViewPager viewPager;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_preview_activity);
        mediaList = getIntent().getParcelableArrayListExtra("open_data");
        currentIndex = getIntent().getIntExtra("open_position", 0);
        titleView = (TextView) findViewById(R.id.album_preview_title);
        findViewById(R.id.album_preview_back).setOnClickListener(new FragmentActionClickListener(this, 1));
        viewPager = (ViewPager) findViewById(R.id.album_preview_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                titleView.setText(mediaList.get(position).displayName);
            }
        });
        showMedia(currentIndex);
    }

    /**
     * Builds the pages again from mediaList and opens the one at index.
     */
    public final void showMedia(int index) {
        currentIndex = index;
        viewPager.setAdapter(new PreviewPagerAdapter());
        viewPager.setCurrentItem(index, false);
        titleView.setText(mediaList.get(index).displayName);
    }

    @Override
    public void onBackPressed() {
        if (deleteInProgress) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    public final class PreviewPagerAdapter extends PagerAdapter {
        public final AlbumPreviewActivity activity = AlbumPreviewActivity.this;

        @Override
        public int getCount() {
            return mediaList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Media media = mediaList.get(position);
            View page = LayoutInflater.from(activity).inflate(R.layout.album_preview_page, container, false);
            ImageView image = (ImageView) page.findViewById(R.id.album_preview_image);
            Glide.with(image.getContext()).load(media.path).into(image);
            View play = page.findViewById(R.id.album_preview_play);
            // mediaType 0 is a video (see MediaLoaderCallbacks)
            play.setVisibility(media.mediaType == 0 ? View.VISIBLE : View.GONE);
            play.setOnClickListener(new VideoPlayClickListener2(this, media));
            page.findViewById(R.id.album_preview_share).setOnClickListener(new ShareMediaClickListener(this, media));
            page.findViewById(R.id.album_preview_delete).setOnClickListener(new AlbumItemClickListener(position, this, media, 0));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
