/*
 * Shows the scene modes stored in the private "scene_mode" preferences, led by a fixed entry from
 * resources, in a swipeable list set to single mode. onCreate rebuilds the modes list from the
 * stored count and mode keys and hands that same list to SceneAdapter, which reads it directly for
 * its count and rows. Clicks, long clicks and scrolls go to listener objects given this activity,
 * and the confirm button closes the screen through finishWithMode.
 */
package com.velronor.miniGimbal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.velronor.VelronorBaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.HashSet;

import app.media.SwipeSceneAdapter;
import app.media.PlaceholderState;
import app.media.SwipeStateManager;
import app.media.SwipeMode;
import app.media.SwipeClickListener;
import app.media.NoOpTouchListener;
import app.media.SceneLongClickListener;
import app.media.SceneScrollListener;
import app.media.NoOpItemSelectedListener;

public class SettingSceneActivity extends VelronorBaseActivity {
    /**
     * Listeners are built with this activity, so these public fields are what they share with it;
     * all are set in onCreate before any listener is attached.
     */
    public ListView listView;
    public SharedPreferences preferences;
    public ArrayList<String> modes;
    public SharedPreferences.Editor editor;
    public final SettingSceneActivity activity = this;
    public SceneAdapter adapter;

    /**
     * The "mode" extra is added only for a non-null mode, so the caller's getStringExtra("mode")
     * returns null when none was given.
     */
    public final void finishWithMode(int resultCode, String mode) {
        Intent data = new Intent();
        if(mode != null) {
            data.putExtra("mode", mode);
        }

        setResult(resultCode, data);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        listView = (ListView) findViewById(R.id.listview);

        modes = new ArrayList<>();
        preferences = getSharedPreferences("scene_mode", MODE_PRIVATE);
        editor = preferences.edit();
        int count = preferences.getInt("count", 0);

        // The first entry is the default from R.string.common, which is not stored; a count of 0
        // means nothing is stored yet.
        String common = getResources().getString(R.string.common);
        modes.add(0, common);
        // The loop starts at 1 and reads mode1 to mode(count-1) after it, so count is the list's
        // size, as delete stores it. A missing key adds an empty string.
        for(int i = 1; i < count ; i++) {
            String mode = preferences.getString("mode" + i, "");
            modes.add(mode);
        }

        adapter = new SceneAdapter(this, modes);
        listView.setAdapter(adapter);
        // Switch the adapter to single-open mode and reset its open state
        SwipeStateManager itemManager = adapter.state;
        itemManager.mode = SwipeMode.Single;
        itemManager.selectedPositions.clear();
        itemManager.openLayouts.clear();
        itemManager.selectedPosition = -1;
        listView.setOnItemClickListener(new SwipeClickListener(activity));
        listView.setOnTouchListener(new NoOpTouchListener());
        listView.setOnItemLongClickListener(new SceneLongClickListener(activity));
        listView.setOnScrollListener(new SceneScrollListener());
        listView.setOnItemSelectedListener(new NoOpItemSelectedListener());

        final Button sureBtn = (Button) findViewById(R.id.action);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm exits with result code 2 and no mode extra.
                finishWithMode(2, null);
            }
        });
    }

    /**
     * Holds the activity's mode list by reference and builds its own swipe state, in single mode
     * with nothing selected or open.
     */
    public final class SceneAdapter extends SwipeSceneAdapter {
        public final SettingSceneActivity activity = SettingSceneActivity.this;
        public final Context context;
        public final ArrayList<String> items;
        public int selectedPosition = -1;

        public SceneAdapter(Context context, ArrayList<String> items) {
            PlaceholderState state = new PlaceholderState();
            state.mode = SwipeMode.Single;
            state.selectedPosition = -1;
            state.selectedPositions = new HashSet<>();
            state.openLayouts = new HashSet<>();
            // The state points back to this adapter, linking the two before the list view asks for
            // any row.
            state.adapter = this;
            this.state = state;
            this.context = context;
            this.items = items;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The id is the row index, so removing row 1 of three would make the old row 2 report
            // id 1.
            return position;
        }
    }
}
