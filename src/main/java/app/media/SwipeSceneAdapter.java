/*
 * Binds scene list rows; the class must be a SettingSceneActivity.SceneAdapter, since getView
 * casts this. A new row is inflated, gets its swipe and button listeners, and gets a pair of
 * position-carrying listeners stored as a tag on its SwipeLayout. A recycled row only updates
 * those listeners' positions. Every row then shows its 1-based number and scene text, and the
 * first row hides the edit and delete buttons.
 */
package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.velronor.miniGimbal.DeleteItemClickListener;
import com.velronor.miniGimbal.EditItemClickListener;
import com.velronor.miniGimbal.SettingSceneActivity;
import com.velronor.miniGimbal.SwipeActionListener;
import com.velronor.miniGimbal.SwipeItemResetListener;
import com.velronor.miniGimbal.UseItemClickListener;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;

public abstract class SwipeSceneAdapter extends BaseAdapter implements SwipeCallback {

	public PlaceholderState state;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// When state.adapter is null, this stays -1 (View.NO_ID), findViewById returns null, and
		// getView throws IllegalStateException.
		int swipeId = -1;
		if (convertView == null) {
			SettingSceneActivity.SceneAdapter sceneAdapter = (SettingSceneActivity.SceneAdapter) this;
			// Inflating with a null parent means the row root's own layout parameters are not
			// applied.
			View itemView = LayoutInflater.from(sceneAdapter.context).inflate(R.layout.listview_scens, null);
			SwipeLayout itemSwipe = (SwipeLayout) itemView.findViewById(R.id.swipe);
			itemSwipe.addSwipeListener(new SwipeItemResetListener());
			itemSwipe.setOnDoubleClickListener(new SwipeActionListener(sceneAdapter));
			itemView.findViewById(R.id.use).setOnClickListener(new UseItemClickListener(sceneAdapter));
			itemView.findViewById(R.id.editor).setOnClickListener(new EditItemClickListener(sceneAdapter));
			itemView.findViewById(R.id.delete).setOnClickListener(new DeleteItemClickListener(sceneAdapter));

			// the swipe layout id is only resolved while an adapter is attached
			if (state.adapter != null) {
				SwipeCallback callback = (SwipeCallback) state.adapter;
				swipeId = R.id.swipe;
			}

			SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(swipeId);
            if (swipeLayout == null) {
                throw new IllegalStateException("can not find SwipeLayout in target view");
            }

            // The listeners hold the row position as a field, so a recycled row updates that field
            // instead of adding more listeners.
            SwipeStateManager.ListenerPair pair = state.new ListenerPair();
            pair.swipeListener = state.new SwipeActionListener(position);
            pair.itemListener = state.new ItemShowListener(position);

            swipeLayout.addSwipeListener(pair.swipeListener);
            swipeLayout.addOnLayoutListener(pair.itemListener);
			// The tag key must be a resource id; the recycled branch reads the pair back with the
			// same key.
			swipeLayout.setTag(swipeId, pair);
            // Each newly inflated row's layout is added here, so the set grows with every row
            // created.
            state.openLayouts.add(swipeLayout);
			convertView = itemView;
		} else {

			if (state.adapter != null) {
				SwipeCallback callback = (SwipeCallback) state.adapter;
				swipeId = R.id.swipe;
			}

            SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(swipeId);
            if (swipeLayout == null) {
                throw new IllegalStateException("can not find SwipeLayout in target view");
            }

            // This works only because every row reaching this branch was first built by the other
            // branch, which stored the pair under this key.
            SwipeStateManager.ListenerPair pair = (SwipeStateManager.ListenerPair) swipeLayout.getTag(swipeId);
            pair.swipeListener.position = position;
            pair.itemListener.position = position;
		}

		SettingSceneActivity.SceneAdapter sceneAdapter = (SettingSceneActivity.SceneAdapter) this;
		// the first scene can be neither edited nor deleted
		int actionVisibility = position == 0 ? View.GONE : View.VISIBLE;
		((Button) convertView.findViewById(R.id.editor)).setVisibility(actionVisibility);
		((Button) convertView.findViewById(R.id.delete)).setVisibility(actionVisibility);
		// After binding, this holds the last bound position, not a user choice.
		sceneAdapter.selectedPosition = position;
		((TextView) convertView.findViewById(R.id.position)).setText(position + 1 + ".");
		TextView textData = (TextView) convertView.findViewById(R.id.text_data);
		ArrayList<String> scenes = sceneAdapter.items;
		// Both text views show the same scene string; a position at or past items.size() throws
		// IndexOutOfBoundsException, and position 0 is numbered "1.".
		textData.setText(scenes.get(position));
		((TextView) convertView.findViewById(R.id.get_data)).setText(scenes.get(position));
		return convertView;
	}

}
