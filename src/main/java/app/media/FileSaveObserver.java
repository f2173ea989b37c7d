/*
 * Passes each File from a subscription to a DispatchHandler: code 1 with the file, or -1 with null
 * when the file is null.
 */
package app.media;

import java.io.File;

public final class FileSaveObserver implements Subscriber<File> {
    public final DispatchHandler callback;
    public FileSaveObserver(DispatchHandler callback){
        this.callback=callback;
    }
    @Override
    public final void onSubscribe(Disposable d) {
    }
    @Override
    public final void onNext(File file) {
        // When there is no callback, nothing is reported; the error and completion signals are
        // ignored.
        if(file==null||callback==null){
            if(callback!=null){
                callback.onFileSelected(-1, null);
            }
        }else{
            callback.onFileSelected(1, file);
        }
    }
    @Override
    public final void onError(Throwable e) {
    }
    @Override
    public final void onComplete() {
    }
}
