/*
 * Attaches a KeyboardLayoutListener to an activity's root content view and records that view and
 * its layout params in a helper the listener receives.
 */
package app.media;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public final class ContentLayoutHelper {
    public  View contentView;
    public  FrameLayout.LayoutParams contentParams;
    public  int usableHeight;

    public static  void assistActivity(Activity activity) {

        ContentLayoutHelper activityHelper=new ContentLayoutHelper();

        FrameLayout content =  activity.findViewById(android.R.id.content);


        // The content FrameLayout must already have a child (setContentView done), otherwise
        // getChildAt returns null and this line throws.
        activityHelper.contentView=content.getChildAt(0);
        activityHelper.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(activityHelper));
        // The cast assumes the child sits directly in the FrameLayout.
        activityHelper.contentParams=(FrameLayout.LayoutParams)activityHelper.contentView.getLayoutParams();

    }

}
