/*
 * Turns a quick tap near a group boundary in a horizontal RecyclerView of frame items into an
 * insertion request. On ACTION_DOWN it binary-searches the visible children for the one under the
 * finger. It then probes hitSlop/2 to each side for an item of another group and also checks the
 * strip's outer edges, recording the target group index and the boundary's window position. On
 * ACTION_UP the callback fires only for a short, nearly still touch. The adapter must be set
 * before touches arrive.
 */
package com.aldetro.svplayer.clip.widget.adder;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svplayer.clip.adapter.MultiFrameAdapter;
import com.aldetro.svplayer.clip.entity.FrameEntity;


public class AdderItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    public interface TouchCallback {
        void onAdderClick(int index, float x, float y);
    }

	public float dropX;
	public float dropY;
	public int hitSlop;
	public int targetIndex;
	public float downX, downY;
	public MultiFrameAdapter adapter;
	public TouchCallback callback;

	/**
	 * Binary search over left-to-right children in [start, end) for the child index whose [left,
	 * right) holds touchX, else -1; with children at 0-100, 100-200 and 200-300 and touchX 250,
	 * mid 1 ends at 200, so the search moves to [2, 3) and returns 2.
	 */
	public static int findChildIndex(RecyclerView recyclerView, int touchX, int start, int end) {
		if (recyclerView.getAdapter() == null) {
			return -1;
		}
		if (start < end) {
			int mid = (end + start) / 2;
			View view = recyclerView.getChildAt(mid);
			int right = view.getRight();
			if (right <= touchX) {
				return findChildIndex(recyclerView, touchX, mid + 1, end);
			} else {
				int left = view.getLeft();
				if (left <= touchX) {
					return mid;
				} else {
					return findChildIndex(recyclerView, touchX, start, mid);
				}
			}
		}
		return -1;
	}

	@Override
	public final boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Reset on each press so ACTION_UP never reuses a target from an earlier touch.
				targetIndex = -1;
				downX = e.getX();
				downY = e.getY();

				// 计算触摸点扩展左右的意图范围，开始查找
				int touchX = (int) downX;

				int childCount = rv.getChildCount();
				int touchIndex = -1;
				if (rv.getChildAt(0) == null || touchX >= rv.getChildAt(0).getLeft()) {
					if (rv.getChildAt(childCount-1) == null || touchX <= rv.getChildAt(childCount-1).getRight()) {
						touchIndex = findChildIndex(rv, touchX, 0, childCount);
					}
				}

				int leftIndex = rv.getChildAdapterPosition(rv.getChildAt(touchIndex));
				FrameEntity right, left;
				final int focusRadios = hitSlop;
				// Adapter position 0 skips the probes; the first edge is checked separately below.
				if (leftIndex > 0) {
					View rightView;
					// If the item hitSlop/2 to the right is in another group, the boundary is that
					// view's left edge and the target is that group's index; e.g. with hitSlop 40,
					// a touch at 195 over 100-200 (group 1) probes 215 in 200-300 (group 2),
					// giving target 2.
					int touchRightX = touchX + focusRadios/2;
					if (rv.getChildAt(rv.getChildCount() - 1).getRight() <= touchRightX) {
						rightView = rv.getChildAt(rv.getChildCount() - 1);
					} else {
						int rightIndex = findChildIndex(rv, touchRightX, touchIndex, rv.getChildCount());
						rightView = rv.getChildAt(rightIndex);
					}
					if (rightView != null) {
						int rightAdapterPosition = rv.getChildAdapterPosition(rightView);
						if (rightAdapterPosition < 0) return false;

						left = adapter.getItem(leftIndex);
						right = adapter.getItem(rightAdapterPosition);

						if (left.getIndex() != right.getIndex()) {
							int[] locationInWindow = new int[2];
							rightView.getLocationInWindow(locationInWindow);
							dropX = locationInWindow[0];
							dropY = locationInWindow[1];
							targetIndex = right.getIndex();
							return true;
						}
					}

					View leftView;
					// Here right holds the item to the left, so the target is one past its group
					// index and the drop point is that view's right edge.
					int touchLeftX = touchX - focusRadios/2;
					if (rv.getChildAt(0).getLeft() >= touchLeftX) {
						leftView = rv.getChildAt(0);
					} else {
						int leftIndex2 = findChildIndex(rv, touchLeftX, 0, touchIndex + 1);
						leftView = rv.getChildAt(leftIndex2);
					}
					if (leftView != null) {
						int rightAdapterPosition = rv.getChildAdapterPosition(leftView);
						if (rightAdapterPosition < 0) return false;

						left = adapter.getItem(leftIndex);
						right = adapter.getItem(rightAdapterPosition);

						if (left.getIndex() != right.getIndex()) {
							int[] locationInWindow = new int[2];
							leftView.getLocationInWindow(locationInWindow);
							dropX = locationInWindow[0] + leftView.getWidth();
							dropY = locationInWindow[1];
							targetIndex = right.getIndex() + 1;
							return true;
						}
					}
				}
				View lastView = rv.getChildAt(rv.getChildCount() - 1);
				if (lastView != null && rv.getChildAdapterPosition(lastView) == adapter.getItemCount() - 1) {
					// A tap within hitSlop/2 of the last item's right edge targets one past the
					// final group.
					if (touchX >= lastView.getRight() - focusRadios / 2 && touchX <= lastView.getRight() + focusRadios / 2) {
						int[] locationInWindow = new int[2];
						lastView.getLocationInWindow(locationInWindow);
						dropX = locationInWindow[0] + lastView.getWidth();
						dropY = locationInWindow[1];
						FrameEntity last = adapter.getItem(adapter.getItemCount() - 1);
						targetIndex = last.getIndex() + 1;
						return true;
					}
				}
				View firstView = rv.getChildAt(0);
				if (firstView != null && rv.getChildAdapterPosition(firstView) == 0) {
					if (touchX >= firstView.getLeft() - focusRadios/ 2 && touchX <= firstView.getLeft() + focusRadios/ 2) {
						int[] locationInWindow = new int[2];
						firstView.getLocationInWindow(locationInWindow);
						dropX = locationInWindow[0];
						dropY = locationInWindow[1];
						targetIndex = 0;
						return true;
					}
				}
				return false;

			case MotionEvent.ACTION_MOVE:
				break;

			case MotionEvent.ACTION_UP:
				if (targetIndex < 0 || callback == null)
					return false;
				long eventTime = e.getEventTime() - e.getDownTime();
				// A click needs under 200 ms and under 20 px of movement on each axis from the
				// press.
				if (eventTime < 200 && Math.abs(e.getX() - downX) < 20 && Math.abs(e.getY() - downY) < 20) {
					callback.onAdderClick(targetIndex, dropX, dropY);
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public final void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
		// After ACTION_DOWN is intercepted, the RecyclerView sends the rest of the gesture here,
		// so the same logic reaches the ACTION_UP check.
		onInterceptTouchEvent(rv, e);
	}
}
