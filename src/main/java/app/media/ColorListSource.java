package app.media;

import android.app.Activity;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle style screen's text colours: DisplayOptions.colors as colour ints.
 */
public final class ColorListSource implements EmitterSource<List<Integer>> {
    public final DisplayOptions presenter;
    public final Activity activity;

    public ColorListSource(DisplayOptions presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void subscribe(DisposableEmitter<List<Integer>> emitter) {
        emitter.onNext(colors());
        emitter.onComplete();
    }

    public static List<Integer> colors() {
        List<Integer> colors = new ArrayList<>();
        for (String color : DisplayOptions.colors) {
            colors.add(Color.parseColor(color));
        }
        return colors;
    }
}
