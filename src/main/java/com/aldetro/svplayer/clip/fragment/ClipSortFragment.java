/*
 * Shows a horizontal list where the user reorders clips by long-press dragging. The list is a copy
 * of the model's media, so dragging changes nothing elsewhere. Apply writes the new order back to
 * EditVideoModel, asks the clip panel to refresh its tracks and closes the page. Back closes the
 * page without writing. The drag callback swaps neighbouring items in the copy and keeps the
 * adapter's selected position on the item that moved.
 */
package com.aldetro.svplayer.clip.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.clip.adapter.MediaAdapter;
import com.aldetro.svplayer.common.view.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;

import app.media.CallbackAdapter;
import app.media.EditVideoModel;
import app.media.MediaProcessor;
import app.media.Parameterized;
import app.media.SplitMediaListener;

/**
 * 单独将拖动分割的逻辑抽离出来，纯展示。在这个页面中拖动，其它页面
 * 不会改变。
 * <p>
 * 点击应用按钮，那边改变。
 */
public class ClipSortFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Optional; when set, onClick casts it to CallbackAdapter and casts its target to
     * ClipFragment, so it must be of those kinds.
     */
    public ClipSortCallback callback;
    public RecyclerView recyclerView;
    public MediaAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_clip_sort;
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initView(View view) {
        view.setPadding(0, 0, 0, 0);
        // 初始化视图
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ImageView ivApply = view.findViewById(R.id.iv_apply);
        ivApply.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.rv_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // 去除动画闪屏效果
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        adapter = new MediaAdapter(getContext());
        // -1 means no item starts highlighted; onMove still keeps this value in step with the
        // moves.
        adapter.selectedPosition = -1;
        adapter.listener = new MediaProcessor(6);
        recyclerView.setAdapter(adapter);

        // 添加拖拽排序功能
        ItemTouchCallback touchCallback = new ItemTouchCallback();
        // Attaching the helper is what makes long-press dragging call ItemTouchCallback.onMove.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // 加载所有的分割列表
        adapter.items = new ArrayList<>(EditVideoModel.getInstance().getAllMedias());
        // Full refresh because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // 直接关闭页面
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == R.id.iv_apply) {
            // 应用新的排列方式
            EditVideoModel.getInstance().onUpdateMovedVideo((ArrayList) adapter.items);
            if (callback != null) {
                // Reaches the clip panel through the callback's target ClipFragment, so the track
                // view reflects the new order.
                Parameterized panel = ((ClipFragment) ((CallbackAdapter) callback).target).clipManager.view;
                // The panel may not exist yet; then only the model is updated.
                if (panel != null) {
                    ((SplitMediaListener) panel).refreshTracks();
                }
            }
            // Closes the page after applying, the same way the back button does.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Allows horizontal drags only and passes every move into the adapter's list.
     */
    public class ItemTouchCallback extends ItemTouchHelper.Callback {

        /**
         * The swipe flags have no effect because isItemViewSwipeEnabled returns false.
         */
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // 允许左右拖拽
            int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // 侧滑方向（侧滑已由 isItemViewSwipeEnabled 关闭）
            int swipeFlags = ItemTouchHelper.UP;
            // 将方向参数设置进去
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        /**
         * The helper calls this each time the dragged item crosses a neighbour, so one long drag
         * becomes a series of one-step swaps. Example: selection at 2, drag from 2 to 3 moves the
         * selection to 3; if the selection was at 3, it becomes 2.
         */
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // 拖拽过程中回调，交换数据并同步选中位置
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            Collections.swap(adapter.items, fromPosition, toPosition);
            if (adapter.selectedPosition == fromPosition) {
                adapter.selectedPosition = toPosition;
            } else if (adapter.selectedPosition == toPosition) {
                adapter.selectedPosition = fromPosition;
            }
            // Returning true tells the helper the move was applied, so the drag continues from the
            // new position.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    }

    public interface ClipSortCallback {

    }
}
