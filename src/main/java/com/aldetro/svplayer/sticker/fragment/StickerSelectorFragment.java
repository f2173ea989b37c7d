/*
 * Lets the user pick a sticker from a horizontal list and apply it at the current playback
 * position. initView builds the adapter and presenter, then starts a background load whose result
 * returns on the main thread into onStickersLoaded, which swaps in the adapter's items. Apply
 * needs a non-negative mCurrentIndex and a StickerSelectedListener on the parent fragment or
 * activity, parent first. onDestroy disposes the load subscription and clears the presenter's view
 * reference.
 */
package com.aldetro.svplayer.sticker.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.common.view.BaseFragment;
import com.aldetro.svplayer.sticker.adapter.StickerAdapter;

import java.util.List;

import app.media.LazyProvider;
import app.media.CallbackAdapter;
import app.media.CallbackDispatcher;
import app.media.Disposable;
import app.media.ErrorConsumer;
import app.media.MainScheduler;
import app.media.Observable;
import app.media.OutputWrapper2;
import app.media.EditActionListener;
import app.media.SettingsRegistry;
import app.media.StickerListView;
import app.media.StickerLoader;
import app.media.ToastUtil;

public class StickerSelectorFragment extends BaseFragment implements StickerListView, View.OnClickListener {


    public StickerAdapter adapter;

    /**
     * Holds the loading subscription and a reference back to this fragment as its view.
     */
    public OutputWrapper2 presenter;

    /**
     * -1 means nothing is selected; apply shows a prompt and does nothing until this is
     * non-negative.
     */
    public int mCurrentIndex = -1;
    /**
     * Extra receiver of restoreControls on back, called after any listener resolved from the
     * hierarchy.
     */
    public EditActionListener parentCallback;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_sticker_selector;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initView(View contentView) {
        contentView.findViewById(R.id.fragment_sticker_selector_iv_back).setOnClickListener(this);
        contentView.findViewById(R.id.fragment_sticker_selector_iv_apply).setOnClickListener(this);
        RecyclerView recyclerView = contentView.findViewById(R.id.fragment_sticker_selector_rv_sticker);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        this.adapter = new StickerAdapter(getActivity());
        // Row clicks are routed back to this fragment through a CallbackDispatcher.
        this.adapter.listener = new CallbackDispatcher(this, 25);
        recyclerView.setAdapter(this.adapter);
        // The presenter must exist before subscribing because the resulting disposable is stored
        // on it.
        this.presenter = new OutputWrapper2(this);
        FragmentActivity activity = getActivity();
        // 后台加载贴纸列表，主线程回调
        this.presenter.disposable = Observable.create(new StickerLoader(activity, 0)).subscribeOn(LazyProvider.clientProvider)
                .observeOn(MainScheduler.getScheduler())
                .subscribe(new CallbackAdapter(this.presenter, 18), new ErrorConsumer(16));
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_sticker_selector_iv_back) {
            // The parent fragment takes precedence over the activity. parentCallback is also
            // notified, so both can receive restoreControls.
            StickerSelectedListener listener = null;
            if (getParentFragment() instanceof StickerSelectedListener) {
                listener = (StickerSelectedListener) getParentFragment();
            } else if (getActivity() instanceof StickerSelectedListener) {
                listener = (StickerSelectedListener) getActivity();
            }
            if (listener != null) {
                listener.restoreControls();
            }
            if (this.parentCallback != null) {
                this.parentCallback.restoreControls();
            }
        } else if (id == R.id.fragment_sticker_selector_iv_apply) {
            // Shows a toast asking the user to choose a sticker and returns.
            if (mCurrentIndex < 0) {
                ToastUtil.showToast("请选择贴纸");
                return;
            }
            StickerSelectedListener listener = null;
            if (getParentFragment() instanceof StickerSelectedListener) {
                listener = (StickerSelectedListener) getParentFragment();
            } else if (getActivity() instanceof StickerSelectedListener) {
                listener = (StickerSelectedListener) getActivity();
            }
            // Without a listener, apply silently does nothing.
            if (listener == null) {
                return;
            }
            StickerEntity entity = (StickerEntity) adapter.getItem(mCurrentIndex);
            // Mutates the adapter's own entity, so the start time remains on that list item after
            // it is handed to the listener.
            entity.setStartTime(SettingsRegistry.getSettings().getCurrentPosition());
            listener.onStickerApplied(entity);
        }
    }

    @Override
    public final void onStickersLoaded(List<StickerEntity> stickers) {
        // A null result keeps the previous items but still refreshes the list.
        if (stickers != null) {
            this.adapter.items = stickers;
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroy() {
        Disposable disposable = this.presenter.disposable;
        // Only disposes a subscription that is still live; a load that never started leaves
        // disposable null.
        if (disposable != null && !disposable.isDisposed()) {
            this.presenter.disposable.dispose();
        }
        this.presenter.view = null;
        super.onDestroy();
    }

    /**
     * Adds onStickerApplied to the restoreControls callback inherited from EditActionListener.
     */
    public interface StickerSelectedListener extends EditActionListener{


        void onStickerApplied(StickerEntity sticker);
    }
}
