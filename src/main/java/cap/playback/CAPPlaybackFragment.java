package cap.playback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cap.playback.preview.CAPPlaybackPreviewActivity;

import com.aldetro.photo.velronorGimbal.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.media.PreviewLauncher;

/**
 * The album: the photos and videos of the camera's folder, grouped by day, newest first, with
 * tabs for all, photos or videos. A tap opens the preview at that item; in select mode taps
 * select, and the selection can be deleted or edited into one video.
 */
public class CAPPlaybackFragment extends Fragment implements PlaybackListener {
    // the camera saves into a folder of DCIM, named by the save-location setting
    public static final File saveRootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    public static File dataDir;
    public static final int REQUEST_PREVIEW = 1;

    public enum ShowMode {
        SHOW_MODE_ALL,
        SHOW_MODE_PIC,
        SHOW_MODE_VIDEO
    }

    public enum SelectMode {
        SelectOrPreview_PREVIEW,
        SelectOrPreview_SELECT
    }

    public ShowMode showMode = ShowMode.SHOW_MODE_ALL;
    public SelectMode selectMode = SelectMode.SelectOrPreview_PREVIEW;
    public MediaLoader mediaLoader;
    public PlaybackExpandableAdapter adapter;
    public ExpandableListView listView;
    public View loadingView;
    public View normalBar;
    public View deleteBar;
    public View filterBar;
    public TextView titleTextView;
    public TextView actionTextView;
    public View selectButton;
    public View allButton;
    public View picButton;
    public View videoButton;
    public View allTab;
    public View picTab;
    public View videoTab;

    /**
     * Taps on a grid cell: in select mode they flip the item's selection, else they open the
     * preview of the shown items at this one.
     */
    public final class ItemSelectCallback implements PlaybackExpandableAdapter.ItemSelectListener {
        public final CAPPlaybackFragment fragment = CAPPlaybackFragment.this;

        @Override
        public void onItemSelected(PlaybackItem item) {
            if (selectMode == SelectMode.SelectOrPreview_SELECT) {
                item.mIsSelected = !item.mIsSelected;
                adapter.refresh();
                return;
            }
            ArrayList<PlaybackItem> shown = new ArrayList<>();
            for (List<PlaybackItem> items : adapter.groupItems.values()) {
                shown.addAll(items);
            }
            // PreviewFragment takes the list as the first element of "data"
            ArrayList data = new ArrayList();
            data.add(shown);
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("data", data);
            extras.putInt("index", shown.indexOf(item));
            startActivityForResult(new Intent(getActivity(), CAPPlaybackPreviewActivity.class).putExtras(extras), REQUEST_PREVIEW);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_playback_fragment, container, false);
        loadingView = view.findViewById(R.id.album_loading);
        normalBar = view.findViewById(R.id.album_select_bar);
        deleteBar = view.findViewById(R.id.album_bottom_bar);
        filterBar = view.findViewById(R.id.album_filter_bar);
        titleTextView = (TextView) view.findViewById(R.id.v2_hgplayback_title);
        actionTextView = (TextView) view.findViewById(R.id.v2_hgplayback_right);
        selectButton = actionTextView;
        allTab = allButton = view.findViewById(R.id.album_tab_all);
        picTab = picButton = view.findViewById(R.id.album_tab_pic);
        videoTab = videoButton = view.findViewById(R.id.album_tab_video);
        allTab.setSelected(true);
        view.findViewById(R.id.v2_hgplayback_leftbutton).setOnClickListener(new FinishOrSelectListener(this));
        selectButton.setOnClickListener(new SelectToggleListener(this));
        allTab.setOnClickListener(new ShowAllModeListener(this));
        picTab.setOnClickListener(new ShowPicModeListener(this));
        videoTab.setOnClickListener(new ShowVideoModeListener(this));
        view.findViewById(R.id.album_delete).setOnClickListener(new DeleteSelectedListener(this));
        view.findViewById(R.id.album_edit).setOnClickListener(new PreviewLauncher(this));

        listView = (ExpandableListView) view.findViewById(R.id.album_list);
        adapter = new PlaybackExpandableAdapter();
        adapter.context = getActivity();
        adapter.fragment = this;
        adapter.groups = new ArrayList<>();
        adapter.groupItems = new TreeMap<>(new MediaCache.DateComparator());
        adapter.selectListener = new ItemSelectCallback();
        adapter.handler = new PhotoGridHandler(adapter);
        listView.setAdapter(adapter);

        mediaLoader = new MediaLoader();
        mediaLoader.view = this;
        String bucket = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_save_location", "NvCamera");
        dataDir = new File(saveRootDir, bucket);
        mediaLoader.bucketNames = new String[]{bucket};
        mediaLoader.load(getActivity());
        return view;
    }

    /**
     * Shows these day groups, every group open.
     */
    public final void showGroups(TreeMap<MediaCache.DateGroup, List<PlaybackItem>> groups) {
        adapter.groups = new ArrayList<>(groups.keySet());
        adapter.groupItems = groups;
        adapter.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the preview answers 1 once it deleted something
        if (requestCode == REQUEST_PREVIEW && resultCode == 1) {
            mediaLoader.load(getActivity());
        }
    }
}
