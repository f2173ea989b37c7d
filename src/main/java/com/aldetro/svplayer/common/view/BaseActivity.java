/*
 * onCreate is final: it sets the subclass's layout and then calls initViews, so the views from
 * getLayoutId exist when initViews runs.
 */
package com.aldetro.svplayer.common.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    public abstract void initViews();

}
