package app.media;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.aldetro.activity.ContactUsActivity;
import com.aldetro.activity.FeedbackActivity;
import com.aldetro.activity.LanguageActivity;
import com.aldetro.activity.PrivacyPolicyActivity;
import com.aldetro.activity.UserProtocolActivity;
import com.aldetro.activity.WebsiteActivity;
import com.aldetro.activity.WeixinActivity;
import com.aldetro.photo.fragment.CardDeviceFragment;
import com.aldetro.photo.velronorGimbal.R;

/**
 * The menu behind the device card's logo (and the product screen's "me" icon): each item opens
 * its info screen, as the "me" tab does.
 */
public final class DeviceMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final Activity activity;

    public DeviceMenuItemClickListener(CardDeviceFragment fragment) {
        this(fragment.getActivity());
    }

    public DeviceMenuItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.about_us) {
            activity.startActivity(new Intent(activity, WebsiteActivity.class));
        } else if (id == R.id.contact_us) {
            activity.startActivity(new Intent(activity, ContactUsActivity.class));
        } else if (id == R.id.feedback) {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
        } else if (id == R.id.language) {
            activity.startActivity(new Intent(activity, LanguageActivity.class));
        } else if (id == R.id.privacy_policy) {
            PrivacyPolicyActivity.start(activity);
        } else if (id == R.id.user_protocol) {
            UserProtocolActivity.launch(activity);
        } else if (id == R.id.weixin) {
            activity.startActivity(new Intent(activity, WeixinActivity.class));
        } else {
            return false;
        }
        return true;
    }
}
