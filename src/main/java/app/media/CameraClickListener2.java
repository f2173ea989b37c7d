/*
 * Handles clicks on camera-panel controls, running one of six behaviours chosen by the action code
 * fixed at construction. Each branch reads or changes state on the shared panel: its popup views,
 * the follow list and icon, tracking flags reached through the activity reference, and the flash
 * mode. Branches 0 and 1 do nothing until the panel has a camera callback.
 */
package app.media;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.FilterFunctionView;

public final class CameraClickListener2 implements View.OnClickListener {

   /**
    * Picks the branch: 0 toggles the filter view, 1 shows the pano view, 2 toggles face tracking,
    * 3 toggles the follow list, 4 switches person tracking; any other value cycles the flash mode.
    */
   public final int action;
   public final CameraControls panel;

   public CameraClickListener2(final CameraViewController controller, int action) {
      panel = controller;
      this.action = action;
   }


   @Override
   public final void onClick(View view) {
      switch(action){
         case 0: {
            if (this.panel.cameraCallback != null) {
               FilterFunctionView filterFunc = panel.filterFunctionView;

               if (filterFunc != null) {

                  // Read before hideAllPopups, so a click on an open filter view just closes it,
                  // while a click on a closed one closes the other popups and then shows it.
                  boolean hidden = filterFunc.isShowing();
                  panel.hideAllPopups();

                  if (!hidden) {
                     panel.showFilterIfSupported();
                  }
               }
            }
           
            return;
         }
         case 1: {
            if (panel.cameraCallback != null) {
               panel.hideAllPopups();

               if (!panel.panoView.isShowing()) {
                  panel.panoView.show();
               }
            }
           
            return;
         }
         case 2:{
            panel.toggleFaceTracking();
            return;
         }
         case 3:{
               View panelSettings = panel.followIcon;
               // The short-circuit stops the second read when followIcon is null; an icon that is
               // gone or invisible also counts as hidden.
               boolean isHidden = panelSettings == null || panelSettings.getVisibility() == View.GONE || panel.followIcon.getVisibility() == View.INVISIBLE;
               int[] paramsFocus = new int[2];
               // Only compared with 180 and 270 below, to pick the list's vertical offset.
               int angle = CameraParams.jpegQuality;

               View panelFocus = panel.followList;
               if (panelFocus != null) {

                  // Hide the popup unless it is gone and the anchor is shown
                  if (panelFocus.getVisibility() != View.GONE || isHidden) {
                     panel.hideAllPopups();
                     panel.setRealtimeVisible(true);

                  } else {
                     panel.setRealtimeVisible(false);

                     // Fills paramsFocus with the icon's screen x and y.
                     panel.followIcon.getLocationOnScreen(paramsFocus);

                     RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.followList.getLayoutParams();

                     // Top margin is the icon's screen y, less the icon width when the value is
                     // 180 or 270; e.g. y 400, width 60 and value 180 give 340, otherwise 400.
                     // Left margin stays 0.
                     params.setMargins(0, (angle == 180 || angle == 270) ?
                           paramsFocus[1] - panel.followIcon.getWidth() : paramsFocus[1], 0, 0);

                     panel.followList.setLayoutParams(params);
                     panel.followList.setVisibility(View.VISIBLE);
                     // Tints the icon with the app_basis colour while the list is open.
                     panel.followIcon.setColorFilter(ContextCompat.getColor(panel.appContext, R.color.app_basis ));
                  }
               }


            return;
         }
         case 4:{
               // Assumes the activity reference is still set; isActive is the person-tracking state
               // being switched to, and switching it on first stops the other follow modes.
               boolean isActive = !panel.activityRef.get().trackingController.poseMode;

               if (isActive && panel.activityRef.get().trackingController.objectMode) {
                  panel.setFollowActive(false, false);
               }

               if (isActive && panel.activityRef.get().trackingController.trackingMode) {
                  panel.handleTracking();
               }

               if (isActive && panel.activityRef.get().trackingController.trackOnly) {
                  panel.applyFollowState();
               }

               if (isActive && panel.activityRef.get().trackingController.poseMode) ;

               // Runs whether tracking turns on or off; only turning it on first clears the other
               // follow modes.
               panel.setPersonTracking(isActive);
            
            return;
         }
         // Any action other than 0 to 4, negatives included, cycles the flash mode.
         default:
            panel.cycleFlashMode();
      }
   }
}
