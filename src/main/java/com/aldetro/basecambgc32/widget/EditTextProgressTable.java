/*
 * An edit field that sits inside a TableRow and can be swapped in place for a small indeterminate
 * progress spinner, then swapped back. showProgress(true) records the field's row and index,
 * removes the field and inserts the spinner at that same index. showProgress(false) reverses the
 * swap at the stored index. Every setText call ends with showProgress(false), so setting a value
 * brings the field back.
 */
package com.aldetro.basecambgc32.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableRow;

import com.just.agentweb.R;

public class EditTextProgressTable extends FocusAwaredEditText {

    private ProgressBar mProgress;
    private TableRow mTableRow;
    /**
     * The field's child index in the row at the moment of the swap. It is -1 until the first swap.
     */
    private int mIndex = -1;
    /**
     * True while the spinner, not the field, occupies the row slot.
     */
    private boolean mRemoved = false;
    private TableRow.LayoutParams mParams;
    private Context mContext;
    private int bgColor;

    public EditTextProgressTable(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public EditTextProgressTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public EditTextProgressTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init(){
        // Read once here and used as the spinner's background, so the cell keeps the white color
        // resource while the spinner is shown.
        bgColor = mContext.getResources().getColor(R.color.white);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // This runs even when FocusAwaredEditText drops the new text for a focused field. It does
        // nothing while mTableRow is null, which is the case for any setText made before the first
        // swap.
        showProgress(false);
    }

    /**
     * Swaps this field for a progress indicator in its table row, or puts the field back.
     */
    public void showProgress(boolean flag) {
        if (flag) {
            // Only a call made while the field is in the row builds the bar and swaps it in.
            // Later calls just make it visible.
            if (mProgress == null && mRemoved == false) {
                mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
                mProgress.setIndeterminate(true);
                // Precondition: the field's parent must be a TableRow. A null parent or a parent
                // of another type throws here.
                mTableRow = (TableRow) this.getParent();
                mIndex = mTableRow.indexOfChild(this);
                mParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                mProgress.setBackgroundColor(bgColor);
                // Removing the field and then adding the spinner at the same index keeps the
                // spinner in the field's column.
                mTableRow.removeViewAt(mIndex);
                mTableRow.addView(mProgress, mIndex, mParams);
                mRemoved = true;
            }

            // On a repeat call while the field is already swapped out, mProgress already exists,
            // so the call only sets it visible.
            mProgress.setVisibility(View.VISIBLE);
        } else {
            if (mTableRow != null && mRemoved == true) {
                // This removes whatever child is at the stored index, so the row's children before
                // that index must not change while the spinner is shown.
                mTableRow.removeViewAt(mIndex);
                mTableRow.addView(this, mIndex);
                mRemoved = false;
                // Cleared so that the next showProgress(true) builds a fresh bar and reads the
                // parent and index again.
                mProgress = null;
                // The field comes back enabled, whatever its enabled state was before.
                this.setEnabled(true);
            }
        }
    }
}
