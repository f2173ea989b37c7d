package app.media;

import android.app.Activity;

import java.util.List;

/**
 * The subtitle style screen's stroke colours (kind 1): the same palette as the text colours.
 */
public final class ContextSource implements EmitterSource<List<Integer>> {
    public final Activity activity;
    public final int kind;

    public ContextSource(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void subscribe(DisposableEmitter<List<Integer>> emitter) {
        emitter.onNext(ColorListSource.colors());
        emitter.onComplete();
    }
}
