package com.aldetro.photo.widget;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tab of a VerticalTabLayout: its title, coloured by whether it is selected.
 */
public class TabView extends AppCompatTextView {
    private final TabBar.TabTitle title;

    public TabView(Context context, TabBar.TabTitle title) {
        super(context);
        this.title = title;
        setGravity(Gravity.CENTER);
        setText(title.builder.title);
        setChecked(false);
    }

    public TabBar.TabTitle getTitle() {
        return title;
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        setTextColor(checked ? title.builder.colorSelected : title.builder.colorNormal);
    }
}
