/*
 * Holds process-wide filter and transition-icon data in static fields reached through a lazily
 * created singleton. loadFilterConfigs reads the bundled JSON asset through the instance's context
 * and parses it with Gson into FilterConfigs. It then sorts the filter list and turns it into the
 * static filterBeans list, which getFilterConfigList and getFilterById read. init decodes two
 * parallel icon lists that getBitmapByTransId indexes by TransitionType ordinal. setContext has to
 * run before init or loadFilterConfigs, because both read mContext.
 */
package com.aldetro.svplayer.common.data;

import app.media.CollectionChecks;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aldetro.svplayer.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.CallbackAdapter;
import app.media.EditVideoModel;
import com.google.gson.Gson;
import app.media.LogTagInitTask;
import app.media.Preconditions;
import app.media.Observable;
import app.media.LazyProvider;

public final class FilterConfigManager implements Serializable {

    public static final String TAG = "EditConfigModel";

    /**
     * Path relative to the APK assets root, opened through AssetManager in loadFilterConfigs.
     */
    public static final String FILTER_CONFIG_JSON_SUFFIX = "resources/filter/filters.json";
    public static final String FILTER_ASSET_DIR = "resources/filter";
    public static FilterConfigs filterConfigs;
    public static String ASSETS_PATH = "";
    public static List<FilterBean> filterBeans = new ArrayList<>();
    /**
     * selectedIcons and normalIcons are parallel: getBitmapByTransId reads both at the same
     * TransitionType ordinal, so the add order in init decides which icon each ordinal gets.
     */
    public static final ArrayList<Bitmap> selectedIcons = new ArrayList<>();
    public static final ArrayList<Bitmap> normalIcons = new ArrayList<>();
    public static FilterConfigManager instance;
    public String outFilePath;
    private Context mContext;
    private boolean bInit;

    /**
     * Synchronized so that callers racing on first use all receive the same instance.
     */
    public static synchronized FilterConfigManager getInstance() {
        if (instance == null) {
            instance = new FilterConfigManager();
            instance.bInit = false;
        }
        return instance;
    }

