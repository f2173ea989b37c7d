/*
 * Runs a media picker screen that shows one album from the device library and lets the user pick
 * items, filtered by three tabs (all, video, photo) stored in collectionType as 0, 1 and 2. A tab
 * change writes the filter flags into the shared spec singleton and restarts the album loader.
 * Each album load posts a fragment swap that shows that album's grid or an empty view. The
 * selection lives in selectedCollection: grid callbacks and the preview screen's result update it,
 * and the next button turns it into a result intent with URIs, file paths and mapped media.
 * onCreate must wire the views and the loader before the permission request starts.
 */
package com.aldetro.svplayer.gallery.image.matisse.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.abs.BaseActivity;
import com.aldetro.svplayer.gallery.image.matisse.internal.entity.Album;
import com.aldetro.svplayer.gallery.image.matisse.internal.entity.Item;
import com.aldetro.svplayer.gallery.image.matisse.internal.model.AlbumCollection;
import com.aldetro.svplayer.gallery.image.matisse.internal.ui.AlbumPreviewActivity;
import com.aldetro.svplayer.gallery.image.matisse.internal.ui.MediaSelectionFragment;
import com.aldetro.svplayer.gallery.image.matisse.internal.ui.adapter.AlbumMediaAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.media.DialogClickHandler;
import support.data.lib.app.common.DialogConfirmHandler;
import app.media.Observable;
import app.media.ImageDecodeOptions;
import app.media.PermissionRequestPool;
import app.media.PermissionResultConsumer;
import app.media.PermissionHelper;
import support.data.lib.app.common.RxPermissionFragment;
import support.data.lib.app.common.SelectedItemCollection;
import app.media.ToastUtil;
import app.media.UriPaths;
import app.media.ViewCallbackAdapter;
import app.media.CallbackAdapter;

