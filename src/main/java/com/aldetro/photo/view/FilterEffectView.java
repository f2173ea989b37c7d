/*
 * A panel that lists LUT colour filters in vertical tabs, one tab per filter group, read from JSON
 * files under the app's files directory. show() runs initView() once and then loadLUTSourceData().
 * When Filter3.json is missing, that step shows the loading dialog and starts a background thread;
 * otherwise it builds the tabs at once. Choosing a tab refills the shared datas list of Slot rows
 * from that group's JSON file, which is cached per group name, and tapping a row checks it and
 * reports its image path to the DialogClickListener. Three indices record the checked row, the row
 * moved by the next/prev child methods, and the tab the check belongs to; orientation events
 * rotate and resize the panel only while autoRotation is set.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldetro.photo.entity.LUTFilterGroupModel;
import com.aldetro.photo.entity.LUTFilterModel;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.TabBar;
import com.aldetro.photo.widget.TabView;
import com.aldetro.photo.widget.VerticalTabLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionRunnable;
import app.media.AppUtils;
import app.media.Args;
import app.media.CameraParams;
import app.media.CommonHelpers;
import app.media.CameraPermissionHelper;
import app.media.DeviceModel;
import app.media.DialogItemType;
import app.media.DispatchRunnable4;
import app.media.DispatchRunnable7;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.PagerSource;
import app.media.ScreenUtils;
import app.media.Slot;
import com.google.gson.Gson;
import app.media.EventBusSubscribe;
import com.google.gson.GsonBuilder;

public class FilterEffectView extends LinearLayout {

    private final String TAG = "FilterFunctionView";
    Context mContext;
    protected CameraPermissionHelper loadDialog;
    /**
     * Rows that FilterAdapter2 draws; showTabData clears and refills this same list for each tab,
     * and a Slot's visible flag marks the checked filter.
     */
    protected List<Slot> datas = new ArrayList<>();
    protected TextView tv_filter_normal;
    protected ListView listview;
    protected FilterAdapter2 adapter;

    /**
     * Tab index in which the last row was checked, -1 until setItemClick runs; show() reselects it
     * and showTabData restores the check mark only on this tab.
     */
    private int mainMenuPosition = -1;
    /**
     * Row given the app_basis background while isAffirmChild is set, -1 for none; the next/prev
     * child methods move it and backMenu, dismiss and resetUI clear it.
     */
    private int stirPosition = -1;
    /**
     * Row that shows the check button, -1 for none; getView also writes it whenever it draws a row
     * whose slot is visible.
     */
    private int selectPosition = 0;
    /**
     * True while next/prev and affirm act on the rows instead of the tabs; affirmMenu sets it,
     * while backMenu and show clear it.
     */
    public boolean isAffirmChild = false;
    private boolean autoRotation = false;

    /**
     * Parsed once from Filter3.json; it stays null when reading fails, so a later call tries the
     * file again.
     */
    List<LUTFilterGroupModel> filterGroupModelList;
    /**
     * Filter rows per group, keyed by the group's filter name, so each group file is parsed only
     * once.
     */
    HashMap<String, List<LUTFilterModel>> lutFilterModelHashMap = new HashMap<>();
    private VerticalTabLayout tabLayout;
    private List<String> tabTitle1;

    /**
     * Guards the first setTabWidth and showTabData(0) in initTabTitle; isInitView guards the
     * single initView call in show.
     */
    public boolean isInit;
    public boolean isInitView;

    public FilterEffectView(Context context) {
        super(context);
        mContext = context;
    }

    public FilterEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Every JSON and image path below is relative to this directory, which ends in a slash.
     */
    private String getLUTSourceFileParent() {
        return getContext().getFilesDir() + "/filter/";
    }


    /**
     * Joins the file's lines into one string; readLine drops the line breaks, which JSON does not
     * need. Returns true only for a non-empty list. An IOException is printed and leaves the list
     * null, and Gson parse errors are not caught here, so they reach the caller.
     */
    private boolean initLUTFilterGroupModelList() {
        if (filterGroupModelList == null) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                File directory = new File(getLUTSourceFileParent() + "LUTSource2/Filter3.json");
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(directory), "UTF-8"));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();
                String json = stringBuilder.toString();

                // The builder and gson fields are replaced on every parse.
                builder = new GsonBuilder();
                gson = builder.create();

                // The TypeToken subclass carries the full List<LUTFilterGroupModel> type, so Gson
                // builds group objects instead of generic maps.
                Type type = new LutGroupListTypeToken().getType();
                filterGroupModelList = gson.fromJson(json, type);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filterGroupModelList != null && filterGroupModelList.size() > 0;
    }

    /**
     * key is the group name and subFilter the group file's path relative to the filter directory.
     * An empty subFilter skips reading, and a null parse result is not cached, so the result only
     * says whether the key is cached now.
     */
    private boolean initLUTFilterModelList(String key, String subFilter) {
        if (!TextUtils.isEmpty(subFilter)) {
            if (!lutFilterModelHashMap.containsKey(key)) {
                 try {
                     StringBuilder stringBuilder = new StringBuilder();
                     File directory = new File(getLUTSourceFileParent() + subFilter);
                     BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(directory), "UTF-8"));
                     String line = null;
                     while ((line = reader.readLine()) != null) {
                         stringBuilder.append(line);
                     }
                     reader.close();
                     String json = stringBuilder.toString();

                     builder = new GsonBuilder();
                     gson = builder.create();

                     Type type = new LutFilterListTypeToken().getType();
                     List<LUTFilterModel> filterModelList = gson.fromJson(json, type);
                     if (filterModelList != null) {
                         lutFilterModelHashMap.put(key, filterModelList);
                     }
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
             }
        }
        return lutFilterModelHashMap.containsKey(key);

    }


    /**
     * Whether Filter3.json exists decides if the asset archive still has to be unpacked: on a
     * first launch the dialog is shown and a thread started, while later calls go straight to
     * initTabTitle.
     */
    private void loadLUTSourceData() {
        String fileAbsolu = CommonHelpers.concat(getLUTSourceFileParent(), "LUTSource2/Filter3.json");
        File directory = new File(fileAbsolu);
        if (!directory.exists()) {
            loadDialog.show();
            Thread unzipThread = new Thread(new DispatchRunnable7(this, 21));
            unzipThread.start();
        } else {
            initTabTitle();
        }
    }

    /**
     * Unpacks LUTSource.dat into filter/LUTSource2. Errors are only printed and the main-thread
     * post still runs, so if extraction fails initTabTitle finds no group file and adds no tabs.
     */
    private void extractLutAssets() {
        try {
            String filesDir = getLUTSourceFileParent() + "LUTSource2";
            InputStream open = getContext().getAssets().open("LUTSource.dat");
            DeviceModel.unzipTo(open, filesDir);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }


        // Posted to the main looper so the view work that follows does not run on the unzip
        // thread.
        AppUtils.mainHandler.post(new ActionRunnable(this, 23));
    }

    /**
     * Tabs are built before the dialog is dismissed.
     */
    private void initTabsAndDismissDialog() {
        initTabTitle();
        loadDialog.dismiss();
    }
    /**
     * Acts only while no titles exist and the group list loads, so repeated show() calls add no
     * duplicate tabs. tabTitle1 is created in initView, which must run first. On the first run
     * showTabData(0) fills the rows for group 0 before the titles are added.
     */
    public void initTabTitle() {
        if (this.tabTitle1.size() == 0 && initLUTFilterGroupModelList()) {
            if (!isInit) {
                isInit = true;
                setTabWidth();
                showTabData(0);
            }
            for (LUTFilterGroupModel filterGroupModel : filterGroupModelList) {
                tabTitle1.add(filterGroupModel.getFilterName());
            }
            // The adapter reads tabTitle1 live, so count and titles follow that list.
            tabLayout.setTabAdapter(new PagerSource() {
                @Override
                public int getCount() {
                    return tabTitle1.size();
                }

                @Override
                public TabBar.TabTitle getPage(int position) {
                    TabBar.TabTitle.Builder config = new TabBar.TabTitle.Builder();
                    final String text  = tabTitle1.get(position);
                    final int colorNormal = ContextCompat.getColor(mContext, R.color.app_basis);
                    final int colorSelected = ContextCompat.getColor(mContext, com.just.agentweb.R.color.white);
                    config.title = text;
                    // The selected title colour is app_basis and the normal colour is white, the
                    // reverse of the local variable names.
                    config.colorSelected = colorNormal;
                    config.colorNormal = colorSelected;
                    TabBar.TabTitle title = new TabBar.TabTitle();
                    title.builder = config;
                    return title;
                }
            });
        }
    }

    /**
     * position must be a valid index into filterGroupModelList. Each row gets the filter name and
     * a full image path: for example ".../filter/" + "img" + "/" + "a.png" when the group's image
     * path is "img" and the image name is "a.png".
     */
    private void showTabData(final int position) {
        LUTFilterGroupModel model = filterGroupModelList.get(position);
        if (model != null) {
            // The list is cleared in place because the adapter reads this field and not a copy.
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.clear();
            if (initLUTFilterModelList(model.getFilterName(), model.getPath())) {
                for (LUTFilterModel filterModel : lutFilterModelHashMap.get(model.getFilterName())) {
                    Slot slot = new Slot();
                    if (!TextUtils.isEmpty(filterModel.getFilterName())) {
                        slot.label = filterModel.getFilterName();
                    }
                    slot.config = DialogItemType.Filter;
                    if (!TextUtils.isEmpty(filterModel.getImageName())) {
                        slot.text = getLUTSourceFileParent() + model.getImagePath() + "/" + filterModel.getImageName();
                    }
                    datas.add(slot);
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The check mark is put back only on the tab where the selection was made; any other
            // tab instead posts DispatchRunnable4 with a 500 ms delay.
            if (position == mainMenuPosition) {
                if (datas.size() > 0) {
                    if (selectPosition > -1 && selectPosition <= (datas.size() - 1)) {
                        datas.get(selectPosition).visible = true;
                    }
                }
            } else {
                getHandler().postDelayed(new DispatchRunnable4(this, 19), 500);
            }
        }
    }

    /**
     * Static entry points that call private steps (scroll, extraction, finishing the load) on the
     * given view.
     */
    public static void scrollListToTop(FilterEffectView filterFunctionView) {
        filterFunctionView.doScrollListToTop();
    }
    private void doScrollListToTop() {
        listview.setSelectionFromTop(0, 0);
    }

    private Gson gson;
    private GsonBuilder builder;
    public static void extractLutAssets(final FilterEffectView filterFunctionView) {
        filterFunctionView.extractLutAssets();
    }

    public static void finishLoadingLut(FilterEffectView filterFunctionView) {
        filterFunctionView.initTabsAndDismissDialog();
    }

    protected DialogClickListener onDialogClick;

    private int w = 0, h = 0;

    /**
     * position indexes datas. slot.view is the view getView last bound to this row, and it is
     * passed with the row's image path to the listener after the row is marked.
     */
    public void affirmFun(int position, boolean isEffect) {
        Slot slot = datas.get(position);
        setItemClick(slot.view, position);
        if (onDialogClick != null) {
            onDialogClick.onFilterSelected(slot.view, slot.text);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves row navigation: clears the highlighted row and redraws.
     */
    public void backMenu() {
        stirPosition = -1;
        this.isAffirmChild = false;

        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless visible; it clears the highlighted row, hides the panel, tells the
     * listener, and sets the slide-out animation only when autoRotation is set.
     */
    public void dismiss() {
        int visibility = this.getVisibility();
        if (visibility == VISIBLE) {
            this.stirPosition = -1;
            this.setVisibility(GONE);
            if (onDialogClick != null) {
                onDialogClick.onVisibilityChanged(false);
            }
            if (this.autoRotation) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2);
                setAnimation(animation);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public interface DialogClickListener {

        void onFilterSelected(View view, String text);

        void onVisibilityChanged(boolean visibility);
    }

    /**
     * Fields are looked up lazily in getView, so which ones are set depends on the row kind.
     */
    public final class ViewHolder {
        public ImageView imageView;
        public ImageView selectButton;
        public TextView nameView;
    }

    /**
     * Reads datas directly, so notifyDataSetChanged is enough after the list changes.
     */
    public final class FilterAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int arg0) {
            return datas.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Slot slot = datas.get(position);
            FilterEffectView.ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(com.aldetro.photo.velronorGimbal.R.layout.layout_camera_seccond_item, null);
                holder = new FilterEffectView.ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (FilterEffectView.ViewHolder) convertView.getTag();
            }

            // A row is highlighted only while in row mode and only for the current stirPosition.
            int bgColor = ContextCompat.getColor(mContext, isAffirmChild && position == stirPosition ? com.aldetro.photo.velronorGimbal.R.color.app_basis : com.aldetro.photo.velronorGimbal.R.color.transparent);
            convertView.setBackgroundColor(bgColor);

            // Kept on the slot so affirmFun and setItemClick can reach the row's view.
            slot.view = convertView;
            // index 0 shows the text label; a positive index is used as a drawable resource id,
            // and any other value clears the image.
            if (slot.index == 0) {
                holder.nameView = (TextView) convertView.findViewById(com.aldetro.photo.velronorGimbal.R.id.tv_name);
                holder.nameView.setText(slot.label);
                holder.nameView.setVisibility(VISIBLE);
            } else {
                holder.imageView = (ImageView) convertView.findViewById(com.bumptech.glide.R.id.image);
                if (slot.index > 0) {
                    holder.imageView.setImageResource(slot.index);
                } else {
                    holder.imageView.setImageBitmap(null);
                }
                holder.imageView.setVisibility(VISIBLE);
            }

            holder.selectButton = (ImageView) convertView.findViewById(com.aldetro.photo.velronorGimbal.R.id.btn_select);
            if (slot.visible) {
                holder.selectButton.setVisibility(VISIBLE);
                // Drawing a checked row keeps selectPosition in step with the visible flags in
                // datas.
                selectPosition = position;
            } else {
                holder.selectButton.setVisibility(GONE);
            }
            return convertView;
        }
    }

    /**
     * Must run before anything that uses listview, tabLayout, tabTitle1, adapter or loadDialog;
     * show() calls it once.
     */
    public void initView() {
        listview = (ListView) findViewById(R.id.rv_list2);
        tabLayout = findViewById(R.id.tabLayout2);

        tv_filter_normal = (TextView) findViewById(R.id.tv_filter_normal);

        adapter = new FilterAdapter2();
        // A tap marks the row and then confirms it; affirmFun calls setItemClick again with the
        // same position.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setItemClick(view, position);
                affirmFun(position, true);
            }
        });
        listview.setAdapter(adapter);

        tabTitle1 = new ArrayList<>();
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView view, int position) {
               showTabData(position);

            }
        });

        // The normal button sends nulls to the listener to mean no filter, then clears the check
        // and both indices; nothing happens when no listener is set.
        tv_filter_normal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View mView) {

                if (onDialogClick != null) {
                    onDialogClick.onFilterSelected(null, null);
                    if (selectPosition != -1) {
                        if (selectPosition < datas.size()) {
                            datas.get(selectPosition).visible = false;
                        }
                        stirPosition = selectPosition = -1;
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });
        loadDialog = new CameraPermissionHelper(getContext());
        if (this.autoRotation) {
            setBackgroundResource(R.color.dialog_bg_black);
            // Rotates by CameraParams.jpegQuality, the same value show() stores in uiRotation.
            setRotation(CameraParams.jpegQuality);
        }
    }

    /**
     * Consumes every touch so that nothing under the panel receives it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * No-op when nothing is checked. If the old index is past the end of the current rows, for
     * example after switching to a shorter tab, only the indices are cleared.
     */
    public void resetUI() {
        if (selectPosition == -1) {
            return;
        }
        int oldPosition = selectPosition;
        selectPosition = -1;
        stirPosition = -1;
        if (datas.size() > 0 && oldPosition < datas.size()) {
            datas.get(oldPosition).visible = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置点击事件
     */
    public void setItemClick(View view, int position) {
        // Any exception, such as a null view or a tag that is not a ViewHolder, is printed and
        // skips the rest. getChildAt needs a child index, so the adapter position is offset by the
        // first visible row: first 5 and selected 7 give child 2. A row scrolled out of view
        // returns null, and only its flag is cleared.
        try {
            int first = listview.getFirstVisiblePosition();
            ViewHolder viewholder = (ViewHolder) view.getTag();
            viewholder.selectButton.setVisibility(View.VISIBLE);
            View v = listview.getChildAt(selectPosition - first);
            if (v != null) {
                ViewHolder viewholders = (ViewHolder) v.getTag();
                viewholders.selectButton.setVisibility(View.GONE);
            }
            if (selectPosition != -1 && selectPosition < datas.size()) {
                datas.get(selectPosition).visible = false;
            }
            datas.get(position).visible = true;
            selectPosition = position;
            stirPosition = position;
            // Records the tab so show() and showTabData can return to this selection.
            mainMenuPosition = tabLayout.getSelectedTabPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * initView runs before the visibility check, so even a call on an already visible panel wires
     * the views once.
     */
    public void show() {

        if (!isInitView) {
            isInitView = true;
            initView();
        }
        if (isShowing()) {
            return;
        }
        this.isAffirmChild =false;
        loadLUTSourceData();

        if (mainMenuPosition > -1) {
            tabLayout.setTabSelected(mainMenuPosition);
        }
        adapter.notifyDataSetChanged();
        setVisibility(VISIBLE);

        // Rotation is taken again on every show, before the size check below uses it.
        uiRotation = CameraParams.jpegQuality;
        // w is 0 until the first layout, so rotation waits for the layout listener to record width
        // and height.
        if (w == 0) {
            ScreenUtils.addOnLayoutListener(this, new ScreenUtils.OnLayoutListener() {
                @Override
                public void onLayout(View view) {
                    w = view.getWidth();
                    h = view.getHeight();
                    if (autoRotation) {
                        setDirection();
                    }
                }
            });
        } else {
            if (autoRotation) {
                setDirection();
            }
        }

        if (this.onDialogClick != null) {
            onDialogClick.onVisibilityChanged(true);
        }

        if (this.autoRotation) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2);
            this.setAnimation(animation);
        }
    }

    /**
     * In landscape the panel is shifted by w/2 - h/2 on x and the opposite on y, so it rotates
     * about the same centre. For example w=1080 and h=1920 give tranX -420 and tranY 420.
     */
    public void setDirection() {
        float angle = uiRotation;
        float angleBefore = angleOld;
        int tranX;
        float tranY;
        if (Args.isLandscapeRotation(angle)) {
            tranX = w / 2 - h / 2;
            this.setTranslationX(tranX);
            tranY = -tranX;
        } else {
            this.setTranslationX(0);
            tranY = 0;
        }

        this.setTranslationY(tranY);

        setRotateProAnimation(angleBefore, angle);
        // Stored after the rotation so the next call has the previous angle.
        angleOld = uiRotation;
        setTabWidth();
    }

    /**
     * before is not used; the rotation is set at once.
     */
    public void setRotateProAnimation(float before, float after) {

        this.setRotation(after);
    }

    /**
     * In landscape, width and height are swapped when h >= w, so 1080x1920 becomes 1920x1080. In
     * portrait a panel wider than tall becomes w by w. Nothing changes until w is known.
     */
    public void setTabWidth() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (w != 0) {
            int bWidth = w;
            int bHeight = h;
            if (Args.isLandscapeRotation(uiRotation)) {
                if (bHeight >= bWidth) {
                    layoutParams.width = h;
                    layoutParams.height = w;
                } else {
                    layoutParams.width = w;
                    layoutParams.height = h;
                }
            } else {
                if (bWidth > bHeight) {
                    layoutParams.width = w;
                    layoutParams.height = w;
                } else {
                    layoutParams.width = w;
                    layoutParams.height = h;
                }
            }
            this.setLayoutParams(layoutParams);
        }
    }


    /**
     * Steps the tabs with wrap-around, or the rows while in row mode; a single tab stays put.
     */
    public void selectedNextTab() {
        if (this.isAffirmChild) {
            selectedNextChildTab();
            return;
        }
        int position = tabLayout.getSelectedTabPosition();
        int size = tabLayout.getTabCount();
        if (size == 1) {
            return;
        }
        if (position == size - 1) {
            tabLayout.setTabSelected(0);
        } else {
            tabLayout.setTabSelected(position + 1);
        }
    }

    /**
     * Wraps the highlighted row: -1 or the last row goes to 0, so with 5 rows 4 becomes 0. The
     * list scrolls so that row is at the top.
     */
    public void selectedNextChildTab() {
        int maxPosition = listview.getAdapter().getCount();
        if (maxPosition == 0) {
            return;
        }
        if (stirPosition == -1 || stirPosition == maxPosition - 1) {
            stirPosition = 0;
        } else {
            stirPosition++;
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        listview.setSelectionFromTop(stirPosition, 0);
        Slot slot = datas.get(stirPosition);

    }

    /**
     * Mirror of selectedNextTab; from tab 0 it wraps to the last tab.
     */
    public void selectedPrevTab() {

        if (this.isAffirmChild) {
            selectedPrevChildTab();
            return;
        }
        int position = tabLayout.getSelectedTabPosition();
        int size = tabLayout.getTabCount();
        if (size == 1) {
            return;
        }
        if (position == 0) {
            tabLayout.setTabSelected(size - 1);
        } else {
            tabLayout.setTabSelected(position - 1);
        }
    }

    /**
     * From 0 or -1 it wraps to the last row: with 5 rows, 0 becomes 4.
     */
    public void selectedPrevChildTab() {
        int maxPosition = listview.getAdapter().getCount();
        if (maxPosition == 0) {
            return;
        }
        if (stirPosition == 0 || stirPosition == -1) {
            stirPosition = (maxPosition - 1);
        } else {
            stirPosition--;
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        listview.setSelectionFromTop(stirPosition, 0);
        Slot slot = datas.get(stirPosition);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Receives OrientationEvent only while attached; onDetachedFromWindow unregisters it.
        MediaUtils.registerBus(this);


    }

    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

    /**
     * The first call enters row mode; later calls confirm the highlighted row if there is one.
     */
    public void affirmMenu() {

        if (!isAffirmChild) {
            this.isAffirmChild = true;
        } else {
            if (stirPosition > -1) {
                affirmFun(stirPosition, false);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();


        MediaUtils.unregisterBus(this);

    }

    /**
     * Current UI angle from orientation events and the angle applied by the last setDirection.
     */
    private float uiRotation = 0;
    private float angleOld = 0;

    /**
     * Delivered on the main thread, so it may move and rotate the view directly.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent event) {
        this.uiRotation = event.getRotation();
        if (this.autoRotation) {
            setDirection();
        }
    }

    public void setOnDialogClick(DialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

}
