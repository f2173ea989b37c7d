/*
 * ThreadLocal whose per-thread initial value is the result of the supplier's get on that thread's
 * first access.
 */
package app.media;

import java.util.function.Supplier;

public final class SupplierThreadLocal extends ThreadLocal {
    public final Supplier supplier;

    public SupplierThreadLocal(Utf8Supplier utf8Supplier) {
        this.supplier = utf8Supplier;
    }

    @Override
    public final Object initialValue() {
        return this.supplier.get();
    }
}
