/*
 * Wraps one value, which may be an ordinary result or a Failed or Closed marker. Equality and
 * hashing are delegated to that value, so two wrappers of equal values compare equal. Closed
 * carries a Throwable cause, and failed is one shared Failed instance.
 */
package app.media;

public final class Result<T> {
    public static final Failed failed = new Failed();
    public final Object value;

    public Result(Object obj) {
        this.value = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Result) && Intrinsics.areEqual(this.value, ((Result) obj).value);
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        // A null value hashes to 0.
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    @Override
    public final String toString() {
        Object obj = this.value;
        // Only a Closed value prints itself bare; a plain Failed, including the shared failed,
        // prints as "Value(Failed)".
        if (obj instanceof Closed) {
            return obj.toString();
        }
        StringBuilder sb = new StringBuilder("Value(");
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }

    public static class Failed {
        @Override
        public String toString() {
            return "Failed";
        }
    }

    public static final class Closed extends Failed {
        public final Throwable cause;

        public Closed(Throwable th) {
            this.cause = th;
        }

        @Override
        public final boolean equals(Object obj) {
            // Two Closed markers are equal when their causes compare equal through
            // Intrinsics.areEqual. Failed does not override equals, so it keeps identity equality.
            return (obj instanceof Closed) && Intrinsics.areEqual(this.cause, ((Closed) obj).cause);
        }

        @Override
        public final int hashCode() {
            Throwable th = this.cause;
            if (th != null) {
                return th.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("Closed(");
            sb.append(this.cause);
            sb.append(")");
            return sb.toString();
        }
    }
}
