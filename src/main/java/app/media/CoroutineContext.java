package app.media;

import java.io.Serializable;

/**
 * The context of a coroutine: an indexed set of Elements, each under its unique Key. Adding an
 * element replaces the one with the same key; the ContinuationInterceptor is always kept last so
 * it is found quickly.
 */
public interface CoroutineContext {

    <E extends Element> E get(Key<E> key);

    <R> R fold(R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation);

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(Key<?> key);

    interface Key<E extends Element> {
    }

    /** An element is itself a context holding just that element. */
    interface Element extends CoroutineContext {
        Key<?> getKey();

        final class ElementDefaults {
            private ElementDefaults() {
            }

            @SuppressWarnings("unchecked")
            public static <E extends Element> E get(Element element, Key<E> key) {
                return element.getKey() == key ? (E) element : null;
            }

            public static CoroutineContext minusKey(Element element, Key<?> key) {
                return element.getKey() == key ? EmptyContext.INSTANCE : element;
            }
        }
    }

    final class ContextDefaults {
        private ContextDefaults() {
        }

        public static CoroutineContext plus(CoroutineContext self, CoroutineContext context) {
            if (context == EmptyContext.INSTANCE) {
                return self;
            }
            return context.fold(self, new BinaryFunction<CoroutineContext, Element, CoroutineContext>() {
                @Override
                public CoroutineContext invoke(CoroutineContext acc, Element element) {
                    CoroutineContext removed = acc.minusKey(element.getKey());
                    if (removed == EmptyContext.INSTANCE) {
                        return element;
                    }
                    ContinuationInterceptor interceptor = removed.get(ContinuationInterceptor.Key2.INSTANCE);
                    if (interceptor == null) {
                        return new Combined(removed, element);
                    }
                    CoroutineContext left = removed.minusKey(ContinuationInterceptor.Key2.INSTANCE);
                    return left == EmptyContext.INSTANCE
                            ? new Combined(element, interceptor)
                            : new Combined(new Combined(left, element), interceptor);
                }
            });
        }
    }

    /** Two or more elements: the left context and the element added last. */
    final class Combined implements CoroutineContext, Serializable {
        private static final long serialVersionUID = 0L;
        public final CoroutineContext left;
        public final Element element;

        public Combined(CoroutineContext left, Element element) {
            this.left = left;
            this.element = element;
        }

        @Override
        public <E extends Element> E get(Key<E> key) {
            Combined cur = this;
            for (;;) {
                E found = cur.element.get(key);
                if (found != null) {
                    return found;
                }
                CoroutineContext next = cur.left;
                if (next instanceof Combined) {
                    cur = (Combined) next;
                } else {
                    return next.get(key);
                }
            }
        }

        @Override
        public <R> R fold(R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation) {
            return operation.invoke(left.fold(initial, operation), element);
        }

        @Override
        public CoroutineContext plus(CoroutineContext context) {
            return ContextDefaults.plus(this, context);
        }

        @Override
        public CoroutineContext minusKey(Key<?> key) {
            if (element.get(key) != null) {
                return left;
            }
            CoroutineContext newLeft = left.minusKey(key);
            if (newLeft == left) {
                return this;
            }
            if (newLeft == EmptyContext.INSTANCE) {
                return element;
            }
            return new Combined(newLeft, element);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Combined)) {
                return false;
            }
            Combined o = (Combined) other;
            return size() == o.size() && o.containsAll(this);
        }

        private int size() {
            int n = 2;
            CoroutineContext cur = left;
            while (cur instanceof Combined) {
                cur = ((Combined) cur).left;
                n++;
            }
            return n;
        }

        private boolean containsAll(Combined context) {
            Combined cur = context;
            for (;;) {
                if (!cur.element.equals(get(cur.element.getKey()))) {
                    return false;
                }
                CoroutineContext next = cur.left;
                if (next instanceof Combined) {
                    cur = (Combined) next;
                } else {
                    Element last = (Element) next;
                    return last.equals(get(last.getKey()));
                }
            }
        }

        @Override
        public int hashCode() {
            return left.hashCode() + element.hashCode();
        }

        @Override
        public String toString() {
            return "[" + fold("", new BinaryFunction<String, Element, String>() {
                @Override
                public String invoke(String acc, Element element) {
                    return acc.isEmpty() ? element.toString() : acc + ", " + element;
                }
            }) + "]";
        }
    }
}
