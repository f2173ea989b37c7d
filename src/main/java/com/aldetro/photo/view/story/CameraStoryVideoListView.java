/*
 * Shows one button per video segment of a MediaGroupInfo, labelled with its duration in seconds,
 * and tracks which segment is being recorded. Selecting a segment highlights its button and either
 * plays its recorded clip in an embedded player or hides the player to reveal the camera preview.
 * recordFinish marks the current segment recorded and stores its file path, while the again, next
 * and go-preview buttons reset that segment, advance to the next one or close the player. init
 * must run before the methods that read segments, because it fills the segment and button lists
 * they index by videoChildIndex. The listener setter keeps nothing, so no other code is told of
 * these events.
 */
package com.aldetro.photo.view.story;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.video.PatternProVideoView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.media.MediaGroupInfo;
import app.media.VideoSegment;

public class CameraStoryVideoListView  extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Holds the same list object as models.items, so setting recorded and path here changes the
     * caller's VideoSegment objects.
     */
    private List<VideoSegment> videoSegments;
    /**
     * Button i belongs to segment i; both lists are rebuilt together in init and share their
     * indexes.
     */
    private List<Button>buttonList = new ArrayList<Button>();
    private LinearLayout ll_video_list;

    private TextView tv_again;  //再来一个
    private TextView tv_next;   //下一段
    private TextView tv_go_preview; //去预览

    private VideoSegment videoChildModel;
    private VideoListListener onViewClick;
    private boolean isPortraitScreen;//是否竖屏
    private PatternProVideoView layout_preview_video;
    /**
     * Only init and nextVideoChild change this index; tapping a segment button does not, so
     * recordFinish and the again button act on this index and not on the tapped segment.
     */
    private int videoChildIndex;//当前录制的子视频序号

    public CameraStoryVideoListView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_story_video_list, this);
        initView(rootView);
    }

    public CameraStoryVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_story_video_list, this);
        initView(rootView);
    }


    public CameraStoryVideoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_story_video_list, this);
        initView(rootView);
    }


    private void initView(View rootView){

        layout_preview_video = (PatternProVideoView)findViewById(R.id.layout_preview_video);
        ll_video_list = (LinearLayout)findViewById(R.id.ll_video_list);
        tv_again = findViewById(R.id.tv_again);
        tv_next = findViewById(R.id.tv_next);
        tv_go_preview = findViewById(R.id.tv_go_preview);

        tv_again.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_go_preview.setOnClickListener(this);
    }


    public void init(MediaGroupInfo models){
        this.videoSegments = models.items;
        // Clearing the old rows and selection lets init be called again for a new group without
        // keeping stale buttons.
        ll_video_list.removeAllViews();
        buttonList.clear();
        videoChildModel =  null;

        for (int i = 0; i < models.items.size(); i++) {
            // The duration is divided by 1000 and printed with one decimal, so a duration of 2500
            // becomes 2.5 and shows as 2.5s.
            DecimalFormat df = new DecimalFormat("0.0s");
            // With a null parent the item root's layout attributes are not applied; addView then
            // gives it the LinearLayout's default layout parameters.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_story_video_item,null);
            Button but_time = view.findViewById(R.id.but_time);
            but_time.setText(df.format(models.items.get(i).duration/1000F));
            // Each listener keeps its own index i, so a tap selects the segment at the same
            // position as its button.
            VideoItemClickListener listener = new VideoItemClickListener(i);
            but_time.setOnClickListener(listener);
            buttonList.add(but_time);
            ll_video_list.addView(view);
        }

        // Clicking the first button runs VideoItemClickListener for segment 0, highlighting it and
        // showing or hiding its preview; an empty items list makes get(0) throw
        // IndexOutOfBoundsException.
        buttonList.get(0).performClick();
        videoChildIndex = 0;

    }


    /**
     * 按钮点击事件
     */
    public final  class VideoItemClickListener implements View.OnClickListener {
        public final int itemIndex;

        public VideoItemClickListener(int index){
            itemIndex = index;
        }

        //点击时间
        @Override
        public final void onClick(View v) {

            //返回选中的时间子视频对象
            videoChildModel = videoSegments.get(itemIndex);
            updateVideoItemBackground(itemIndex);
            //已经录制
            if(videoChildModel.recorded){
                // isPortraitScreen is passed as the fullScreen flag of the player.
                showPreviewVideo(videoChildModel.path,isPortraitScreen);
            }
            //没有录制
            else{
                closePreviewVideo();
            }

            VideoSegment mixVideo = videoChildModel;

            //监听未设置，不通知
        }
    }



    //更改视频item背景
    private void updateVideoItemBackground(int index){

        // Exactly one button, the one at index, gets the selected background; all others get the
        // plain one, including any previously selected.
        for(int i = 0; i < buttonList.size(); i++){
            Button but_time = buttonList.get(i);
            if(i == index){
                but_time.setBackgroundResource(R.drawable.bg_story_item2);
            }
            else{
                but_time.setBackgroundResource(R.drawable.bg_story_item1);
            }
        }
    }


    //显示预览视频
    public void showPreviewVideo(String videoPath,boolean fullScreen){

        // A dark background goes behind the player while a recorded clip is shown.
        setBackgroundColor(getResources().getColor(R.color.dialog_bg_black));
        layout_preview_video.setVisibility(VISIBLE);

        tv_again.setVisibility(VISIBLE);
        tv_next.setVisibility(VISIBLE);
        //播放视频
        layout_preview_video.playerVideoView(videoPath,fullScreen);

        //最后一个片段是否已录制
        boolean finishedRecord = false;

        // The loop overwrites the flag on every pass, so it ends holding only the last segment's
        // recorded value; for flags true, false, true it is true, and for an empty list it stays
        // false.
        for(VideoSegment segment:videoSegments){
            finishedRecord = segment.recorded;
        }

        // Once the last segment is recorded, the go-preview button replaces the next button.
        if(finishedRecord){
            //显示去预览的按钮
            tv_next.setVisibility(GONE) ;
            tv_go_preview.setVisibility(VISIBLE);
        }
        else{
            tv_next.setVisibility(VISIBLE);
            tv_go_preview.setVisibility(GONE);
        }


    }


    //当录制完一个片段回调
    public void recordFinish(String videoPath){
        // This local variable hides the field of the same name, so the selected-segment field is
        // left unchanged.
        VideoSegment videoChildModel = videoSegments.get(videoChildIndex);
        videoChildModel.recorded = true;
        videoChildModel.path = videoPath;
        //改变按钮的颜色
        Button but_time = buttonList.get(videoChildIndex);
        // The highlight text color marks a recorded segment; the again button sets it back to
        // white.
        but_time.setTextColor(getResources().getColor(R.color.app_basis));

        //最后一个片段是否已录制
        boolean finishedRecord = false;
        for (VideoSegment segment:videoSegments) {
            finishedRecord = segment.recorded;
        }


    }


    //关闭预览视频，显示相机预览
    public void closePreviewVideo(){
        // A transparent background lets the camera preview behind this view show through.
        setBackgroundColor(getResources().getColor(R.color.transparent));

        layout_preview_video.setVisibility(GONE);
        //关闭视频播放
        tv_again.setVisibility(GONE);
        tv_next.setVisibility(GONE);

        // The player is released after it is hidden, so showing another clip starts a new
        // playback.
        layout_preview_video.releaseMediaPlayer();

    }





    /**
     * Dispatches on the id of the three action buttons; the again branch clears the current
     * segment's recorded flag and text color before closing the player.
     */
    @Override
    public void onClick(View v) {

        //再来一个
        if(v.getId() == R.id.tv_again){
            //重置
            videoSegments.get(videoChildIndex).recorded = false;

            //更改文字
            buttonList.get(videoChildIndex).setTextColor(getResources().getColor(com.just.agentweb.R.color.white));

            //附带内容关闭判断
            closePreviewVideo();
            //监听未设置，不通知

        }
        //下一段
        else if(v.getId() == R.id.tv_next){
            // The player is closed before advancing, so the next segment's click starts from a
            // hidden preview.
            closePreviewVideo();
            //监听未设置，直接切换到下一段
            nextVideoChild();
        }
        //去预览
        else if(v.getId() == R.id.tv_go_preview){

            closePreviewVideo();
            //监听未设置，不通知

        }
    }



    //关闭屏幕
    public void dismiss() {

        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }

        // closePreviewVideo runs even when the view was already hidden, so dismissing always stops
        // and releases the player.
        closePreviewVideo();

    }


    //当前屏幕是否显示
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setPortraitScreen(boolean portraitScreen) {
        isPortraitScreen = portraitScreen;
    }

    public void setOnViewClick(VideoListListener onViewClick) {
    }

    //显示屏幕
    public void show() {

        if (isShowing()) {
            return;
        }

        setVisibility(VISIBLE);
    }


    public int nextVideoChild() {

        // For three segments and index 1 this moves to 2 and clicks the last button; from index 2
        // it goes to 3, is clamped back to 2 and returns 2.
        videoChildIndex += 1;

        // Past the last segment, this returns the last index without selecting any button.
        // videoChildIndex stays on that index.
        if(videoChildIndex>(buttonList.size()-1)){
            videoChildIndex = buttonList.size()-1;
            return buttonList.size()-1;

        }else{
            // Clicking the button selects and highlights that segment as a user tap would.
            buttonList.get(videoChildIndex).performClick();
        }

        return videoChildIndex;
    }


    //当前子视频是否是最后一个
    public boolean isLastVideoChild(){

        // Before init has run there are no segments, so this returns false.
        if(videoSegments == null){
            return false ;
        }

        // With three segments only index 2 counts as the last one.
        if(videoChildIndex == (videoSegments.size()-1) ){
            return true ;
        }
        return false ;
    }



    /**
     * Has no methods; setOnViewClick accepts it without storing it.
     */
    public interface VideoListListener {
    }



}
