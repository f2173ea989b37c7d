/*
 * Shows a card list of devices with a page indicator, a name label, a search action and an
 * optional popup menu. The device list goes in as a serializable argument through newInstance and
 * is read back in onCreate. onViewCreated then feeds that list to the recycler view and the
 * indicator, so the fragment must be built through newInstance. The page to show comes from shared
 * preferences under a fixed key and is applied to both the list and the indicator.
 */
package com.aldetro.photo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aldetro.photo.base.BaseFragment;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CardDeviceRecyclerView;
import com.aldetro.photo.view.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

import app.media.Brand;
import app.media.DefaultSettings;
import app.media.DeviceMenuItemClickListener;
import app.media.DeviceType;
import app.media.FragmentActionClickListener;
import app.media.PopupDismissListener;
import app.media.PrefsHelper;
import app.media.ViewCallbackAdapter;

public class CardDeviceFragment extends BaseFragment {
    public PageIndicatorView pageIndicator;
    public CardDeviceRecyclerView cardRecyclerView;
    public TextView searchDeviceText;
    /**
     * Index of the device whose name fills the label in onViewCreated; it starts at 0, so the
     * label shows the first device even when a different stored page is selected afterwards.
     */
    public int selectedIndex = 0;
    public List<DeviceType> deviceList = new ArrayList<>();
    public PopupMenu popupMenu;
    public ImageView officialImage;
    public TextView nameText;
    public RelativeLayout deviceLayout;
    public SelectionListener selectionListener;

    /**
     * The list is stored under "cardDatas", the same key onCreate reads; an ArrayList is required
     * because it goes into the bundle as a Serializable.
     */
    public static CardDeviceFragment newInstance(ArrayList<DeviceType> deviceList) {
        CardDeviceFragment fragment = new CardDeviceFragment();
        Bundle args = new Bundle();
        args.putSerializable("cardDatas", deviceList);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any of the three build checks on the application instance selects the acplay layout;
        // every other build uses the default card layout.
        return inflater.inflate((MyApplication.instance.isDistributorBuild() || MyApplication.instance.isWhiteLabelBuild() || MyApplication.instance.isPrivateLabelBuild()) ? R.layout.fragment_card_device_acplay : R.layout.fragment_card_device, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // The status bar fields are set before the super call, so the base class sees the
            // white bar with dark icons whenever the fragment is shown again.
            statusBarDarkFont = true;
            statusBarColor = com.just.agentweb.R.color.white;
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // As in onHiddenChanged, the bar settings must be in place before super.onViewCreated
        // runs.
        statusBarDarkFont = true;
        hideNavigationBar = false;
        super.onViewCreated(view, savedInstanceState);
        deviceLayout = view.findViewById(R.id.rl_dev_gb);
        cardRecyclerView = view.findViewById(R.id.rv_list1);
        pageIndicator = view.findViewById(R.id.piv_position);
        searchDeviceText = view.findViewById(R.id.search_device);
        officialImage = view.findViewById(R.id.iv_official);
        nameText = view.findViewById(R.id.tv_name);
        // The indicator is sized from the device count, for example 3 for a three-device list.
        pageIndicator.initIndicator(deviceList.size());
        cardRecyclerView.initData(deviceList);
        // Selection changes go to ViewCallbackAdapter with this fragment and code 7.
        cardRecyclerView.setOnSelectedChangeListener(new ViewCallbackAdapter(this, 7));
        // Requires at least one device: get(0) on an empty list throws IndexOutOfBoundsException.
        DeviceType device = deviceList.get(selectedIndex);
        // findViewById returns null when the inflated layout lacks the view, so the label and
        // image are treated as optional across the two layouts.
        if (nameText != null) {
            nameText.setText(device.getDisplayName2());
        }
        searchDeviceText.setOnClickListener(new FragmentActionClickListener(this, 4));
        if (officialImage != null) {
            // These builds hide the image, but the popup is still created and its listeners
            // attached below.
            if (MyApplication.instance.isWhiteLabelBuild() || MyApplication.instance.isPrivateLabelBuild()) {
                officialImage.setVisibility(View.GONE);
            }
            popupMenu = new PopupMenu(getActivity(), officialImage);
            popupMenu.setOnDismissListener(new PopupDismissListener());
            MenuInflater inflater = popupMenu.getMenuInflater();
            // The menu is filled only when the default brand is AC; otherwise the popup opens with
            // an empty menu.
            if (DefaultSettings.DEFAULT_VALUE == Brand.AC) {
                inflater.inflate(R.menu.main_ac_me, popupMenu.getMenu());
            }
            popupMenu.setOnMenuItemClickListener(new DeviceMenuItemClickListener(this));
            officialImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMenu.show();
                }
            });
        }

        // A single device hides the indicator with INVISIBLE, which keeps its space in the layout,
        // unlike GONE.
        if (deviceList == null || deviceList.size() == 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
        }

        // Called before the static PrefsHelper.preferences field is read on the next line; the
        // returned instance itself is not used.
        PrefsHelper.getInstance(getContext());
        // The page defaults to 0 when the key is absent. It is passed to both the recycler view
        // and the indicator so that they agree.
        int selectedPage = PrefsHelper.preferences.getInt("MainDeviceSelectedPageIndexKey2", 0);
        cardRecyclerView.setSelected(selectedPage);
        pageIndicator.setSelectedPage(selectedPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without the key yields null here, which replaces the empty default list.
            deviceList = (List<DeviceType>) getArguments().getSerializable("cardDatas");
        }
    }

    /**
     * Lets a holder receive the chosen device and report whether more than one may be chosen.
     */
    public interface SelectionListener {
        void onDeviceSelected(DeviceType device);

        boolean isMultiSelect();
    }
}
