/*
 * Acts as a drop-down built on a TextView: the view shows the selected label, and a click opens a
 * single-choice AlertDialog listing every item's label. initDialog rebuilds mDialog from mItems
 * and mSelectedindex whenever a list is set or setSelectedId finds a match, so the checked row
 * stays current. A different pick updates the text and reports the item's id, masked to its low 8
 * bits, to the listener. Until a dialog exists, clicks do nothing.
 */
package com.aldetro.basecambgc32.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityEvent;
import app.media.IndexedItem;

@SuppressLint("AppCompatCustomView")
public class WellSpinner extends TextView {
    private Context mContext;

    private AlertDialog mDialog;

    private List<IndexedItem> mItems = new ArrayList<IndexedItem>();

    /**
     * Index into mItems, not an id; it starts at 0, so getSelectedId on an empty list throws
     * IndexOutOfBoundsException.
     */
    private int mSelectedindex = 0;

    private ItemClickListener mOnItemClick = new ItemClickListener();

    private OnUserSelectedListener mOnUserSelectedListener;

    public WellSpinner(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    private void initDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.d_edit_profile_name);



        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);

        // Labels are added in mItems order, so adapter positions equal mItems indices, which
        // ItemClickListener relies on.
        List<CharSequence> list = new ArrayList<CharSequence>();
        for (IndexedItem item : mItems) {
            list.add(item.label);
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                mContext, R.layout.checked_text_view, list);

        dialogBuilder.setSingleChoiceItems(adapter, mSelectedindex,
                mOnItemClick);
        mDialog = dialogBuilder.create();
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        mDialog.getListView().setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_table_round));

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Casts mContext, so the view must be created with an Activity context or
                // dismissing throws ClassCastException.
                ActivityEvent.hideSystemUi(((Activity) mContext).getWindow());
            }
        });
    }

    public int getSelectedId() {
        // Only the low 8 bits are returned; an id of 0x105 reads as 5.
        return (mItems.get(mSelectedindex).id & 0xff);
    }

    public void setSelectedId(int value) {

        // Does not stop at the first hit: with several matches the last wins and the dialog is
        // rebuilt for each; with none, nothing changes. Values above 255 never match.
        for (int i = 0; i < mItems.size(); i++) {
            if ((mItems.get(i).id & 0xff) == value) {
                setText(mItems.get(i).label);
                mSelectedindex = i;
                initDialog();
            }
        }

    }

    public WellSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOnClickListener(new OpenDialogClickListener());
    }

    public static ArrayList<IndexedItem> getListOfString(String[] list) {
        ArrayList<IndexedItem> items = new ArrayList<IndexedItem>();

        for (int i = 0; i < list.length; i++) {
            items.add(new IndexedItem(i, list[i]));
        }
        return items;
    }

    public void setList(List<IndexedItem> list) {
        mItems = list;
        initDialog();
    }

    public void setListOfString(String[] list) {
        setList(getListOfString(list));
    }

    public void setListResource(int id) {
        setListOfString(getResources().getStringArray(id));
    }

    public void setOnUserSelectedListeners(OnUserSelectedListener listener) {
        this.mOnUserSelectedListener = listener;
    }

    public interface OnUserSelectedListener {
        public void onItemSelected(View view, int id);
    }

    public final class OpenDialogClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            if (mDialog != null) {

                mDialog.show();

            }
        }
    }

    public final class ItemClickListener implements
            DialogInterface.OnClickListener {

        @Override
        public final void onClick(DialogInterface dialog, int whichButton) {
            // Dismissed first, so picking the already selected row just closes the dialog with no
            // callback.
            dialog.dismiss();
            if (mSelectedindex != whichButton) {
                mSelectedindex = whichButton;
                WellSpinner.this.setText(mItems.get(whichButton).label);
                if (null != mOnUserSelectedListener) {
                    mOnUserSelectedListener.onItemSelected(WellSpinner.this,
                            (mItems.get(whichButton).id & 0xff));
                }
            }
        }
    }
}
