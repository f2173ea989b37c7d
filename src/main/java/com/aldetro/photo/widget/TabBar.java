package com.aldetro.photo.widget;

/**
 * A tab's title as a VerticalTabLayout's adapter hands it out: its text and its colours when
 * selected and when not.
 */
public final class TabBar {
    public static final class TabTitle {
        public Builder builder;

        public static final class Builder {
            public String title;
            public int colorSelected;
            public int colorNormal;
        }
    }
}
