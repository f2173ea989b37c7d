package app.media;

import java.util.Collection;

/**
 * Argument checks: each throws IllegalArgumentException naming the argument when the check fails.
 */
public final class Args {

    public static void check(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T check(T argument, String name) {
        return notNull(argument, name);
    }

    public static <T> T checkNotNull(T argument, String name) {
        return notNull(argument, name);
    }

    public static <T> T notNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }

    public static <T extends CharSequence> T notEmpty(T argument, String name) {
        notNull(argument, name);
        if (argument.length() == 0) {
            throw new IllegalArgumentException(name + " may not be empty");
        }
        return argument;
    }

    public static <T extends Collection<?>> T notEmpty(T argument, String name) {
        notNull(argument, name);
        if (argument.isEmpty()) {
            throw new IllegalArgumentException(name + " may not be empty");
        }
        return argument;
    }

    public static <T extends CharSequence> T notBlank(T argument, String name) {
        notNull(argument, name);
        if (argument.toString().trim().isEmpty()) {
            throw new IllegalArgumentException(name + " may not be blank");
        }
        return argument;
    }

    public static int positive(int n, String name) {
        if (n <= 0) {
            throw new IllegalArgumentException(name + " may not be negative or zero");
        }
        return n;
    }

    public static int notNegative(int n, String name) {
        if (n < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return n;
    }

    public static long notNegative(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("Value may not be negative");
        }
        return n;
    }
}
