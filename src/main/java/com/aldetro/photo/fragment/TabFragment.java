/*
 * Shows one large TextView with the "index" argument as its text, or "fragment" when that key is
 * missing; arguments must be set, since getArguments() is used without a null check.
 */
package com.aldetro.photo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class TabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setText(getArguments().getString("index", "fragment"));
        textView.setTextSize(30);
        return textView;
    }
}
