package app.media;

import com.aldetro.svplayer.common.data.FilterConfigManager;

import java.util.concurrent.Callable;

public final class LogTagInitTask implements Callable {
    @Override
    public final Object call() {
        // Reading the tag makes sure FilterConfigManager is loaded and initialized.
        String tag = FilterConfigManager.TAG;
        // The result is always true, and nothing in call() can fail.
        return true;
    }
}
