/*
 * Feeds an ExpandableListView with media grouped by day. Each group header shows a relative or
 * formatted date, and each child row packs three thumbnails in portrait or six in landscape. The
 * groups list gives positional order while groupItems maps each group key to its items, so both
 * must hold the same keys. getChildView turns a row index into item indexes and binds each cell
 * through ChildViewHolder.bindItem, attaching a listener that forwards the item to selectListener.
 * In select mode, headers and cells reflect PlaybackItem.mIsSelected, and notifyDataSetChanged
 * redraws by collapsing and re-expanding every group.
 */
package cap.playback;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cap.publics.CAPUI.CAPImageView;
import cap.publics.CAPUI.CAPTextView;

import com.aldetro.photo.velronorGimbal.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import app.media.ImageLoader;
import app.media.ScreenUtils2;

public final class PlaybackExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Used for inflation, strings and orientation checks; bindItem casts it to FragmentActivity
     * for ImageLoader, so it must be one.
     */
    public Context context;
    /**
     * Read for selectMode on every group and child bind, so it must be set before the list draws
     * anything.
     */
    public CAPPlaybackFragment fragment;
    //对象分组项
    public ArrayList<MediaCache.DateGroup> groups;
    //对象分组子项
    public TreeMap<MediaCache.DateGroup, List<PlaybackItem>> groupItems;
    //对象组子项点击监听器
    public ItemSelectListener selectListener;
    //对象组子项通知主体程序
    public PhotoGridHandler handler;


    /**
     * Posts an empty Message with no what code or data, so handler must be set first;
     * PhotoGridHandler decides what the message triggers.
     */
    public final void refresh() {
        Message message = new Message();
        handler.sendMessage(message);
    }


    //组子项点击监听接口
    public interface ItemSelectListener {
        /**
         * Called with the tapped item by the click listener attached to each thumbnail cell in
         * getChildView.
         */
        void onItemSelected(PlaybackItem item);
    }

    /**
     * Observers are dropped instead of stored, so the base class's notifyDataSetChanged reaches
     * none registered here; the list is redrawn by the collapse and expand loop in
     * notifyDataSetChanged below.
     */
    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {

    }

    // 获取组的个数
    @Override
    public final int getGroupCount() {
        // Counts the keys of groupItems, not the groups list, while the other methods index groups
        // by the same positions, so the two must stay in step; a null map gives 0 groups.
        if (groupItems != null) {
            Set<MediaCache.DateGroup> set = groupItems.keySet();
            if (set != null) {
                return set.size();
            }
        }
        return 0;
    }

    //获取某个组中的子项的个数
    @Override
    public final int getChildrenCount(int groupPosition) {
        // No range check here, unlike getGroup, so groupPosition must be inside groups.
        MediaCache.DateGroup group = groups.get(groupPosition);
        if (group != null) {
            List<PlaybackItem> items = groupItems.get(group);
            if (items != null) {
                // Returns rows, not items, rounding up: 7 items give 7/6 + 1 = 2 rows in landscape
                // and 7/3 + 1 = 3 rows in portrait, and 0 items give 0 rows.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return (items.size() / 6 + ((items.size() % 6) > 0 ? 1 : 0));
                } else {
                    return (items.size() / 3 + ((items.size() % 3) > 0 ? 1 : 0));
                }

            }
        }
        return 0;
    }

    //获取组对应的对象
    @Override
    public final Object getGroup(int groupPosition) {
        // Null for a missing list or an out-of-range position; getGroupView then hides the header.
        if (groups == null || groupPosition >= groups.size()) return null;
        MediaCache.DateGroup group = groups.get(groupPosition);
        return (group == null) ? null : group;
    }

    //获取子项对应的对象
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // childPosition here is an item index inside the group, not a row index: getChildView
        // passes row times columns plus the cell offset, and a null result marks an empty cell.
        if (groupPosition >= groups.size()) return null;
        MediaCache.DateGroup group = groups.get(groupPosition);
        if (group != null) {
            List<PlaybackItem> items = groupItems.get(group);
            if (items != null && items.size() > childPosition) {
                return items.get(childPosition);
            }
        }
        return null;
    }

    //获取组id
    @Override
    public final long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    //获取子项id
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    // 获取组的视图
    @Override
    public final View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parentView) {
        GroupViewHolder groupViewHolder = null;

        // A fresh header view caches its child views in a GroupViewHolder tag; a recycled view
        // with another kind of tag leaves the holder null and is returned unbound.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v2_hgplayback_groupitem, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.dateText = convertView.findViewById(R.id.v2_hg_groupitem_date);
            groupViewHolder.villageText = convertView.findViewById(R.id.v2_hg_groupitem_village);
            groupViewHolder.countryText = convertView.findViewById(R.id.v2_hg_groupitem_country);
            groupViewHolder.selectText = convertView.findViewById(R.id.v2_hg_groupitem_select);
            convertView.setTag(groupViewHolder);
        } else {
            Object object = convertView.getTag();
            if (object instanceof GroupViewHolder) {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
        }
        if (groupViewHolder != null) {
            Object data = getGroup(groupPosition);
            if (data != null) {
                convertView.setVisibility(View.VISIBLE);
                MediaCache.DateGroup group = (MediaCache.DateGroup) data;
                // In select mode the header's select text reads cancel when every item in the
                // group is selected, otherwise the select label.
                if (fragment.selectMode.equals(CAPPlaybackFragment.SelectMode.SelectOrPreview_SELECT)) {
                    groupViewHolder.selectText.setVisibility(View.VISIBLE);
                    // Starts true, so a group whose list is empty also shows the cancel text.
                    boolean isAllSelect = true;
                    if (groups.size() > groupPosition) {
                        MediaCache.DateGroup key = groups.get(groupPosition);
                        if (null != key) {
                            // Every key in groups must map to a list in groupItems, because items
                            // is used below without a null check.
                            List<PlaybackItem> items = groupItems.get(key);
                            for (int i = 0; i < items.size(); i++) {
                                PlaybackItem item = items.get(i);
                                if (!item.mIsSelected) {
                                    isAllSelect = false;
                                    break;
                                }
                            }
                        }
                        if (isAllSelect) {
                            groupViewHolder.selectText.setText(context.getResources().getString(R.string.cancel));
                        } else {
                            groupViewHolder.selectText.setText(context.getResources().getString(R.string.action_menu_select));
                        }
                    } else {
                        groupViewHolder.selectText.setText(context.getResources().getString(R.string.action_menu_select));
                    }
                } else {
                    groupViewHolder.selectText.setVisibility(View.GONE);
                }

                // Today and yesterday are captured on a holder's first bind and reused on later
                // binds of that holder.
                if (groupViewHolder.today == null) {
                    groupViewHolder.today = new Date();
                }
                if (groupViewHolder.yesterday == null) {
                    // Subtracting through a Calendar rolls over month and year ends, which plain
                    // day arithmetic on the Date would not.
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(groupViewHolder.today);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    groupViewHolder.yesterday = calendar.getTime();
                }
                Date date = null;
                try {
                    // group.date must be in yyyy-MM-dd form; on a parse failure date stays null
                    // and the date label is left as it was.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    date = simpleDateFormat.parse((group.date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    try {
                        Context appContext = context;
                        String yearText = appContext.getString(R.string.year);
                        String monthText = appContext.getString(R.string.month);
                        String dayText = appContext.getString(R.string.day);
                        // Same year as today gives today, yesterday, or month and day with no
                        // year; any other year adds the year to the text.
                        if (groupViewHolder.today.getYear() == date.getYear()) {
                            if (groupViewHolder.today.getMonth() == date.getMonth() && groupViewHolder.today.getDate() == date.getDate()) {
                                groupViewHolder.villageText.setText(appContext.getString(R.string.today));
                            } else if (groupViewHolder.yesterday.getMonth() == date.getMonth() && groupViewHolder.yesterday.getDate() == date.getDate()) {
                                groupViewHolder.villageText.setText(appContext.getString(R.string.yesterday));
                            } else {
                                // Chinese locales build the pattern from the localized month and
                                // day strings; other locales use the abbreviated month name, such
                                // as MMM d.
                                if (ScreenUtils2.isChineseLocale(appContext)) {
                                    groupViewHolder.villageText.setText(new SimpleDateFormat("MM" + monthText + "dd" + dayText,
                                            Locale.getDefault()).format(date));
                                } else {
                                    groupViewHolder.villageText.setText(new SimpleDateFormat("MMM d", Locale.getDefault()).format(date));
                                }
                            }
                        } else {
                            if (ScreenUtils2.isChineseLocale(appContext)) {
                                groupViewHolder.villageText.setText(new SimpleDateFormat("yyyy" + yearText + "MM" + monthText + "dd" + dayText,
                                        Locale.getDefault()).format(date));
                            } else {
                                groupViewHolder.villageText.setText(new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The country and date fields are always cleared; only the village field carries
                // the date label.
                groupViewHolder.countryText.setText("");
                groupViewHolder.dateText.setText("");
                // A new listener is attached on every bind so it carries the current group
                // position after the view is recycled.
                groupViewHolder.selectText.setOnClickListener(new SelectToggleListener2(groupViewHolder, groupPosition));
            } else {
                convertView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // selectListener must be a CAPPlaybackFragment.ItemSelectCallback, since its fragment is
        // reached by a cast. Collapsing and re-expanding each group makes the list rebuild every
        // row with the current row counts.
        super.notifyDataSetChanged();
        if (selectListener != null) {
            CAPPlaybackFragment hgFagemnt = ((CAPPlaybackFragment.ItemSelectCallback) selectListener).fragment;
            if (hgFagemnt.adapter != null) {
                for (int i = 0; i < hgFagemnt.adapter.getGroupCount(); i++) {
                    if (hgFagemnt.listView != null) {
                        //更新视频列表
                        hgFagemnt.listView.collapseGroup(i);
                        hgFagemnt.listView.expandGroup(i);
                    }
                }
            }
        }
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {

    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public final long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public final long getCombinedGroupId(long groupId) {
        return 0;
    }

    // 子项是否可选中
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows themselves are not selectable; taps are handled by the click listener set on each
        // thumbnail cell.
        return false;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parentView) {
        ChildViewHolder childViewHolder = null;
        // A fresh row view caches its six cell views in a ChildViewHolder tag; a recycled view
        // with another kind of tag leaves the holder null and is returned unbound.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v2_hg_childitems, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.childItem1 = convertView.findViewById(R.id.v2_bg_childitem1);
            childViewHolder.childItem2 = convertView.findViewById(R.id.v2_bg_childitem2);
            childViewHolder.childItem3 = convertView.findViewById(R.id.v2_bg_childitem3);
            childViewHolder.childItem4 = convertView.findViewById(R.id.v2_bg_childitem4);
            childViewHolder.childItem5 = convertView.findViewById(R.id.v2_bg_childitem5);
            childViewHolder.childItem6 = convertView.findViewById(R.id.v2_bg_childitem6);
            convertView.setTag(childViewHolder);
        } else {
            Object object = convertView.getTag();
            if (object instanceof ChildViewHolder) {
                childViewHolder = (ChildViewHolder) object;
            }
        }
        if (childViewHolder != null) {
            // Guards against stale positions after the data shrinks: the row is hidden instead of
            // binding missing items.
            if (groupPosition >= getGroupCount() || childPosition >= getChildrenCount(groupPosition)) {
                convertView.setVisibility(View.GONE);
                return convertView;
            }

            convertView.setVisibility(View.VISIBLE);
            boolean isSelect = fragment.selectMode.equals(CAPPlaybackFragment.SelectMode.SelectOrPreview_SELECT);

            int dataPosition = 0;
            // 3列显示就获取数据源中的3个数据
            // 当前item在整个数据源中的位置
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // First item index of this row: in landscape, row 2 starts at item 12 and covers
                // items 12 to 17; in portrait it starts at item 6 and covers items 6 to 8.
                dataPosition = childPosition * 6;
            } else {
                dataPosition = childPosition * 3;
            }
            // The first three cells are filled in both orientations; null from getChild means the
            // row has fewer items than cells.
            Object object1 = getChild(groupPosition, dataPosition);
            Object object2 = getChild(groupPosition, dataPosition + 1);
            Object object3 = getChild(groupPosition, dataPosition + 2);
            if (object1 != null && object1 instanceof PlaybackItem) {
                childViewHolder.childItem1.setVisibility(View.VISIBLE);
                PlaybackItem item = (PlaybackItem) object1;
                childViewHolder.bindItem(childViewHolder.childItem1, item, isSelect);
                childViewHolder.childItem1.setOnClickListener(new ItemClickListener(childViewHolder, item));
            } else {
                // INVISIBLE keeps the empty cell's space in a short last row, unlike the GONE used
                // for cells four to six in portrait.
                childViewHolder.childItem1.setVisibility(View.INVISIBLE);
            }
            if (object2 != null && object2 instanceof PlaybackItem) {
                childViewHolder.childItem2.setVisibility(View.VISIBLE);
                PlaybackItem item = (PlaybackItem) object2;
                childViewHolder.bindItem(childViewHolder.childItem2, item, isSelect);
                // ItemClickListener is not among the classes here; ChildClickListener1 to 5 each
                // forward their item to selectListener in the same way.
                childViewHolder.childItem2.setOnClickListener(new ChildClickListener1(childViewHolder, item));
            } else {
                childViewHolder.childItem2.setVisibility(View.INVISIBLE);
            }
            if (object3 != null && object3 instanceof PlaybackItem) {
                childViewHolder.childItem3.setVisibility(View.VISIBLE);
                PlaybackItem item = (PlaybackItem) object3;
                childViewHolder.bindItem(childViewHolder.childItem3, item, isSelect);
                childViewHolder.childItem3.setOnClickListener(new ChildClickListener5(childViewHolder, item));
            } else {
                childViewHolder.childItem3.setVisibility(View.INVISIBLE);
            }

            // Portrait rows use only three cells, so the last three are removed from layout
            // entirely.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                childViewHolder.childItem4.setVisibility(View.GONE);
                childViewHolder.childItem5.setVisibility(View.GONE);
                childViewHolder.childItem6.setVisibility(View.GONE);
            } else {
                // In landscape the row continues with items dataPosition + 3 to + 5, matching the
                // six-per-row count in getChildrenCount.
                Object object4 = getChild(groupPosition, dataPosition + 3);
                Object object5 = getChild(groupPosition, dataPosition + 4);
                Object object6 = getChild(groupPosition, dataPosition + 5);
                if (object4 != null && object4 instanceof PlaybackItem) {
                    childViewHolder.childItem4.setVisibility(View.VISIBLE);
                    PlaybackItem item = (PlaybackItem) object4;
                    childViewHolder.bindItem(childViewHolder.childItem4, item, isSelect);
                    childViewHolder.childItem4.setOnClickListener(new ChildClickListener2(childViewHolder, item));
                } else {
                    childViewHolder.childItem4.setVisibility(View.INVISIBLE);
                }
                if (object5 != null && object5 instanceof PlaybackItem) {
                    childViewHolder.childItem5.setVisibility(View.VISIBLE);
                    PlaybackItem item = (PlaybackItem) object5;
                    childViewHolder.bindItem(childViewHolder.childItem5, item, isSelect);
                    childViewHolder.childItem5.setOnClickListener(new ChildClickListener3(childViewHolder, item));
                } else {
                    childViewHolder.childItem5.setVisibility(View.INVISIBLE);
                }
                if (object6 != null && object6 instanceof PlaybackItem) {
                    childViewHolder.childItem6.setVisibility(View.VISIBLE);
                    PlaybackItem item = (PlaybackItem) object6;
                    childViewHolder.bindItem(childViewHolder.childItem6, item, isSelect);
                    childViewHolder.childItem6.setOnClickListener(new ChildClickListener4(childViewHolder, item));
                } else {
                    childViewHolder.childItem6.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches one cell's inner views; bindItem stores it in the cell's tag so later binds of a
     * recycled cell skip findViewById.
     */
    public static final class ThumbnailViewHolder {

        public ImageView thumbnail;
        public CAPTextView timeText;
        public CAPImageView selectIcon;
        public CAPImageView descImage;
        public CAPTextView resolutionText;

    }

    /**
     * Holds the six cell views of one row and is stored as the row view's tag.
     */
    public final class ChildViewHolder {
        // 所属适配器, 供子项点击监听器使用
        final PlaybackExpandableAdapter adapter = PlaybackExpandableAdapter.this;
        public View childItem1;
        public View childItem2;
        public View childItem3;
        public View childItem4;
        public View childItem5;
        public View childItem6;

        /**
         * Reuses the cell's ThumbnailViewHolder tag or builds and stores one, then sets the
         * selection look, the video overlays and the thumbnail image.
         */
        public final void bindItem(View itemView, PlaybackItem item, boolean isSelect) {
            Object object = itemView.getTag();
            ThumbnailViewHolder thumbnailViewHolder = null;
            if (object != null && object instanceof ThumbnailViewHolder) {
                thumbnailViewHolder = (ThumbnailViewHolder) object;
            } else {
                thumbnailViewHolder = new ThumbnailViewHolder();
                thumbnailViewHolder.descImage = itemView.findViewById(R.id.v2_hg_childitem_desc_img);
                thumbnailViewHolder.thumbnail = itemView.findViewById(R.id.v2_hg_childitem_img);
                thumbnailViewHolder.selectIcon = itemView.findViewById(R.id.v2_hg_childitem_select);
                thumbnailViewHolder.timeText = itemView.findViewById(R.id.v2_hg_childitem_time);
                thumbnailViewHolder.resolutionText = itemView.findViewById(R.id.v2_hg_childitem_resolution);
                itemView.setTag(thumbnailViewHolder);
            }
            Context appContext = context;
            // The highlight shows only when the adapter is in select mode and the item is
            // selected; otherwise the icon is hidden and the background cleared, undoing any look
            // left from a recycled cell.
            if (isSelect && item.mIsSelected) {
                thumbnailViewHolder.selectIcon.setVisibility(View.VISIBLE);
                thumbnailViewHolder.selectIcon.setColorFilter(ContextCompat.getColor(appContext, R.color.app_basis));
                thumbnailViewHolder.thumbnail.setBackgroundResource(R.drawable.image_view_selected);
            } else {
                thumbnailViewHolder.selectIcon.setVisibility(View.GONE);
                thumbnailViewHolder.selectIcon.setColorFilter(ContextCompat.getColor(appContext, R.color.transparent));
                thumbnailViewHolder.thumbnail.setBackgroundResource(0);
            }

            // Photos hide the video icon, duration and resolution views.
            if (item.mType.equals(MediaCache.MediaType.Type_IMG)) {
                thumbnailViewHolder.descImage.setVisibility(View.GONE);
                thumbnailViewHolder.timeText.setVisibility(View.GONE);
                thumbnailViewHolder.resolutionText.setVisibility(View.GONE);
            } else if (item.mType.equals(MediaCache.MediaType.Type_VIDEO)) {
                thumbnailViewHolder.descImage.setVisibility(View.VISIBLE);
                thumbnailViewHolder.timeText.setVisibility(View.VISIBLE);
                thumbnailViewHolder.descImage.setImageResource(R.drawable.video_icon);
                // mDuration is in milliseconds and is rounded to the nearest second with carry:
                // 59,600 gives 0 min, 59 s, 600 ms, so sec becomes 60, wraps to 0, and the text is
                // 01:00. Exactly 500 ms is not rounded up.
                int time = item.mDuration;
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;
                int msec = time % 1000;
                if (msec > 500) {
                    sec += 1;
                    if (sec == 60) {
                        sec = 0;
                        min += 1;
                    }
                }
                // Minutes are not capped, so 6,000,000 ms prints as 100:00.
                String timeStr = String.format("%02d:%02d", min, sec);
                thumbnailViewHolder.timeText.setText(timeStr);
                String definitionStr = null;
                // Either side is checked, so the label matches the video in portrait or landscape.
                // A width or height of 1920 gives "1080P". Other sizes hide the label.
                if (item.mWidth == 1280 || item.mHeight == 1280) {
                    // 1280 is tested first, so a video with either side 1280 shows 720P whatever
                    // its other side; a 3840 by 2160 video reaches the last test and shows 4K.
                    definitionStr = "720P";
                } else if (item.mWidth == 1920 || item.mHeight == 1920) {
                    definitionStr = "1080P";
                } else if (item.mWidth == 3840 || item.mHeight == 3840) {
                    definitionStr = "4K";
                }
                // A null label both hides the view and clears its text.
                thumbnailViewHolder.resolutionText.setVisibility(definitionStr != null ? View.VISIBLE : View.GONE);
                thumbnailViewHolder.resolutionText.setText(definitionStr);
            } else {
                // 其它类型不加载缩略图
                return;
            }

            // Only images and videos reach this load, since other types return before it.
            ImageLoader.loadImage((FragmentActivity) appContext, thumbnailViewHolder.thumbnail, item.mPathString);
        }
    }

    /**
     * Holds one header's text views plus the today and yesterday dates that getGroupView fills on
     * the holder's first bind.
     */
    public final class GroupViewHolder {
        // 所属适配器, 供选择按钮的监听器使用
        final PlaybackExpandableAdapter adapter = PlaybackExpandableAdapter.this;
        public CAPTextView dateText;
        public CAPTextView countryText;
        public CAPTextView villageText;
        public CAPTextView selectText;
        public Date today;
        public Date yesterday;
    }
}
