/*
 * Keeps a row of transition views in step with the model. Selecting an index looks up that slot's
 * transition type, highlights the view whose position equals the type's ordinal, and passes the
 * type to the handler for display.
 */
package com.aldetro.svplayer.clip.fragment;

import com.aldetro.svplayer.common.view.SelectView;

import java.util.ArrayList;

import app.media.EditVideoModel;
import app.media.Parameterized;
import app.media.TransitionHandler;
import app.media.TransitionType;

/**
 * 展示转场的选择
 */
public final class TransitionPicker implements Parameterized {

    /**
     * 转场列表。
     */
    public ArrayList<SelectView> transitionViews;
    /**
     * 修改转场
     */
    public TransitionHandler transitionUpdater;
    public SelectionListener selectionListener;

    /**
     * 选中转场
     */
    public void selectTransition(int index) {
        // transitionViews must follow the order of the TransitionType constants, since the ordinal
        // is used as the view's position.
        TransitionType type = EditVideoModel.getInstance().getAllTransitionEntities().get(index).getTransitions();
        // All views are cleared first so that only one stays selected.
        for (int i = 0; i < transitionViews.size(); i++) {
            transitionViews.get(i).setSelected(false);
        }
        transitionViews.get(type.ordinal()).setSelected(true);
        // 选中转场之后直接进行显示
        transitionUpdater.setTransition(index, type);
    }

    public interface SelectionListener {
    }
}
