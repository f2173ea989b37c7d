/*
 * Serves as the callback for many unrelated listener interfaces. The caller passes the object to
 * act on as target, and each method casts target to the type that method needs, then updates that
 * object's fields or calls its methods. kind picks a branch only where one interface serves
 * several targets, in onSelected and accept. Pairing a target with a callback method written for
 * another type fails with a ClassCastException at the cast.
 */
package app.media;

import com.google.gson.Gson;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.motion.utils.Easing;

import com.google.mediapipe.solutioncore.OutputHandler;
import com.google.mediapipe.solutioncore.SolutionResult;
import com.google.mediapipe.solutions.hands.Hands;
import com.aldetro.activity.AFISettingActivity;
import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.activity.Setting2Activity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.basecambgc32.widget.WellSpinner;
import com.aldetro.photo.adapter.BaseRecyclerAdapter;
import com.aldetro.photo.adapter.MicItemInfoAdapter;
import com.aldetro.photo.view.CameraProModeDialogView;
import com.aldetro.photo.view.CameraTimeLapseView;
import com.aldetro.photo.view.VelronorCameraParameterView;
import com.aldetro.photo.view.ScrollPickerView;
import com.aldetro.svplayer.clip.fragment.ClipSortFragment;
import com.aldetro.svplayer.common.data.FilterConfigManager;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.gallery.image.matisse.internal.model.AlbumCollection;
import com.aldetro.svplayer.gallery.image.matisse.ui.MatisseActivity;
import com.aldetro.svplayer.subtitle.adapter.SubtitleFontAdapter;

import java.util.List;

public final class CallbackAdapter implements FirmwareManager.DataCallback, BaseRecyclerAdapter.OnItemClickListener, CameraViewController.ResetListener, ScrollPickerView.OnSelectedListener, ClipSortFragment.ClipSortCallback, Transformer2, Callback3, OutputHandler.OutputConverter, WellSpinner.OnUserSelectedListener, MicItemInfoAdapter.MicItemCallback, FirmwareManager.StateListener, FolderPickerDialog.OnFolderSelectedListener, SubtitleFontAdapter.OnFontSelectedListener, Interpolator {
   /**
    * Read only by onSelected (3, 4, anything else) and accept (7, anything else); the other
    * methods ignore it.
    */
   public final int kind;
   public final Object target;

   public CallbackAdapter(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onData(byte[] data) {
      AFISettingActivity activity = (AFISettingActivity)this.target;
      // Appends under the codec's monitor, so the write and the offset bump happen together for
      // any other code that locks the same object.
      synchronized(activity.frameBuffer) {
         int length = data.length;
         GimbalPacketCodec codec = activity.frameBuffer;
         int offset = codec.bufferOffset;
         byte[] buffer = codec.scratchBuffer;
         // A chunk is copied only if it ends strictly before the buffer's end; otherwise it is
         // dropped whole, and the offset does not move. Example: buffer length 1024, offset 1000,
         // chunk 24 gives 1024, not less than 1024, so the chunk is dropped.
         if(offset + length < buffer.length) {
            System.arraycopy(data, 0, buffer, offset, length);
            activity.frameBuffer.bufferOffset += length;
         }
      }
   }

   public void onAlbumPermission(Boolean granted) {
      int defaultValue = MatisseActivity.DEFAULT_VALUE;
      MatisseActivity activity = (MatisseActivity)this.target;
      activity.getClass();
      // Granted starts the album loader with id 1 and the collection as its callbacks. Refused
      // shows a toast and closes the activity.
      if(granted.booleanValue()) {
         AlbumCollection collection = activity.albumCollection;
         collection.loaderManager.initLoader(1, (Bundle)null, collection);
      } else {
         ToastUtil.showToast("\u6743\u9650\u88ab\u62d2\u7edd\uff0c\u60a8\u9700\u8981\u624b\u52a8\u5f00\u542f\u6743\u9650");
         activity.finish();
      }
   }

   @Override
   public void onSaveLocationChanged(String location) {
      Setting2Activity activity = (Setting2Activity)this.target;
      if(location != null) {
         activity.saveLocationText.setText(location);
      } else {
         int defaultFlag = Setting2Activity.DEFAULT_FLAG;
         activity.getClass();
      }
   }

   @Override
   public void onReset() {
      int defaultFlag = CameraVelronorActivity.DEFAULT_FLAG;
      CameraActivity activity = (CameraVelronorActivity)this.target;
      activity.applyRotation(activity.cameraController.session.rotation);
      activity.refreshPreview();
      PreviewOverlay overlay = activity.cameraController.previewOverlay;
   }

   @Override
   public void onSelected(ScrollPickerView view, int position) {
      // 3 sends the pick to the pro-mode dialog's white-balance handler, 4 to the time-lapse hour
      // handler, and any other kind to the EV handler.
      switch(this.kind) {
      case 3:
         ((CameraProModeDialogView)this.target).onWbSelected(view, position);
         break;
      case 4:
         CameraTimeLapseView.dispatchHourSelected((CameraTimeLapseView)this.target, view, position);
         break;
      default:
         VelronorCameraParameterView.onEvPicked((VelronorCameraParameterView)this.target, view, position);
      }
   }

   /**
    * The selected value is stored as is, with no range check.
    */
   @Override
   public void onItemSelected(View view, int value) {
      ((VelronorSettingActivity)this.target).selectedPictureSize = value;
   }

   @Override
   public void accept(Object value) {
      // For 7 the value must be a Boolean passed to the filter-config loader. Otherwise it must be
      // a List, and the target's wrapped view must be a StickerListView.
      switch(this.kind) {
      case 7:
         FilterConfigManager.loadFilterConfigs((FilterConfigManager)this.target, (Boolean)value);
         break;
      default:
         List stickers = (List)value;
         ((StickerListView)((OutputWrapper2)this.target).view).onStickersLoaded(stickers);
      }
   }

   @Override
   public Object apply(Object value) {
      Draft draft = (Draft)value;
      FilterConfigManager manager = FilterConfigManager.getInstance();
      Context context = manager.getContext();
      long checkTime = System.currentTimeMillis();
      // Stamps the current time under draft_check_time in the private capture_draft preferences;
      // Editor.apply writes it to disk asynchronously.
      context.getSharedPreferences("capture_draft", Context.MODE_PRIVATE).edit().putLong("draft_check_time", checkTime).apply();

      // The result is the target draft, possibly null, never the incoming value; when it is
      // non-null it is first saved as JSON to its own draft file path.
      Draft targetDraft = (Draft)this.target;
      if(targetDraft != null) {
         String json = (new Gson()).toJson(targetDraft);
         FileUtils3.writeTextFile(targetDraft.getDraftFilePath(), json);
      }

      return targetDraft;
   }

   @Override
   public SolutionResult convert(List packets) {
      return Hands.OooO00o((Hands)this.target, packets);
   }

   @Override
   public float getInterpolation(float fraction) {
      // target holds an easing description string, which Easing parses on each call; the double
      // result is narrowed to float.
      return (float)Easing.getInterpolator((String)this.target).get(fraction);
   }
}
