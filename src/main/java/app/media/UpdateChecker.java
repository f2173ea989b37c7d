/*
 * Checks for an update. run takes a request from the shared TaskLauncher, sends it through
 * sendRequest, which subclasses override, and passes the response to handleResponse.
 * handleResponse parses it, asks the job queue whether to offer the update and posts one result
 * task to the CommandSender handler. Missing TaskLauncher parts are filled from its executorSource
 * on first use and then kept. Failures are posted as a DispatchTask, and nothing is posted without
 * a listener.
 */
package app.media;

import android.text.TextUtils;

import com.aldetro.photo.velronorGimbal.R;

import java.io.IOException;

public abstract class UpdateChecker
implements Runnable {
    public ForwardingHandler2 listener;
    public TaskLauncher checker;

    public final void handleResponse(String response) {
        try {
            // The parser is cached from executorSource.logger on first use. If both are null, the
            // exception is reported like a parse failure.
            if (this.checker.taskRunner == null) {
                if (this.checker.executorSource.logger == null) {
                    throw new IllegalStateException("update parser is null");
                }
                TaskLauncher taskLauncher = this.checker;
                taskLauncher.taskRunner = taskLauncher.executorSource.logger;
            }
            UpdateInfo updateInfo = this.checker.taskRunner.parseUpdateInfo(response);
            // A set prompt flag exits the process before any listener is told.
            if (updateInfo.prompt) {
                System.exit(0);
                return;
            }
            if (updateInfo.forced) {
                // A forced update clears ignore and wraps the current config in a
                // DelegatingCallback around it, adding one more layer for each forced response.
                updateInfo.ignore = false;
                if (this.checker.config == null) {
                    if (this.checker.executorSource.uploader == null) {
                        this.checker.executorSource.uploader = new NotOnWifiCondition();
                    }
                    this.checker.config = this.checker.executorSource.uploader;
                }
                NotchWindowHelper2 previousConfig = this.checker.config;
                DelegatingCallback delegatingCallback = new DelegatingCallback();
                delegatingCallback.delegate = previousConfig;
                this.checker.config = delegatingCallback;
            }
            // the update is only offered when the UI language is Simplified Chinese
            String aboutUs = ActivityTracker.instance.appContext.getString(R.string.menu_about_us);
            boolean isSimplified = aboutUs.equals("\u5173\u4e8e\u6211\u4eec");
            boolean isTraditional = !isSimplified && aboutUs.equals("\u95dc\u65bc\u6211\u5011");
            // When no jobQueue is set, VersionChecker is used.
            if (this.checker.jobQueue == null) {
                if (this.checker.executorSource.cacheStore == null) {
                    this.checker.executorSource.cacheStore = new VersionChecker();
                }
                this.checker.jobQueue = this.checker.executorSource.cacheStore;
            }
            // RunnableTask2 carries updateInfo to the listener when the update applies; otherwise
            // DispatchRunnable5 is posted.
            if (this.checker.jobQueue.isUpdateRequired(updateInfo) && isSimplified && !isTraditional) {
                if (this.listener != null) {
                    CommandSender.getHandler().post(new RunnableTask2(1, this, updateInfo));
                }
            } else if (this.listener != null) {
                CommandSender.getHandler().post(new DispatchRunnable5(this, 4));
            }
        }
        catch (Throwable throwable) {
            // Errors from parsing onward end here. So run's catch, which clears the timer
            // listener, only sees request failures.
            if (this.listener != null) {
                CommandSender.getHandler().post(new DispatchTask(this, throwable, 1));
            }
            return;
        }
    }

    public String sendRequest(EglRequestHolder request) throws IOException {
        // Without an override this throws, and run reports the exception to the listener.
        throw new RuntimeException("You must implements this method for sync request");
    }

    @Override
    public final void run() {
        try {
            // The request is taken from executorSource.networkClient only when its handle is a
            // non-empty string.
            if (this.checker.scheduler == null) {
                TaskLauncher taskLauncher = this.checker;
                if (taskLauncher.executorSource.networkClient != null && !TextUtils.isEmpty((String) this.checker.executorSource.networkClient.handle)) {
                    taskLauncher.scheduler = taskLauncher.executorSource.networkClient;
                    this.handleResponse(this.sendRequest(this.checker.scheduler));
                    return;
                }
                throw new IllegalArgumentException("Do not set url in CheckEntity");
            }
            this.handleResponse(this.sendRequest(this.checker.scheduler));
            return;
        }
        catch (Throwable throwable) {
            if (this.checker.started) {
                this.checker.timer.listener = null;
            }
            if (this.listener != null) {
                CommandSender.getHandler().post(new DispatchTask(this, throwable, 1));
            }
            return;
        }
    }
}
