/*
 * Mutable holder of service references and an executor, with a static slot for a shared instance
 * and no logic of its own.
 */
package app.media;

import java.util.concurrent.ExecutorService;

public final class ServiceConfig {
    public static ServiceConfig instance;

    public EglRequestHolder networkClient;
    public NotOnWifiCondition uploader;
    public Class<? extends UpdateChecker> workerClass;
    public VersionChecker cacheStore;
    public MediaUtils logger;
    public ExecutorService executor;
    public UpdateNotifier imageLoader;

}
