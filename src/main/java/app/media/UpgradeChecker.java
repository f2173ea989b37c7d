/*
 * Runs a firmware upgrade flow whose UI is an UpgradeFragment, to which host is cast throughout.
 * startVersionCheck shows a spinner and posts an UpgradeRunnable to handler after 2000 ms.
 * checkVersion and showUpdateDialog decide whether to prompt. loadUpgradeFile loads the firmware
 * into the GimbalUpgrader and starts its worker thread, and onProgress drives the progress bar.
 * progressState records the latest stage (0, 10, 30 or 40) and is the value passed to error
 * toasts.
 */
package app.media;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.io.FileInputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.obraro.pantilt.upgrade.modul.net.INetService;
import me.obraro.pantilt.upgrade.modul.net.RetrofitHttpClient;
import me.obraro.pantilt.upgrade.modul.net.UpdateVersionBean;
import me.obraro.pantilt.upgrade.ui.UpgradeFragment;

public final class UpgradeChecker implements UpgradeTransport {
   public Handler handler;
   public UpdateVersionBean versionInfo;
   public String currentVersion;
   public OuterRef outerRef;
   public TagMarker host;
   public GimbalUpgrader upgradeFile;
   public Context context;
   /**
    * When true, showUpdateDialog still dismisses the spinner but never prompts or toasts.
    */
   public boolean silent;
   public boolean downloaded;
   /**
    * Skips the delayed check and the network fetch, going straight to showUpdateDialog.
    */
   public boolean localMode;
   public String filePath;
   public int progressState;

   /**
    * Local mode skips the network and goes straight to the dialog; otherwise version info is
    * fetched on the client scheduler and delivered on the main scheduler to UpgradeVersionObserver.
    */
   public static void checkVersion(UpgradeChecker checker, boolean b) {
      if (checker.localMode) {
         checker.showUpdateDialog(b);
      } else {
         checker.progressState = 10;
         RetrofitHttpClient.getInstance().getRetrofit().create(INetService.class).loadVersionInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UpgradeVersionObserver(checker, b));
      }

   }

   public final void loadUpgradeFile() {
      progressState = 40;
      String path = filePath;
      GimbalUpgrader manager = upgradeFile;
      // getClass() forces a NullPointerException here if upgradeFile is null, before the file is
      // opened.
      manager.getClass();
      try {
         FileInputStream fis = new FileInputStream(path);
         // The buffer is sized from available() and filled by one read; any exception is logged,
         // shows a toast with state 40 and returns without starting the worker.
         manager.dataEnd = fis.available();
         manager.firmware = new byte[manager.dataEnd];
         fis.read(manager.firmware);
         fis.close();
      } catch (Exception e) {
         e.printStackTrace();
         ((UpgradeFragment) host).showErrorToast(progressState);
         return;
      }

      // Transfer fields are reset before the worker exists, so a repeated load starts from the
      // same values.
      manager.state = 0;
      manager.ready = false;
      manager.responded = false;
      manager.segmentIndex = 3;
      manager.sequence = 1;
      manager.ackSequence = -1;
      manager.ackReceived = false;
      // The worker is an inner instance bound to manager and stored on it before start(), so
      // manager.worker is already set when it runs.
      GimbalUpgrader.UpgradeWorker worker = manager.new UpgradeWorker();
      manager.worker = worker;

      worker.start();
   }

   public final void startVersionCheck(boolean b) {
      if (localMode) {
         showUpdateDialog(b);
      } else {
         UpgradeFragment fragment = (UpgradeFragment)host;

         fragment.upgradeDialog = new ProgressDialog(fragment.getActivity());
         fragment.upgradeDialog.setIcon(R.mipmap.ic_launcher);
         fragment.upgradeDialog.setTitle(fragment.getResources().getString(R.string.upgrade_down_ersionfile_checking));
         fragment.upgradeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
         fragment.upgradeDialog.show();

         // Resets the stage and currentVersion before the delayed check is posted.
         progressState = 0;
         currentVersion = "";
         Handler target = handler;
         int delayMillis = 2000;
         UpgradeRunnable task = new UpgradeRunnable(this, b);
         target.postDelayed(task, delayMillis);
      }
   }

   /**
    * The progress dialog is dismissed first and a failure there is only logged. A prompt appears
    * only when AppConfig's scanFlag is set, silent is off and b is true.
    */
   public final void showUpdateDialog(boolean b) {
      progressState = 30;
      UpgradeFragment fragment = (UpgradeFragment) host;
      fragment.getClass();
      try {
         fragment.upgradeDialog.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
      }
      if (AppConfig.getInstance().scanFlag) {
         if (!silent) {
            if (b) {
               // Equal versions show a toast with state 30 instead of the prompt.
               if (currentVersion.equals(versionInfo.getVersion())) {
                  fragment.showErrorToast(progressState);
               } else {
                  try {
                     AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                     builder.setIcon(R.mipmap.ic_launcher);
                     builder.setTitle(fragment.getResources().getString(R.string.upgrade_completdlg_title));
                     builder.setMessage(fragment.getResources().getString(R.string.upgrade_check_confirm));
                     String btnText = (fragment.getResources().getString(R.string.upgrade_completdlg_btn));
                     // The positive button hands the fragment to UpgradeDialogClickListener2;
                     // cancel uses DismissDialogListener.
                     builder.setPositiveButton(btnText, new UpgradeDialogClickListener2(fragment));
                     String cancel = (fragment.getResources().getString(R.string.cancel));
                     builder.setNegativeButton(cancel, new DismissDialogListener());
                     builder.create().show();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
         }
      }

   }

   public final void onProgress(int progress, int total) {
      UpgradeFragment fragment = (UpgradeFragment)host;
      // Progress is clamped to total: for example, onProgress(120, 100) shows 100 of 100 and
      // counts as done.
      if (progress > total) {
         progress = total;
      }

      fragment.progressBar.setMax(total);
      fragment.progressBar.setProgress(progress);
      int done;
      if (progress >= total) {
         done = 1;

      } else {
         done = 0;
      }
      // The first unfinished report seen while the static MyApplication.appInitialized is false
      // sets that flag and disables the update button; later reports skip this while the flag
      // stays true.
      if (!MyApplication.appInitialized && done == 0) {
         MyApplication.appInitialized = true;
         fragment.updateButton.setText(R.string.device_update_forbid_switch);
         fragment.updateButton.setEnabled(false);
      }

   }
}
