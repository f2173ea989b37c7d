/*
 * Shows a list of noise-reduction levels for a MicView: a "close" entry first, then each string
 * from R.array.level, with only one entry checked at a time. Selection enters through the static
 * selectLevel. It copies the chosen label into the owner MicView's NOISE_REDUCTION rows, marks the
 * entry, stores the index in PrefsHelper and refreshes both adapters. The back row hides this view
 * and shows the owner's main layout again. Both paths reach the owner only through a listener that
 * must be a MicView.ItemListener.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.adapter.MicItemInfoAdapter;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import app.media.CallbackAdapter;
import app.media.ConnectionManager;
import app.media.MicType;
import app.media.LevelType;
import app.media.PrefsHelper;
import app.media.ToggleEntry;

public class MicItemView extends RelativeLayout {

    private View mView;
    private RelativeLayout mRlMicItem;
    private RelativeLayout mRlMain;
    private RelativeLayout mRlTop;
    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private RecyclerView mRvTypeItem;
    /**
     * Backs the adapter directly, so changes to its checked flags appear on the next notify; its
     * size is one more than the level array.
     */
    List<ToggleEntry> micItemLevelList = new ArrayList<>();
    private MicItemInfoAdapter micItemInfoAdapter;
    Context mContext;

    public MicItemView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_mic_item, this);
        initView();
    }

    public MicItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_mic_item, this);

        initView();
    }

    public MicItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_mic_item, this);
        initView();
    }

    private void initView() {
        mRlMicItem = findViewById(R.id.rl_mic_item);
        mRlMain = findViewById(R.id.rl_main);
        mRlTop = findViewById(R.id.rl_top);
        mTvTitle = findViewById(R.id.tv_title);
        mRlBack = findViewById(R.id.rl_back);
        mView = findViewById(R.id.view);
        mRvTypeItem = findViewById(R.id.rv_type_item);

        // The "close" entry goes in first, so the stored index 0 means close and index i > 0 means
        // level array entry i - 1.
        String[] noiseLevelArray = mContext.getResources().getStringArray(R.array.level);
        String close = mContext.getResources().getString(R.string.control_close);

        List<String> descList = new ArrayList<>();
        descList.add(close);
        for (int i = 0; i < noiseLevelArray.length; i++) {
            descList.add(noiseLevelArray[i]);
        }
        for (int i = 0; i < descList.size(); i++) {
            LevelType type = getLevelType(i);
            ToggleEntry e = new ToggleEntry(false, descList.get(i));
            micItemLevelList.add(e);
        }

        List<ToggleEntry> list = micItemLevelList;
        CallbackAdapter callback = new CallbackAdapter(this, 13);
        micItemInfoAdapter = new MicItemInfoAdapter(0);
        micItemInfoAdapter.items = list;
        micItemInfoAdapter.callback = callback;

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRvTypeItem.setLayoutManager(layoutManager2);
        mRvTypeItem.setAdapter(micItemInfoAdapter);

        mRlBack.setOnClickListener(v -> {
            if (mMicItemListener != null) {
                // The listener must be a MicView.ItemListener, or this cast throws; nothing
                // happens on back when no listener is set.
                MicView ownerView = ((MicView.ItemListener) mMicItemListener).owner;
                ownerView.mMicItemView.setVisibility(GONE);
                ownerView.mRlMain.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * This is the way in for selection from outside, since onLevelSelected is private.
     */
    public static void selectLevel(MicItemView micItemView, int index, String lableStr) {
        micItemView.onLevelSelected(index, lableStr);
    }

    /**
     * Maps 0 to LOW, 1 to MIDDLE and 2 to HIGH; any other index also falls back to LOW.
     */
    private LevelType getLevelType(int index) {
        LevelType type = LevelType.LOW;
        if (index == 0) {
            type = LevelType.LOW;
        } else if (index == 1) {
            type = LevelType.MIDDLE;
        } else if (index == 2) {
            type = LevelType.HIGH;
        }
        return type;
    }

    private void onLevelSelected(int index, String lableStr) {
        // Without a listener the owner keeps its old label, but the local selection and the stored
        // index still change.
        if (mMicItemListener != null) {
            MicView ownerView = ((MicView.ItemListener) mMicItemListener).owner;

            for (int i = 0; i < ownerView.micInfoList.size(); i++) {
                if (ownerView.micInfoList.get(i).micType == MicType.NOISE_REDUCTION) {
                    ownerView.micInfoList.get(i).title = lableStr;
                }
            }
            ownerView.micInfoAdapter.notifyDataSetChanged();
        }

        for (int i = 0; i < micItemLevelList.size(); i++) {
            micItemLevelList.get(i).checked = false;
        }
        // index must lie in 0..list size - 1, or get throws; with three level strings the valid
        // range is 0..3.
        micItemLevelList.get(index).checked = true;
        PrefsHelper.getInstance(mContext).putInt(index, "NOISE_REDUCTION_INDEX");
        ConnectionManager.getInstance();

        micItemInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the checked flags without notifying the adapter, so it suits setup done before the list
     * is drawn.
     */
    public void initLevel(int index) {
        for (int i = 0; i < micItemLevelList.size(); i++) {
            if (i == index) {
                micItemLevelList.get(i).checked = true;
            } else {
                micItemLevelList.get(i).checked = false;
            }
        }
    }

    public void updateLevel(String level) {
        for (int i = 0; i < micItemLevelList.size(); i++) {
            // Matches on the displayed text, so an unknown label leaves every entry unchecked and
            // duplicate labels would all be checked.
            if (micItemLevelList.get(i).key.equals(level)) {
                micItemLevelList.get(i).checked = true;
            } else {
                micItemLevelList.get(i).checked = false;
            }
        }
        micItemInfoAdapter.notifyDataSetChanged();
    }


    private MicItemListener mMicItemListener;

    public void setMicItemListener(MicItemListener micItemListener) {
        this.mMicItemListener = micItemListener;
    }

    public interface MicItemListener {
        void backMicView(String level);

        void hideLayout(String level);
    }

}