    /**
     * When forceUpdate is false nothing is read and the existing static state is kept.
     */
    public static void loadFilterConfigs(FilterConfigManager config, Boolean forceUpdate) {
        if (forceUpdate) {
            String json = "";
            BufferedReader reader = null;
            Context context = config.getContext();

            try {
                InputStream filterJsonIs = context.getAssets().open(FILTER_CONFIG_JSON_SUFFIX);
                reader = new BufferedReader(new InputStreamReader(filterJsonIs));

                String readJsonString = "";
                // readLine drops line terminators, so the lines are joined with no newline between
                // them; JSON parsing does not depend on those newlines.
                while ((readJsonString = reader.readLine()) != null) {
                    json += readJsonString;
                }
                // The finally block closes the reader a second time; per the Closeable contract,
                // closing an already closed stream has no effect.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // If reading fails, json holds whatever was read before the failure, possibly "", and
            // Gson returns null for empty input.
            if (json != null) {
                Object parsed = null;
                try {
                    parsed = new Gson().fromJson(json, FilterConfigs.class);
                } catch (Exception e) {
                    // Parse errors are swallowed, so parsed stays null.
                    e.toString();
                }
                // filterConfigs is overwritten even on failure, but filterBeans then keeps its
                // previous contents because the block below is skipped.
                filterConfigs = (FilterConfigs) parsed;
                if (filterConfigs != null) {
                    if (filterConfigs.getFilterList() != null) {
                        // 对滤镜列表进行排序
                        Collections.sort(filterConfigs.getFilterList(), new FilterOrderComparator());
                        // 获取到初始化的滤镜列表
                        FilterConfigManager.filterBeans = getAllBean(filterConfigs.getFilterList());
                    }
                }
            }
        }
    }

    /**
     * bInit stops repeat calls from appending a second set of icons; mContext must already be set.
     */
    public void init() {
        if (bInit) {
            return;
        }
        Observable.fromCallable(new LogTagInitTask()).subscribeOn(LazyProvider.clientProvider).subscribe(new CallbackAdapter(this, 7));
        selectedIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_add_choosed));
        selectedIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_black_choosed));
        selectedIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_white_choosed));
        selectedIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_scale_choosed));
        selectedIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_rotate_choosed));
        selectedIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_fuzzy_choosed));
        selectedIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_clip_h_choosed));
        selectedIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_clip_v_choosed));

        normalIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_add));
        normalIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_black_normal_small));
        normalIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_white_normal_small));
        normalIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_scale_normal_small));
        normalIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_rotate_normal_small));
        normalIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_fuzzy_normal_small));
        normalIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_clip_h_normal_small));
        normalIcons.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_icon_ts_clip_v_normal_small));

        // Set only after every decode; if a decode throws, bInit stays false and a retry appends
        // onto the partly filled lists.
        bInit = true;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Mutates each input FilterConfig by storing its full path, then builds a new FilterBean from
     * it; an empty input gives an empty list. Example: with ASSETS_PATH "" and filterFileName
     * "a.png", the path is "resources/filter/a.png" on Android, where the separator is "/".
     */
    public static List<FilterBean> getAllBean(List<FilterConfigs.FilterConfig> filterConfigList) {
        ArrayList<FilterBean> items = new ArrayList<>();
        if (CollectionChecks.isNotEmpty(filterConfigList)) {
            for (int i = 0; i < filterConfigList.size(); ++i) {
                filterConfigList.get(i).setFilterPath(FilterConfigManager.ASSETS_PATH + FILTER_ASSET_DIR + File.separator + filterConfigList.get(i).filterFileName);
                FilterBean bean = new FilterBean();
                bean.id = filterConfigList.get(i).filterFileName;
                bean.setPath(filterConfigList.get(i).getFilterPath()).setName(filterConfigList.get(i).name).setStrength(filterConfigList.get(i).filterIntensity);
                bean.setIntensityDisable(filterConfigList.get(i).intensityDisable);
                bean.setSelected(false);
                // Every bean starts unselected with icon 0; the preview image is named by
                // imageName.
                bean.setIcon(0);
                bean.setImageName(filterConfigList.get(i).getImageName());
                items.add(bean);
            }
        }
        return items;
    }

    /**
     * Returns fresh copies, so callers can change selection or strength without touching the
     * shared filterBeans; every copy starts unselected.
     */
    public List<FilterBean> getFilterConfigList() {
        ArrayList<FilterBean> items = new ArrayList<>(filterBeans.size());
        for (int i = 0; i < filterBeans.size(); ++i) {
            FilterBean bean = new FilterBean();
            bean.id = filterBeans.get(i).id;
            bean.duration = filterBeans.get(i).duration;
            bean.setName(filterBeans.get(i).getName());
            bean.setIcon(filterBeans.get(i).getIcon());
            bean.setPath(filterBeans.get(i).getPath());
            bean.setImageName(filterBeans.get(i).getImageName());
            bean.setSelected(false);
            bean.setStrength(filterBeans.get(i).getStrength());
            bean.setVideoId(filterBeans.get(i).getVideoId());
            bean.setIntensityDisable(filterBeans.get(i).isIntensityDisable());
            items.add(bean);
        }
        return items;
    }

    /**
     * pos indexes the transition entities, and the icon comes from that entity's type ordinal: if
     * entity 2 has ordinal 3 and isSelect is true, selectedIcons.get(3) is returned. A pos past
     * the end returns null. init must have filled the icon lists first.
     */
    public static Bitmap getBitmapByTransId(int pos, boolean isSelect) {
        if (pos >= EditVideoModel.getInstance().getAllTransitionEntities().size()) {
            return null;
        }
        TransitionBean bean = EditVideoModel.getInstance().getAllTransitionEntities().get(pos);
        return isSelect ? selectedIcons.get(bean.getTransitions().ordinal()) : normalIcons.get(bean.getTransitions().ordinal());
    }

    /**
     * Linear scan that returns the first match as the stored object itself, not a copy, or null
     * when no id matches.
     */
    public FilterBean getFilterById(String id) {
        for (int i = 0; i < filterBeans.size(); i++) {
            if (filterBeans.get(i).id.equals(id)) {
                return filterBeans.get(i);
            }
        }
        return null;
    }
}
