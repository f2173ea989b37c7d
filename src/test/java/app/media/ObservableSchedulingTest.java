package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens' timer and list-mapping paths: work off the main thread, results on it, dispose stops them. */
@RunWith(RobolectricTestRunner.class)
public class ObservableSchedulingTest {

    @Test
    public void previewTimerTicksOnTheMainThreadUntilDisposed() throws Exception {
        final List<Long> ticks = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        Disposable timer = Observable.interval(10L, TimeUnit.MILLISECONDS).observeOn(MainScheduler.getScheduler())
                .subscribe(new Callback3<Long>() {
                    @Override
                    public void accept(Long tick) {
                        ticks.add(tick);
                        threads.add(Thread.currentThread());
                    }
                });
        // Waits for two ticks (up to 2 s, as a loaded machine may be slow), running the main looper as it goes.
        for (int i = 0; i < 200 && ticks.size() < 2; i++) {
            Thread.sleep(10L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ticks.size() >= 2);
        assertEquals(Long.valueOf(0L), ticks.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(threads.size() - 1));

        timer.dispose();
        int seen = ticks.size();
        Thread.sleep(60L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seen, ticks.size());
    }

    @Test
    public void mappedListArrivesOnMainAndAMapperErrorGoesToOnError() throws Exception {
        final List<Object> results = new ArrayList<>();
        Transformer2<Integer, Integer> twice = new Transformer2<Integer, Integer>() {
            @Override
            public Integer apply(Integer i) {
                if (i < 0) {
                    throw new IllegalArgumentException("negative");
                }
                return i * 2;
            }
        };
        Callback3<Object> onSuccess = new Callback3<Object>() {
            @Override
            public void accept(Object list) {
                results.add(list);
            }
        };
        Callback3<Throwable> onError = new Callback3<Throwable>() {
            @Override
            public void accept(Throwable e) {
                results.add(e);
            }
        };
        for (List<Integer> input : Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(1, -1))) {
            AbstractObservable2 single = Observable.fromIterable(input).map(twice).toList();
            AbstractObservable2 observeOn = new SingleObserveOn<>(new SingleSubscribeOn<>(single, LazyProvider.clientProvider), MainScheduler.getScheduler());
            observeOn.subscribe2(new CallbackSingleObserver<>(onSuccess, onError));
        }
        for (int i = 0; i < 50 && results.size() < 2; i++) {
            Thread.sleep(10L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, results.size());
        assertTrue(results.contains(Arrays.asList(2, 4, 6)));
        assertTrue(results.get(0) instanceof IllegalArgumentException || results.get(1) instanceof IllegalArgumentException);
    }

    @Test
    public void createdListLoadsOffMainAndAFailingLoaderReachesOnError() throws Exception {
        final List<Object> results = new ArrayList<>();
        final List<Thread> loaders = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (final boolean fail : new boolean[]{false, true}) {
            Observable.create(new EmitterSource<Object>() {
                @Override
                public void subscribe(DisposableEmitter<Object> emitter) throws Exception {
                    loaders.add(Thread.currentThread());
                    if (fail) {
                        throw new java.io.IOException("no stickers");
                    }
                    emitter.onNext(Arrays.asList("a", "b"));
                }
            }).subscribeOn(LazyProvider.clientProvider).observeOn(MainScheduler.getScheduler()).subscribe(new Callback3<Object>() {
                @Override
                public void accept(Object list) {
                    results.add(list);
                }
            }, new Callback3<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    results.add(e);
                }
            });
        }
        for (int i = 0; i < 50 && results.size() < 2; i++) {
            Thread.sleep(10L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, results.size());
        assertTrue(results.contains(Arrays.asList("a", "b")));
        assertTrue(results.toString(), results.get(0) instanceof java.io.IOException || results.get(1) instanceof java.io.IOException);
        assertTrue(loaders.get(0) != Looper.getMainLooper().getThread());
    }
}
