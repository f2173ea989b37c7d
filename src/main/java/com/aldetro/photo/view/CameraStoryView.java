/*
 * Builds a story panel with a row of story thumbnails and, for the chosen story, a row of buttons
 * for its video segments labelled with their durations. Clicking a thumbnail runs
 * StoryClickListener, which marks that thumbnail, rebuilds the segment buttons from the story's
 * items and clicks the first one. Clicking a segment runs VideoChildClickListener, which
 * highlights it and records it as the current segment. nextVideoChild steps through the segments
 * and isLastVideoChild reports whether the end is reached. selectList must match storyList by
 * position, and buttonList must match storyModel.items.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.aldetro.photo.velronorGimbal.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.media.MediaGroupInfo;
import app.media.RotationAnimationUtil;
import app.media.VideoSegment;

public class CameraStoryView extends RelativeLayout   {

    private final String TAG ="CameraStoryView";
    private ImageView iv_home;
    Context mContext ;

    private LinearLayout ll_story_list;

    private ViewClickListener onViewClick;

    private List<StoryImageView> selectList = new ArrayList<>();

    private List<MediaGroupInfo> storyList = new ArrayList<>();

    MediaGroupInfo storyModel;

    int videoChildIndex;

    VideoSegment videoChildModel;

    private List<Button> buttonList = new ArrayList<>();


    private LinearLayout story_image_layout;

    private LinearLayout video_child;

    public CameraStoryView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CameraStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Returns at once when storyList already has entries. Otherwise one thumbnail is inflated per
     * story, with its click listener keyed by position, and the first thumbnail is clicked to
     * select its story.
     */
    public void initData(){
        if (storyList.size()>0)
            return;
        List<VideoSegment> videoLis = new ArrayList<VideoSegment>();
        VideoSegment video1 = new VideoSegment(2800);
        videoLis.add(video1);
        VideoSegment video2 = new VideoSegment(3100);
        videoLis.add(video2);
        VideoSegment video3 = new VideoSegment(2900);
        videoLis.add(video3);
        VideoSegment video4 = new VideoSegment(3000);
        videoLis.add(video4);

        story_image_layout.removeAllViews();
        for (int i=0;i<storyList.size();i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_story_item_image, null);
            StoryImageView ima_segment = view.findViewById(R.id.image_iv);
            TextView image_name = view.findViewById(R.id.image_tv);
            selectList.add(ima_segment);
            image_name.setText(storyList.get(i).key);
            ima_segment.setOnClickListener(new StoryClickListener(i));
            story_image_layout.addView(view);
        }
        if (selectList.size()>0)
            selectList.get(0).performClick();
    }

    /**
     * Returns false when no story is chosen. For example, with 4 segments only index 3 counts as
     * last.
     */
    public boolean isLastVideoChild(){

        if (storyModel == null){
            return false;
        }
        List<VideoSegment> videoLis = storyModel.items;
        if (videoChildIndex == videoLis.size()-1){
            return true;
        }
        return false;
    }

    public void startRotateProAnimation(float top, float bottom, View view) {
        if (view != null){
            RotationAnimationUtil.animateRotation(top, bottom, view);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final class StoryClickListener implements View.OnClickListener {
        public final int storyIndex;

        public StoryClickListener(int storyIndex) {
            this.storyIndex = storyIndex;
        }
        @Override
        public void onClick(View view) {
            // Only the clicked position gets a border; every other thumbnail has its border
            // cleared.
            for (int i=0;i < selectList.size();i++){
                StoryImageView temp = selectList.get(i);
                if (i == storyIndex){
                    temp.drawBorder(true);
                }else{
                    temp.drawBorder(false);
                }
            }
            storyModel = storyList.get(storyIndex);
            List<VideoSegment> videoLis = storyModel.items;
            video_child.removeAllViews();
            buttonList.clear();
            videoChildModel = null;
            // The old buttons and the current segment are cleared first, so buttonList always
            // matches the new story's items.
            for (int j = 0 ;j < videoLis.size(); j++){
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_story_video_item, null);
                Button but_time = itemView.findViewById(R.id.but_time);
                // Durations are in milliseconds and formatted with one decimal and a trailing "s",
                // so 2800 becomes "2.8s".
                float duration = videoLis.get(j).duration/1000f;
                DecimalFormat df = new DecimalFormat("0.0s");
                String durationText = df.format(duration);
                but_time.setText(durationText);
                but_time.setOnClickListener(new VideoChildClickListener(j));
                buttonList.add(but_time);
                video_child.addView(itemView);
            }
            // Clicking the first button assumes the story has at least one segment.
            buttonList.get(0).performClick();
            videoChildIndex = 0;
        }
    }

    public int nextVideoChild(){
        // At the last segment, the last index is returned and nothing is clicked. For example,
        // with 4 buttons at index 3 the method returns 3. Otherwise the next button is clicked,
        // which also updates the current segment.
        if (videoChildIndex >= buttonList.size()-1){
            return buttonList.size()-1;
        }
        videoChildIndex += 1;
        buttonList.get(videoChildIndex).performClick();
        return videoChildIndex;
    }

    public final class VideoChildClickListener implements View.OnClickListener {
        public final int videoIndex;

        public VideoChildClickListener(int index) {
            this.videoIndex = index;
        }
        @Override
        public void onClick(View view) {

            for (int i =0;i < buttonList.size();i++){
                Button but = buttonList.get(i);
                if (i==videoIndex){
                    but.setBackgroundResource(R.drawable.bg_story_item2);
                }else{
                    but.setBackgroundResource(R.drawable.bg_story_item1);
                }
            }
            // storyModel is always set before these buttons are created, because
            // StoryClickListener assigns it first.
            videoChildModel = storyModel.items.get(videoIndex);
            videoChildIndex = videoIndex;

        }
    }


    public void setOnViewClick(ViewClickListener viewClick) {

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView() {
        iv_home = findViewById(R.id.iv_home);
        ll_story_list = findViewById(R.id.ll_story_list);
        story_image_layout = findViewById(R.id.story_image_layout);
        video_child = findViewById(R.id.video_child);
        iv_home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setRotateProAnimation(float top, float bottom) {

        ArrayList<View> arrayList = new ArrayList<>();
        // The children are copied before the animations start, and each child is rotated
        // separately.
        for (int i = 0; i < story_image_layout.getChildCount(); i++) {
            arrayList.add(story_image_layout.getChildAt(i));
        }

        for (View childList : arrayList) {
            startRotateProAnimation(top, bottom, childList);
        }
    }

    public  boolean isShowing(){
        if (this.getVisibility() == VISIBLE){
            return true;
        }
        return false;
    }

    public  void start(){
        // Hides only the story list; the panel itself stays visible.
        ll_story_list.setVisibility(GONE);

    }

    /**
     * When the panel was hidden, the list is shown again, and if playback had moved past the first
     * segment the selection goes back to segment 0.
     */
    public  void show(){
        if (isShowing())
            return;
        ll_story_list.setVisibility(VISIBLE);
        if (buttonList.size()>0 && videoChildIndex > 0){
            buttonList.get(0).performClick();
            videoChildIndex = 0;
        }

        this.setVisibility(VISIBLE);
    }

    public  void dismiss(){
        // Hides the panel only when it is visible. The home icon uses this to close it.
        if (this.getVisibility() == VISIBLE) {
            this.setVisibility(GONE);

        }
    }


    public interface ViewClickListener{
    }



}
