/*
 * Screen for editing the style of one subtitle sticker: font and size, text color, and stroke
 * (shadow) color. initData reads the sticker from the arguments, snapshots its style into the
 * saved fields, and starts three list loads that deliver on the main scheduler. The show methods
 * required by SubtitleStyleView fill the adapters and preselect the sticker's current values.
 * Three tabs share one RecyclerView by swapping its adapter, and currentTab tracks which one is
 * showing. The saved fields are written back to the sticker on back, on focus moving to another
 * sticker, and on focus clearing; EventBus registration spans onStart to onStop, and onDestroy
 * disposes the loads.
 */
package com.aldetro.svplayer.subtitle.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.common.view.BaseFragment;
import com.aldetro.svplayer.subtitle.adapter.SubtitleColorAdapter;
import com.aldetro.svplayer.subtitle.adapter.SubtitleFontAdapter;

import java.util.List;

import app.media.LazyProvider;
import app.media.ColorListSource;
import app.media.ContextSource;
import app.media.EditVideoModel;
import app.media.ErrorConsumer;
import app.media.EventBus;
import app.media.EventBusSubscribe;
import app.media.IndexedAction;
import app.media.IndexedCallback;
import app.media.CallbackAdapter;
import app.media.ListResultConsumer;
import app.media.MainScheduler;
import app.media.Observable;
import app.media.Scheduler;
import app.media.StickerClearFocusEvent;
import app.media.StickerFocusEvent;
import app.media.StickerHolder;
import app.media.StringPair;
import app.media.DisplayOptions;
import app.media.SubtitleStyleView;
import app.media.ToastUtil;

/**
 * <p>Description: 字幕样式编辑界面</p>
 */
public class SubtitleStyleFragment extends BaseFragment implements View.OnClickListener, SubtitleStyleView {

    /**
     * The sticker being edited. It is replaced on each StickerFocusEvent, and every selection
     * helper reads its current style.
     */
    public StickerEntity sticker;

    public ImageView applyButton;

    public TextView applyAllButton;

    public TextView fontTab;

    public TextView colorTab;

    public TextView strokeTab;

    /**
     * Which tab is showing: 0 is font and size, 1 is text color, 2 is stroke color. It picks the
     * branch of the apply-all switch and tells switchTab which tab to un-highlight.
     */
    public int currentTab = 0;

    public RecyclerView selectorList;

    public SeekBar sizeSeekBar;

    public SubtitleFontAdapter fontAdapter;

    public SubtitleColorAdapter textColorAdapter;

    public SubtitleColorAdapter strokeColorAdapter;

    /**
     * Snapshot of the sticker's style, set in this class only by captureStickerStyle and
     * apply-all. applyStyleToSticker writes all four back, so these values, not the adapters'
     * selections, are what the sticker ends up with.
     */
    public int savedTextColor;
    public int savedTextSize;
    public int savedShadowColor;
    public String savedTextFont;

