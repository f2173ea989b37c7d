/*
 * Click handler that brings the main activity back to the front from the more screen and then
 * finishes the more screen.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.velronor.miniGimbal.MainActivity;
import com.velronor.miniGimbal.MoreActivity;

public final class MainNavigationListener implements View.OnClickListener{
    public final MoreActivity moreActivity;

    public MainNavigationListener(MoreActivity moreActivity) {

        this.moreActivity = moreActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(moreActivity, MainActivity.class);
        // Reorder-to-front brings an existing main activity instance forward rather than stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        moreActivity.startActivity(intent);
        moreActivity.finish();
    }
}
