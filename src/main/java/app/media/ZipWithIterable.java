/*
 * An Observable operator that pairs each upstream item with the next element of an Iterable
 * through the zipper. subscribeActual takes the iterator and checks hasNext before subscribing to
 * source, so an empty Iterable completes without touching the source. ZipWithIterableObserver then
 * handles one item at a time: it calls next, applies the zipper, emits the result and checks
 * hasNext again. The done flag keeps any later upstream events from reaching downstream once the
 * stream has ended.
 */
package app.media;

import java.util.Iterator;

/**
 * 将上游数据与另一个Iterable中的元素按顺序进行配对
 * 功能说明：
 * 1. 长度不一致时以短序列为准
 * 2. 任一数据源错误立即终止流
 * @param <T> 上游数据类型
 * @param <U> 迭代器元素类型
 * @param <V> 配对结果类型
 */
public final class ZipWithIterable<T, U, V> extends Observable<V> {

    /**
     * 迭代对象集合
     */
    public final Iterable<U> other;

    /**
     * 配对函数（将两个元素合并为一个结果）
     */
    public final BiMapper<? super T, ? super U, ? extends V> zipper;

    /**
     * 上游数据源
     */
    public final Observable<? extends T> source;

    public ZipWithIterable(
            Observable<? extends T> source,
            Iterable<U> other,
            BiMapper<? super T, ? super U, ? extends V> zipper) {
        this.source = source;
        this.other = other;
        this.zipper = zipper;
    }

    @Override
    public final void subscribeActual(Subscriber<? super V> t) {
        Iterator<U> iterator;
        // If iterator() throws or returns null, the error goes to the subscriber through
        // EmptyDisposable3.error, after Args.throwIfFatal, and the source is never subscribed.
        try {
            // 获取迭代器
            iterator = Checks.requireNonNull(other.iterator(),
                    "The iterator returned by other is null");
        } catch (Throwable e) {
            Args.throwIfFatal(e);
            EmptyDisposable3.error(e, t);
            return;
        }

        boolean b;
        try {
            b = iterator.hasNext();
        } catch (Throwable e) {
            Args.throwIfFatal(e);
            EmptyDisposable3.error(e, t);
            return;
        }

        // For example, with other = [] the subscriber completes at once and no source item is ever
        // requested.
        if (!b) {
            EmptyDisposable3.complete(t); // 空迭代器直接完成
            return;
        }

        ZipWithIterableObserver<T, U, V> parent =
                new ZipWithIterableObserver<T, U, V>(t, iterator, zipper);
        source.subscribe(parent);
    }

    /**
     * 配对观察者
     * 功能：
     * 1. 管理上游订阅的生命周期
     * 2. 实现元素配对逻辑
     */
    public static final class ZipWithIterableObserver<T, U, V>
            implements Subscriber<T>, Disposable {

        public final Subscriber<? super V> downstream;
        public final Iterator<U> otherIterator;
        public final BiMapper<? super T, ? super U, ? extends V> zipper;

        /**
         * 终止标识（防止重复发射）
         */
        public boolean done;
        public Disposable upstream;

        public ZipWithIterableObserver(Subscriber<? super V> actual, Iterator<U> otherIterator, BiMapper<? super T, ? super U, ? extends V> zipper) {
            this.downstream = actual;
            this.otherIterator = otherIterator;
            this.zipper = zipper;
        }

        /**
         * 处理订阅建立事件
         * @param s 上游Disposable引用
         */
        @Override
        public void onSubscribe(Disposable s) {
            // Only a Disposable that DisposableHelper.validate accepts is stored, and this
            // observer is passed downstream so that downstream disposal goes through it.
            if (DisposableHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
            }
        }

        /**
         * 处理上游数据事件
         * @param t 上游元素
         */
        @Override
        public void onNext(T t) {
            Subscriber<? super V> a = downstream;
            Iterator<U> iterator = otherIterator;

            if (done) { // 已终止状态忽略新数据
                return;
            }

            Object u;
            // 获取配对元素
            try {
                // next is only reached after a hasNext that returned true, either in
                // subscribeActual or after the previous emission.
                u = Checks.requireNonNull(iterator.next(), "The iterator returned a null value");
            } catch (Throwable ex) {
                Args.throwIfFatal(ex);
                // On an iterator or zipper error, done is set and upstream is disposed before
                // onError, so later upstream items are ignored.
                done = true;
                upstream.dispose();
                a.onError(ex);
                return;
            }

            // 执行配对操作
            V r;
            try {
                r = Checks.requireNonNull(zipper.apply(t, (U)u), "The zipper function returned a null value");
            } catch (Throwable ex) {
                Args.throwIfFatal(ex);
                done = true;
                upstream.dispose();
                a.onError(ex);
                return;
            }

            // The pair is emitted before the exhaustion check so the last element still goes out.
            // With source 1,2,3 and other [a,b], it emits (1,a), then (2,b). hasNext then returns
            // false, so upstream is disposed and the stream completes, and 3 is never paired.
            a.onNext(r); // 发射配对结果

            // 检查迭代器是否耗尽
            boolean b;
            try {
                b = iterator.hasNext();
            } catch (Throwable ex) {
                Args.throwIfFatal(ex);
                done = true;
                upstream.dispose();
                a.onError(ex);
                return;
            }

            if (!b) { // 迭代器耗尽时终止流
                done = true;
                upstream.dispose(); // 释放上游
                a.onComplete();
            }
        }

        /**
         * 处理上游完成事件
         */
        @Override
        public void onComplete() {
            // Upstream may end first: with source 1 and other [a,b], it emits (1,a), then
            // completes here, and b is never used.
            if (done) { // 防止重复完成
                return;
            }
            done = true;
            downstream.onComplete();
        }

        /**
         * 处理上游错误事件
         * @param t 错误异常
         */
        @Override
        public void onError(Throwable t) {
            if (done) { // 防止重复错误
                // Once done, a late error cannot reach downstream, so it is passed to
                // RxPlugins.reportUnhandledError.
                RxPlugins.reportUnhandledError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        /**
         * 主动释放资源
         */
        @Override
        public void dispose() {
            // Disposing does not set done; it only cancels the upstream subscription saved in
            // onSubscribe.
            upstream.dispose();
        }

        /**
         * 检查是否已释放
         * @return 资源释放状态
         */
        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
