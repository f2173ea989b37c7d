package cap.playback;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.aldetro.photo.velronorGimbal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeleteDialogTest {
    final StringBuilder calls = new StringBuilder();

    final DeleteDialog.DeleteDialogCallback callback = new DeleteDialog.DeleteDialogCallback() {
        public void onCancel() { calls.append("cancel "); }
        public void onConfirm() { calls.append("confirm "); }
        public void onDismiss() { calls.append("dismiss "); }
    };

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (View) view.getParent();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void onlyYesConfirmsAndEveryWayOutDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);

        DeleteDialog.showDeleteConfirm(activity, callback);
        find(content, activity.getString(R.string.yes)).performClick();
        DeleteDialog.showDeleteConfirm(activity, callback);
        find(content, activity.getString(R.string.cancel)).performClick();
        assertEquals("confirm dismiss cancel dismiss ", calls.toString());

        // a tap beside the alert closes it without an answer
        DeleteDialog.showDeleteConfirm(activity, callback);
        ((ViewGroup) content).getChildAt(((ViewGroup) content).getChildCount() - 1).performClick();
        assertEquals("confirm dismiss cancel dismiss dismiss ", calls.toString());
        assertEquals(null, find(content, activity.getString(R.string.yes)));
    }
}