    /**
     * Created only once a sticker is found in initData, so it stays null when the arguments are
     * missing; onDestroy checks for that. It also holds the three load subscriptions.
     */
    public DisplayOptions presenter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_subtitle_style;
    }

    @Override
    public final void initData() {
        // Without arguments or a sticker, the method stops before creating presenter or starting
        // loads, which leaves the lists empty and the apply buttons hidden.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        sticker = bundle.getParcelable("KEY_STICKER_ENTITY");
        if (sticker == null) {
            return;
        }
        // The snapshot is taken before any load starts, so leaving by back writes the sticker's
        // original style unless apply-all changed it.
        captureStickerStyle();
        presenter = new DisplayOptions(this);

        // 在后台线程加载样式列表，主线程回调
        Observable textColorObservable = Observable.create(new ColorListSource(presenter, getActivity()));
        // Each subscription is stored on presenter so that onDestroy can dispose it if the
        // fragment goes away before a load finishes.
        Scheduler ioScheduler = LazyProvider.clientProvider;
        presenter.textColorDisposable = textColorObservable.subscribeOn(ioScheduler)
                .observeOn(MainScheduler.getScheduler())
                .subscribe(new ListResultConsumer(presenter, 1), new ErrorConsumer(18));
        presenter.strokeColorDisposable = Observable.create(new ContextSource(getActivity(), 1))
                .subscribeOn(ioScheduler)
                .observeOn(MainScheduler.getScheduler())
                .subscribe(new ListResultConsumer(presenter, 0));
        presenter.fontDisposable = Observable.create(new IndexedCallback(getActivity(), 23))
                .subscribeOn(ioScheduler)
                .observeOn(MainScheduler.getScheduler())
                .subscribe(new IndexedAction(presenter, 28));
    }

    /**
     * 按钮点击
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Back writes the saved style to the sticker before popping; the apply button only pops
        // and never calls applyStyleToSticker.
        if (id == R.id.fragment_subtitle_style_iv_back) {
            applyStyleToSticker();
            closeFragment();

        } else if (id == R.id.fragment_subtitle_style_iv_apply) {
             closeFragment();

        } else if (id == R.id.fragment_subtitle_style_tv_apply_all) {
            // Apply-all acts on the current tab only: it copies that tab's selection into the
            // matching saved field and pushes it to EditVideoModel. A selectedPosition of -1,
            // meaning nothing is chosen, returns early, so no toast is shown.
            switch (currentTab) {
                case 0:
                    // Seek bar progress is in sp and is turned into px with rounding: progress 16
                    // at scaledDensity 3.0 gives 16 × 3.0 + 0.5 = 48.5, which is cast to 48. The
                    // size is saved before the font check, so it stays even if that check returns.
                    int size = (int) (sizeSeekBar.getProgress() * sizeSeekBar.getContext().getResources()
                            .getDisplayMetrics().scaledDensity + 0.5f);
                    savedTextSize = size;
                    int fontPosition = fontAdapter.selectedPosition;
                    if (fontPosition == -1) {
                        return;
                    }
                    // The pair's second string is what the sticker stores as its font, and what
                    // refreshFontAndSize matches against.
                    StringPair fontPair = (StringPair) fontAdapter.getItem(fontPosition);
                    savedTextFont = fontPair.second;
                    EditVideoModel.getInstance().onTextSizeAndFontApplyAll(savedTextSize, savedTextFont);
                    break;
                case 1:
                    int textColorPosition = textColorAdapter.selectedPosition;
                    if (textColorPosition == -1) {
                        return;
                    }
                    int color = (Integer) textColorAdapter.getItem(textColorPosition);
                    savedTextColor = color;
                    EditVideoModel.getInstance().onTextColorApplyAll(color);
                    break;
                case 2:
                    int strokePosition = strokeColorAdapter.selectedPosition;
                    if (strokePosition == -1) {
                        return;
                    }
                    int shadowColor = (Integer) strokeColorAdapter.getItem(strokePosition);
                    savedShadowColor = shadowColor;
                    EditVideoModel.getInstance().onTextStrokeColorApplyAll(shadowColor);
                    break;
                default:
                    break;
            }
            ToastUtil.showToast("已应用到所有字体");

        } else if (id == R.id.fragment_subtitle_style_tv_font) {
            // Clicking the tab that is already shown does nothing. Otherwise switchTab
            // un-highlights the old tab, then the new one is bolded and its adapter is put in the
            // shared list.
            if (currentTab == 0) {
                return;
            }
            switchTab(0);
            fontTab.setTypeface(Typeface.DEFAULT_BOLD);
            if (getActivity() != null) {
                fontTab.setTextColor(getActivity().getResources().getColor(R.color.color_text_white));
            }
            selectorList.setAdapter(fontAdapter);

        } else if (id == R.id.fragment_subtitle_style_tv_color) {
            if (currentTab == 1) {
                return;
            }
            switchTab(1);
            colorTab.setTypeface(Typeface.DEFAULT_BOLD);
            if (getActivity() != null) {
                colorTab.setTextColor(getActivity().getResources().getColor(R.color.color_text_white));
            }
            selectorList.setAdapter(textColorAdapter);

        } else if (id == R.id.fragment_subtitle_style_tv_stroke) {
            if (currentTab == 2) {
                return;
            }
            switchTab(2);
            strokeTab.setTypeface(Typeface.DEFAULT_BOLD);
            if (getActivity() != null) {
                strokeTab.setTextColor(getActivity().getResources().getColor(R.color.color_text_white));
            }
            selectorList.setAdapter(strokeColorAdapter);
        }
    }

    /**
     * 切换样式Tab
     */
    public final void switchTab(int tab) {
        // Only the tab being left is reset to regular weight and the unchecked color; the caller
        // styles the new tab. currentTab is updated last because this switch reads its old value.
        switch (currentTab) {
            case 0:
                fontTab.setTypeface(Typeface.DEFAULT);
                if (getActivity() != null) {
                    fontTab.setTextColor(getActivity().getResources().getColor(R.color.color_text_uncheck));
                }
                break;
            case 1:
                colorTab.setTypeface(Typeface.DEFAULT);
                if (getActivity() != null) {
                    colorTab.setTextColor(getActivity().getResources().getColor(R.color.color_text_uncheck));
                }
                break;
            case 2:
                strokeTab.setTypeface(Typeface.DEFAULT);
                if (getActivity() != null) {
                    strokeTab.setTextColor(getActivity().getResources().getColor(R.color.color_text_uncheck));
                }
                break;
            default:
                break;
        }
        currentTab = tab;
    }

    /**
     * 关闭样式编辑Fragment
     */
    public final void closeFragment() {
        // When the fragment is not attached to a manager, getFragmentManager returns null and
        // nothing is popped.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * 设置字体列表并选中贴纸的字体和字号
     */
    @Override
    public final void showFonts(List<StringPair> textFontList) {
        // A null list keeps the previous items, but the adapter is still refreshed and the
        // selection redone.
        if (textFontList != null) {
            fontAdapter.items = textFontList;
        }
        fontAdapter.notifyDataSetChanged();
        refreshFontAndSize();
    }

    /**
     * 初始化Style列表
     */
    @Override
    public final void initView(View view) {
        // Apply and apply-all start invisible and are shown only once refreshFontAndSize has run,
        // which happens after the font list arrives.
        view.setPadding(0, 0, 0, 0);

        ImageView backButton = view.findViewById(R.id.fragment_subtitle_style_iv_back);
        backButton.setOnClickListener(this);

        applyButton = view.findViewById(R.id.fragment_subtitle_style_iv_apply);
        applyButton.setOnClickListener(this);
        applyButton.setVisibility(View.INVISIBLE);

        applyAllButton = view.findViewById(R.id.fragment_subtitle_style_tv_apply_all);
        applyAllButton.setOnClickListener(this);
        applyAllButton.setVisibility(View.INVISIBLE);

        selectorList = view.findViewById(R.id.fragment_subtitle_style_rv_selector);
        // The list is horizontal. Change animations are turned off so that selection redraws after
        // notifyDataSetChanged do not run a change animation.
        selectorList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        if (selectorList.getItemAnimator() != null) {
            ((SimpleItemAnimator) selectorList.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        fontTab = view.findViewById(R.id.fragment_subtitle_style_tv_font);
        // The font tab starts bold to match currentTab 0 and the font adapter set below; the other
        // two tabs start in the unchecked color.
        fontTab.setTypeface(Typeface.DEFAULT_BOLD);
        fontTab.setOnClickListener(this);

        colorTab = view.findViewById(R.id.fragment_subtitle_style_tv_color);
        if (getActivity() != null) {
            colorTab.setTextColor(getActivity().getResources().getColor(R.color.color_text_uncheck));
        }
        colorTab.setOnClickListener(this);

        strokeTab = view.findViewById(R.id.fragment_subtitle_style_tv_stroke);
        if (getActivity() != null) {
            strokeTab.setTextColor(getActivity().getResources().getColor(R.color.color_text_uncheck));
        }
        strokeTab.setOnClickListener(this);

        fontAdapter = new SubtitleFontAdapter(getActivity());
        // -1 means no font is selected until refreshFontAndSize finds the sticker's font. While it
        // stays -1, apply-all on the font tab returns early.
        fontAdapter.selectedPosition = -1;
        fontAdapter.listener = new CallbackAdapter(this, 19);
        selectorList.setAdapter(fontAdapter);

        TextView sizeTextView = view.findViewById(R.id.fragment_subtitle_style_tv_size);

        sizeSeekBar = view.findViewById(R.id.fragment_subtitle_style_sb_size);

        // Both color adapters are built now but attached to the list only when their tab is
        // clicked.
        textColorAdapter = new SubtitleColorAdapter(getActivity());
        textColorAdapter.listener = new IndexedCallback(this, 22);

        strokeColorAdapter = new SubtitleColorAdapter(getActivity());
        strokeColorAdapter.listener = new IndexedAction(this, 27);
    }

    /**
     * 设置字体颜色列表并选中贴纸的字体颜色
     */
    @Override
    public final void showTextColors(List<Integer> colorList) {
        if (colorList != null) {
            textColorAdapter.items = colorList;
        }
        textColorAdapter.notifyDataSetChanged();
        selectTextColor();
    }

    /**
     * 选中贴纸的字体颜色
     */
    public final void selectTextColor() {
        // Linear scan for the first entry equal to the sticker's int color. If nothing matches,
        // the previous selectedPosition stays.
        List<Integer> colorList = textColorAdapter.items;
        for (int i = 0; i < colorList.size(); ++i) {
            int textColor = sticker.getTextColor();
            int color = colorList.get(i);
            if (textColor == color) {
                textColorAdapter.selectedPosition = i;
                textColorAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 选中贴纸的字体和字号
     */
    public final void refreshFontAndSize() {
        if (getActivity() != null) {
            // Inverse of the apply-all conversion: a text size of 48 px at scaledDensity 3.0 gives
            // 48 / 3.0 + 0.5 = 16.5, which is cast to progress 16. This step is skipped when there
            // is no activity.
            sizeSeekBar.setProgress((int) (sticker.getTextSize() /
                    getActivity().getResources().getDisplayMetrics().scaledDensity + 0.5f));
        }
        String fontPath = sticker.getTextFont();
        // A null or empty font path selects entry 0. Otherwise the search starts at index 1, so
        // entry 0 is never matched by path.
        if (!TextUtils.isEmpty(fontPath)) {
            List<StringPair> stringPairs = fontAdapter.items;

            boolean found = false;
            for (int i = 1; i < stringPairs.size(); ++i) {
                if (stringPairs.get(i).second.equals(fontPath)) {
                    fontAdapter.selectedPosition = i;
                    found = true;
                    break;
                }
            }

            // When no entry matches, the previous selection stays and the adapter is not
            // refreshed, but the buttons are still shown.
            if (!found) {
                applyButton.setVisibility(View.VISIBLE);
                applyAllButton.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            fontAdapter.selectedPosition = 0;
        }
        fontAdapter.notifyDataSetChanged();
        applyButton.setVisibility(View.VISIBLE);
        applyAllButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置描边颜色列表并选中贴纸的描边颜色
     */
    @Override
    public final void showStrokeColors(List<Integer> strokeColorList) {
        if (strokeColorList != null) {
            strokeColorAdapter.items = strokeColorList;
        }
        strokeColorAdapter.notifyDataSetChanged();
        selectShadowColor();
    }

    /**
     * 选中贴纸的描边颜色
     */
    public final void selectShadowColor() {
        // Same first-match scan as selectTextColor, here against the sticker's shadow color, which
        // the stroke tab edits.
        List<Integer> colorList = strokeColorAdapter.items;
        for (int i = 0; i < colorList.size(); ++i) {
            if (sticker.getShadowColor() == colorList.get(i)) {
                strokeColorAdapter.selectedPosition = i;
                strokeColorAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 设置选中贴纸的样式
     */
    public final void applyStyleToSticker() {
        // All four saved fields are written together, so any setting that apply-all never changed
        // returns to the value captured from the sticker.
        sticker.setTextSize(savedTextSize);
        sticker.setTextFont(savedTextFont);
        sticker.setTextColor(savedTextColor);
        sticker.setShadowColor(savedShadowColor);
    }

    /**
     * 获取贴纸的样式
     */
    public final void captureStickerStyle() {
        // Text size is cast down to int, so 47.9 is stored as 47.
        savedTextColor = sticker.getTextColor();
        savedTextSize = (int) sticker.getTextSize();
        savedShadowColor = sticker.getShadowColor();
        savedTextFont = sticker.getTextFont();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Events reach this fragment only from onStart until onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onDestroy() {
        // presenter is null when initData stopped early, and then there is nothing to dispose.
        if (presenter == null) {
            super.onDestroy();
            return;
        }
        if (presenter.textColorDisposable != null && !presenter.textColorDisposable.isDisposed()) {
            presenter.textColorDisposable.dispose();
        }
        if (presenter.strokeColorDisposable != null && !presenter.strokeColorDisposable.isDisposed()) {
            presenter.strokeColorDisposable.dispose();
        }
        if (presenter.fontDisposable != null && !presenter.fontDisposable.isDisposed()) {
            presenter.fontDisposable.dispose();
        }
        // Clearing the view reference detaches this fragment from presenter after its loads are
        // disposed.
        presenter.view = null;
        super.onDestroy();
    }

    /**
     * 选中贴纸
     */
    @EventBusSubscribe(priority = 3)
    public void stickerFocus(StickerFocusEvent event) {
        // The saved style is written to the old sticker before the field is replaced, so edits
        // stay with the sticker they were made on. A null sticker closes the screen instead.
        applyStyleToSticker();
        if (event.sticker == null) {
            closeFragment();
            return;
        }
        sticker = event.sticker;
        // The new sticker's style is snapshotted and reselected in all three lists, using the
        // items that are already loaded.
        captureStickerStyle();
        selectTextColor();
        refreshFontAndSize();
        selectShadowColor();
    }

    /**
     * 移除贴纸
     */
    @EventBusSubscribe
    public void onStickerRemove(StickerHolder event) {
        // Any removal event closes the screen without writing the saved style back.
        closeFragment();
    }

    /**
     * 取消选中贴纸
     */
    @EventBusSubscribe
    public void stickerClearFocus(StickerClearFocusEvent event) {
        // Losing focus writes the saved style back before closing, as the back button does.
        applyStyleToSticker();
        closeFragment();
    }
}
