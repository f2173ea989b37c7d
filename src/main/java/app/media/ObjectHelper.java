/*
 * Null-safe equality plus a small builder that formats objects as ClassName{name=value, ...}. The
 * class name comes from the runtime class; fields are kept in a linked list and appended in the
 * order they were added.
 */
package app.media;

import java.util.Objects;

public final class ObjectHelper {

    public static boolean equal(Object a, Object b) {
        // Two nulls are equal; a null and a non-null never are, and no equals call is made when a
        // is null.
        return a == b || (a != null && a.equals(b));
    }

    public static ToStringBuilder toStringHelper(Object self) {
        // Uses the text after the last '$', or else after the last '.'. For example,
        // "a.b.Outer$Inner" yields "Inner", and "a.b.Plain" yields "Plain".
        String className = self.getClass().getName().replaceAll("\\$[0-9]+", "\\$");
        int lastDot = className.lastIndexOf('$');
        if (lastDot == -1) {
            lastDot = className.lastIndexOf('.');
        }
        lastDot++;
        return new ToStringBuilder(className.substring(lastDot));
    }


    public static final class ToStringBuilder {

        public final String className;

        /**
         * Empty sentinel node; real entries start at head.next, and tail points at the last one so
         * appends take constant time.
         */
        public final ValueNode head;

        public ValueNode tail;


        public ToStringBuilder(String className) {
            this.head = new ValueNode();
            this.tail = this.head;
            Objects.requireNonNull(className);
            this.className = className;
        }

        public final void addValue(String name, boolean value) {
            // Takes name first, while addHolder takes the value first.
            this.addHolder(String.valueOf(value), name);
        }

        public final void addHolder(Object value, String name) {
            ValueNode newTail = new ValueNode();
            this.tail.next = newTail;
            this.tail = newTail;
            newTail.value = value;
            newTail.name = name;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(32);
            builder.append(this.className);
            builder.append('{');
            String separator = "";
            // For className "Point" with holders (3,"x") and (4,null), this gives "Point{x=3, 4}";
            // entries with a null name are written without "name=".
            for (ValueNode node = this.head.next; node != null; node = node.next) {
                builder.append(separator);
                String name = node.name;
                if (name != null) {
                    builder.append(name);
                    builder.append('=');
                }
                builder.append(node.value);
                separator = ", ";
            }
            builder.append('}');
            return builder.toString();
        }

        public static final class ValueNode {
            public String name;
            public ValueNode next;
            public Object value;

        }

    }

}
