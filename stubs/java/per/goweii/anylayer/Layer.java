// Stand-in for AnyLayer's Layer (per.goweii.anylayer), which the registry doesn't serve: only the members this app calls.
package per.goweii.anylayer;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that show() adds to a parent (the activity's decor view) and dismiss() takes away again.
 * The OnInitialize callbacks run once, when the view is first shown; click listeners are bound by
 * view id.
 */
public abstract class Layer {

    public interface OnClickListener {
        void onClick(@NonNull Layer layer, @NonNull View view);
    }

    public interface OnInitialize {
        void onInit(@NonNull Layer layer);
    }

    private View view;
    private boolean initialized;
    private final List<OnInitialize> initializers = new ArrayList<>();
    private final SparseArray<OnClickListener> clicks = new SparseArray<>();

    /** The parent the layer's view is added to. */
    protected abstract ViewGroup getParent();

    /** Makes the layer's view, once. */
    protected abstract View onCreateView();

    public View getView() {
        if (view == null) {
            view = onCreateView();
            for (int i = 0; i < clicks.size(); i++) bindClick(clicks.keyAt(i));
        }
        return view;
    }

    public void show() {
        show(true);
    }

    public void show(boolean withAnim) {
        if (isShown()) return;
        View root = getView();
        if (!initialized) {
            initialized = true;
            for (OnInitialize initializer : initializers) initializer.onInit(this);
        }
        getParent().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.requestFocus();
    }

    public void dismiss() {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    public boolean isShown() {
        return view != null && view.getParent() != null;
    }

    @NonNull
    public <V extends View> V requireView(int id) {
        V found = getView().findViewById(id);
        if (found == null) throw new NullPointerException("no view with id " + id + " in this layer");
        return found;
    }

    public Layer onInitialize(OnInitialize initializer) {
        initializers.add(initializer);
        return this;
    }

    /** Clicks on the views with these ids reach the listener, then dismiss the layer. */
    public Layer onClickToDismiss(OnClickListener listener, int... ids) {
        for (int id : ids) {
            clicks.put(id, (layer, v) -> {
                listener.onClick(layer, v);
                dismiss();
            });
            if (view != null) bindClick(id);
        }
        return this;
    }

    private void bindClick(int id) {
        View target = view.findViewById(id);
        if (target != null) target.setOnClickListener(v -> clicks.get(id).onClick(this, v));
    }
}
