package cap.playback;

import android.view.View;

import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

/**
 * 选择与取消操作
 */
public final class SelectToggleListener2 implements View.OnClickListener
{
	public final PlaybackExpandableAdapter.GroupViewHolder holder;
	public final int position;

	public SelectToggleListener2(final PlaybackExpandableAdapter.GroupViewHolder holder, final int position)
	{
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(final View v)
	{
		String menuSelect = this.holder.adapter.context.getResources().getString(R.string.action_menu_select);

		// The label doubles as the toggle state: while it shows the "select" string the group
		// counts as unselected, so this click selects every item and switches the label to
		// "cancel".
		boolean isOn = this.holder.selectText.getText().equals(menuSelect);

		if (isOn)
		{
			this.holder.selectText.setText(this.holder.adapter.context.getResources().getString(R.string.cancel));

			if (this.holder.adapter.selectListener != null)
			{
				// This cast requires selectListener to be a CAPPlaybackFragment.ItemSelectCallback;
				// groups and items are read from that fragment's adapter.
				CAPPlaybackFragment fragment = ((CAPPlaybackFragment.ItemSelectCallback)this.holder.adapter.selectListener).fragment;
				// An out-of-range position or a null group leaves every item as it was, but
				// refresh still runs.
				PlaybackExpandableAdapter expandableAdapter = fragment.adapter;

				// select every item of this group
				if (this.position < expandableAdapter.groups.size())
				{
					MediaCache.DateGroup group = expandableAdapter.groups.get(this.position);
					if (group != null)
					{
						List<PlaybackItem> items = expandableAdapter.groupItems.get(group);
						for (int i = 0; i < items.size(); i++)
						{
							items.get(i).mIsSelected = true;
						}
					}
				}

				fragment.adapter.refresh();
			}
		}
		else
		{
			// Reverse branch: the label goes back to "select" and every item of the group is
			// cleared.
			this.holder.selectText.setText(menuSelect);

			if (this.holder.adapter.selectListener != null)
			{
				CAPPlaybackFragment fragment = ((CAPPlaybackFragment.ItemSelectCallback)this.holder.adapter.selectListener).fragment;
				PlaybackExpandableAdapter expandableAdapter = fragment.adapter;

				// deselect every item of this group
				if (this.position < expandableAdapter.groups.size())
				{
					MediaCache.DateGroup group = expandableAdapter.groups.get(this.position);
					if (group != null)
					{
						List<PlaybackItem> items = expandableAdapter.groupItems.get(group);
						for (int i = 0; i < items.size(); i++)
						{
							items.get(i).mIsSelected = false;
						}
					}
				}

				fragment.adapter.refresh();
			}
		}
	}
}