public class MatisseActivity extends BaseActivity implements AlbumCollection.Callbacks,
        MediaSelectionFragment.Callbacks, View.OnClickListener,
        AlbumMediaAdapter.MediaClickListener,
        AlbumMediaAdapter.CheckStateListener, AlbumMediaAdapter.SelectionListener {
    public static final int DEFAULT_VALUE = 0;
    public final AlbumCollection albumCollection = new AlbumCollection();
    public final SelectedItemCollection selectedCollection = new SelectedItemCollection(this);
    public View emptyView;
    public View containerView;
    public TextView nextButton, photoTab, videoTab, allTab, durationView;
    public PermissionHelper rxPermissions;
    public boolean allSelectable;
    /**
     * Tab filter: 0 shows all media, 1 only videos, 2 only images, matching the flags set in
     * reloadMedia.
     */
    public int collectionType;
    /**
     * The shared ImageDecodeOptions singleton; reloadMedia and onDestroy write its filter flags,
     * so changes are seen by every holder of INSTANCE.
     */
    public ImageDecodeOptions selectionSpec;

    @Override
    public final SelectedItemCollection getSelectedCollection() {
        return this.selectedCollection;
    }

    /**
     * Turns collectionType into the spec's two filter flags, then restarts loader id 1 so
     * albumCollection queries again with them; a value outside 0 to 2 leaves the flags as they
     * were.
     */
    public final void reloadMedia() {
        if (collectionType == 0) {
            selectionSpec.onlyShowImages = false;
            selectionSpec.onlyShowVideos = false;
        } else if (collectionType == 1) {
            selectionSpec.onlyShowImages = false;
            selectionSpec.onlyShowVideos = true;
        } else if (collectionType == 2) {
            selectionSpec.onlyShowImages = true;
            selectionSpec.onlyShowVideos = false;
        }
        this.albumCollection.loaderManager.restartLoader(1, null, this.albumCollection);
    }

    /**
     * Returns allSelectable, which is true only when onCreate found no images-only or videos-only
     * limit. When false, a toast for the locked type is shown and the caller ignores the tab
     * click.
     */
    public final boolean checkSelectionAllowed() {
        if (allSelectable) return true;
        if (collectionType == 2) {
            ToastUtil.showToast("只能选择图片");
        } else if (collectionType == 1) {
            ToastUtil.showToast("只能选择视频");
        }
        return allSelectable;
    }

    /**
     * Only stores the type and recolours the three tabs, making the chosen one white and the
     * others the dimmed colour; loading is left to reloadMedia.
     */
    public final void setCollectionTypeTab(int type) {
        collectionType = type;
        if (type == 2) {
            allTab.setTextColor(getResources().getColor(R.color.transparent_ff_p40));
            videoTab.setTextColor(getResources().getColor(R.color.transparent_ff_p40));
            photoTab.setTextColor(getResources().getColor(R.color.color_white));
        } else if (type == 1) {
            allTab.setTextColor(getResources().getColor(R.color.transparent_ff_p40));
            videoTab.setTextColor(getResources().getColor(R.color.color_white));
            photoTab.setTextColor(getResources().getColor(R.color.transparent_ff_p40));
        } else if (type == 0) {
            allTab.setTextColor(getResources().getColor(R.color.color_white));
            videoTab.setTextColor(getResources().getColor(R.color.transparent_ff_p40));
            photoTab.setTextColor(getResources().getColor(R.color.transparent_ff_p40));
        }
    }

    public final void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.permission_forbidden_tip);
        builder.setPositiveButton(R.string.confirm, new DialogConfirmHandler(this));
        builder.setNegativeButton(R.string.cancel, new DialogClickHandler(this,1));
        builder.show();
    }

    /**
     * Picks the next button's state from the selection count: 0 gives a disabled button with the
     * default text, 1 in a single-pick mode (not countable, maxSelectable 1) gives the default
     * text enabled, and any other count uses the counted text, for example 3 items shows the count
     * 3.
     */
    public final void updateSelectionUi() {
        SelectedItemCollection selectedCollection = this.selectedCollection;
        int i = selectedCollection.items.size();
        if (i == 0) {
            nextButton.setEnabled(false);
            nextButton.setText(getString(R.string.button_sure_default));
        } else if (i == 1 && (!this.selectionSpec.countable && this.selectionSpec.maxSelectable == 1)) {
            nextButton.setText(R.string.button_sure_default);
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(true);
            nextButton.setText(getString(R.string.button_sure, new Object[] { Integer.valueOf(i) }));
        }
        // The stored duration is in milliseconds; dividing by 1000 gives seconds for
        // formatElapsedTime, so 95000 ms becomes 95 s and shows as 01:35.
        durationView.setText("已选" + DateUtils.formatElapsedTime(selectedCollection.duration / 1000L));
        long maxVideoDuration = this.selectionSpec.maxVideoDuration;
    }

    @Override
    public final void onAlbumLoad(Cursor cursor) {
        // No fragment transaction may run inside onLoadFinished, so the album is shown on the next loop.
        new Handler(Looper.getMainLooper()).post(() -> {
            // currentSelection picks the album row; it is restored from saved state in onCreate,
            // so a recreated screen reopens the same album.
            cursor.moveToPosition(albumCollection.currentSelection);
            Album album = Album.valueOf(cursor);
            // An album with no items hides the container and shows the empty view instead of
            // adding a fragment.
            boolean empty = album.count == 0;
            containerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            // The tag is the one onActivityResult uses to find this fragment and refresh its
            // adapter; commitAllowingStateLoss lets the posted swap run even after state has been
            // saved.
            if (!empty) getSupportFragmentManager().beginTransaction().replace(R.id.activity_matisse_fl_container,
                    MediaSelectionFragment.newInstance(album), "MediaSelectionFragment").commitAllowingStateLoss();
        });
    }

    @Override
    public final void onAlbumReset() {
    }

    @Override
    public final void onSelectionUpdate() {
        updateSelectionUi();
    }

    @Override
    public final void onMediaClick(Album album, Item item, int adapterPosition) {
        // Sends the album, the tapped item and a bundle of the current selection to the preview
        // screen; its answer is handled under request code 23 in onActivityResult.
        Intent intent = new Intent(this, AlbumPreviewActivity.class);
        intent.putExtra("extra_album", album);
        intent.putExtra("extra_item", item);
        intent.putExtra("extra_default_bundle", selectedCollection.getDataWithBundle());
        startActivityForResult(intent, 23);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled preview, leaves the selection
        // untouched.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 23) {
            // The preview returns its edited selection and collection type in a bundle, plus a
            // flag telling whether to finish with that selection now.
            Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
            ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
            int collectionType = resultBundle.getInt("state_collection_type", 0);
            boolean applyUpdate = data.getBooleanExtra("extra_result_apply", false);
            // With the apply flag, the preview's selection becomes this screen's result directly,
            // built the same way as in the next-button branch of onClick, and the picker closes.
            if (applyUpdate) {
                Intent result = new Intent();
                ArrayList<Uri> selectedUris = new ArrayList();
                ArrayList<String> selectedPaths = new ArrayList();
                Iterator iterator;
                if (selected != null) {
                    iterator = selected.iterator();

                    while(iterator.hasNext()) {
                        Item item = (Item)iterator.next();
                        selectedUris.add(item.uri);
                        selectedPaths.add(UriPaths.getPath(this, item.uri));
                    }
                }

                result.putParcelableArrayListExtra("extra_result_selection", selectedUris);
                result.putStringArrayListExtra("extra_result_selection_path", selectedPaths);
                Object selectedMedia;
                // A missing selection still yields an empty media list so the extra is always
                // present.
                if (selected == null) {
                    selectedMedia = new ArrayList();
                } else {
                    selectedMedia = (List)Observable.fromIterable(selected).map(new ViewCallbackAdapter(this,11)).toList().blockingGet();
                }

                result.putParcelableArrayListExtra("extra_result_selection_media", new ArrayList((Collection)selectedMedia));
                setResult(RESULT_OK, result);
                finish();
            }else {
                // Without the apply flag, the preview's selection replaces the local one so the
                // grid and button match what was chosen in the preview.
                SelectedItemCollection selectedCollection = this.selectedCollection;
                if (selected.size() == 0) {
                    // An empty selection resets the type to 0 so no type lock is carried over from
                    // removed items.
                    selectedCollection.collectionType = 0;
                } else {
                    selectedCollection.collectionType = collectionType;
                }
                selectedCollection.items.clear();
                selectedCollection.items.addAll(selected);
                // Duration is rebuilt from zero; for example two images with an imageDuration of
                // 3000 and one 10000 ms video give 16000 ms.
                selectedCollection.duration = 0L;
                ImageDecodeOptions spec = ImageDecodeOptions.InstanceHolder.INSTANCE;
                // Images count with the spec's fixed duration, videos with their own
                for (Item item : selected) {
                    selectedCollection.duration += item.isImage() ? spec.imageDuration : item.duration;
                }
                // The fragment is only present when the current album was not empty, so the
                // instanceof check also covers a missing fragment.
                Fragment mediaSelectionFragment = getSupportFragmentManager().findFragmentByTag("MediaSelectionFragment");
                if (mediaSelectionFragment instanceof MediaSelectionFragment) {
                    ((MediaSelectionFragment)mediaSelectionFragment).adapter.notifyDataSetChanged();
                }

                // Refreshes the button text and the duration label from the rebuilt collection.
                updateSelectionUi();
            }
        } else if (requestCode == 24) {
            throw null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The next button builds three parallel lists from the selection in the same order:
        // content URIs, file paths resolved from them, and media objects mapped from each item.
        if (id == R.id.activity_matisse_tv_next) {
            Intent intent = new Intent();
            SelectedItemCollection selectedCollection = this.selectedCollection;
            ArrayList selectedUris = new ArrayList<>();
            Iterator iterator = selectedCollection.items.iterator();
            while (iterator.hasNext()) {
                selectedUris.add(((Item) iterator.next()).uri);
            }
            intent.putParcelableArrayListExtra("extra_result_selection", selectedUris);
            ArrayList<String> selectedPaths = new ArrayList<>();
            Iterator pathIterator = selectedCollection.items.iterator();
            while (pathIterator.hasNext()) {
                Uri uri = ((Item) pathIterator.next()).uri;
                selectedPaths.add(UriPaths.getPath(selectedCollection.context, uri));
            }
            intent.putStringArrayListExtra("extra_result_selection_path", selectedPaths);
            List selectedMedia = (List)Observable.fromIterable(new ArrayList(selectedCollection.items)).map(new ViewCallbackAdapter(this ,11)).toList().blockingGet();
            // The minimum is checked against the mapped list; below it a toast is shown and the
            // screen stays open with the selection kept.
            if (selectedMedia.size() < selectionSpec.minSelectable) {
                ToastUtil.showToast("请至少选择" + selectionSpec.minSelectable + "个文件");
                return;
            }
            intent.putParcelableArrayListExtra("extra_result_selection_media", new ArrayList(selectedMedia));
            // RESULT_OK with the three lists is what the caller reads after the picker closes.
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.activity_matisse_iv_back) {
            onBackPressed();
        } else if (id == R.id.activity_matisse_tv_all && checkSelectionAllowed())  {
            if (this.collectionType == 0) return;
            setCollectionTypeTab(0);
            reloadMedia();
        } else if (id == R.id.activity_matisse_tv_video && checkSelectionAllowed()) {
            if (this.collectionType == 1) return;
            setCollectionTypeTab(1);
            reloadMedia();
        } else if (id == R.id.activity_matisse_tv_photo && checkSelectionAllowed()) {
            if (this.collectionType == 2) return;
            setCollectionTypeTab(2);
            reloadMedia();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // The singleton is stored before any other step so later code here can read it.
        this.selectionSpec = ImageDecodeOptions.InstanceHolder.INSTANCE;
        super.onCreate(savedInstanceState);
        // When onlyPreview is false the screen returns RESULT_CANCELED and closes before any view
        // is set up.
        if (!this.selectionSpec.onlyPreview) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            PermissionHelper rxPermissions = new PermissionHelper();
            // A permission fragment left from an earlier instance is found by tag and reused;
            // otherwise a new one is added and executePendingTransactions attaches it at once so
            // the helper can use it right away.
            RxPermissionFragment frag = (RxPermissionFragment)this.getFragmentManager().findFragmentByTag("RxPermissions");
            if (frag == null) {
                frag = new RxPermissionFragment();
                FragmentManager fragmentManager = this.getFragmentManager();
                fragmentManager.beginTransaction().add(frag, "RxPermissions").commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

            rxPermissions.fragment = frag;
            this.rxPermissions = rxPermissions;
            setContentView(R.layout.activity_matisse);

            ((ImageView)findViewById(R.id.activity_matisse_iv_back)).setOnClickListener(this);
            this.nextButton = (TextView)findViewById(R.id.activity_matisse_tv_next);
            this.nextButton.setOnClickListener(this);
            this.containerView = findViewById(R.id.activity_matisse_fl_container);
            this.emptyView = findViewById(R.id.activity_matisse_tv_empty);
            // The selection is given the saved state before updateSelectionUi reads its count and
            // duration.
            selectedCollection.onCreate(savedInstanceState);
            this.allTab = (TextView)findViewById(R.id.activity_matisse_tv_all);
            this.allTab.setOnClickListener(this);
            this.photoTab = (TextView)findViewById(R.id.activity_matisse_tv_photo);
            this.photoTab.setOnClickListener(this);
            this.videoTab = (TextView)findViewById(R.id.activity_matisse_tv_video);
            this.videoTab.setOnClickListener(this);
            this.durationView = (TextView)findViewById(R.id.activity_matisse_tv_duration);
            TextView timeTips = (TextView)findViewById(R.id.activity_matisse_tv_time_tips);
            Locale locale = Locale.US;
            // maxVideoDuration is in milliseconds and is cut to whole minutes by integer division,
            // so 300000 shows 5 and 90000 shows 1.
            timeTips.setText("最多选择" + (this.selectionSpec.maxVideoDuration / 1000L / 60L) + "分钟视频");
            updateSelectionUi();
            AlbumCollection albumCollection = this.albumCollection;
            // The loader setup must be in place before the permission result can lead to a load;
            // callbacks set to this routes album results to onAlbumLoad.
            albumCollection.context = new WeakReference<>(this);
            albumCollection.loaderManager = getSupportLoaderManager();
            albumCollection.callbacks = this;
            if (savedInstanceState != null) {
                albumCollection.currentSelection = savedInstanceState.getInt("state_current_selection");
            }

            // If both filter flags are set, images-only wins. Either limit selects its tab and
            // locks the tabs; with no limit the all tab is chosen and tabs stay unlocked.
            if (selectionSpec.onlyShowImages || selectionSpec.onlyShowVideos) {
                if (selectionSpec.onlyShowImages) {
                    setCollectionTypeTab(2);
                    allSelectable = false;
                } else if (selectionSpec.onlyShowVideos) {
                    setCollectionTypeTab(1);
                    allSelectable = false;
                }
            } else {
                setCollectionTypeTab(0);
                allSelectable = true;
            }

            CallbackAdapter callback = new CallbackAdapter(this,12);
            // Both storage permissions are requested through the helper's fragment;
            // PermissionResultConsumer receives the outcome along with the callback.
            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};
            PermissionHelper requester = this.rxPermissions;
            Observable flowable = Observable.just(PermissionHelper.TRIGGER);
            PermissionRequestPool requestPool = new PermissionRequestPool(0);
            requestPool.aux = requester;
            requestPool.target = permissions;
            flowable.compose(requestPool).subscribe(new PermissionResultConsumer(this, permissions, callback));

            // The same flags are set again on every visibility change so they come back after the
            // system changes them.
            this.window.getDecorView().setSystemUiVisibility(5634);
            this.window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public final void onSystemUiVisibilityChange(int it) {
                    MatisseActivity.this.window.getDecorView().setSystemUiVisibility(5634);
                }
            });
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Loader id 1 is the one reloadMedia restarts; destroying it and clearing callbacks keeps
        // load results from reaching this finished activity.
        AlbumCollection albumCollection = this.albumCollection;
        LoaderManager manager = albumCollection.loaderManager;
        if (manager != null) {
            manager.destroyLoader(1);
        }
        albumCollection.callbacks = null;
        // The spec is a shared singleton, so its tab filter flags are cleared so they do not carry
        // over to the next time the singleton is used.
        selectionSpec.onlyShowImages = false;
        selectionSpec.onlyShowVideos = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle it) {
        super.onSaveInstanceState(it);
        SelectedItemCollection selectedCollection = this.selectedCollection;
        // Saves the selection, its type and total duration, and the current album row; onCreate
        // reads state_current_selection back into albumCollection.
        it.putParcelableArrayList("state_selection", new ArrayList(selectedCollection.items));
        it.putInt("state_collection_type", selectedCollection.collectionType);
        it.putLong("state_collection_duration", selectedCollection.duration);
        it.putInt("state_current_selection", albumCollection.currentSelection);
    }

    @Override
    public final void onBackPressed() {
        // The result is set before super.onBackPressed closes the screen, so the caller sees a
        // cancel and not a stale result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();

    }
}
