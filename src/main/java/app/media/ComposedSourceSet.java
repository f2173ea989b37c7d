/*
 * Holds a non-empty array of EncodedImage streams and, as a result callback, reports success for
 * each item it is given. The constructor rejects an empty array with an IndexOutOfBoundsException
 * whose message it builds by filling %s placeholders. onResult does not read the stored sources.
 */
package app.media;

public final class ComposedSourceSet implements ResultCallback5<EncodedImage> {
    public final TypedStream<EncodedImage>[] sources;

    public ComposedSourceSet(TypedStream<EncodedImage>... sources) {
        this.sources = sources;
        int length = this.sources.length;
        if (length <= 0) {
            if (length < 0) {
                String message = StringHelper.concat(length, "negative size: ");
                throw new IllegalArgumentException(message);
            }
            // Index 0 must be below the size, so an empty array is rejected
            Object[] args = {"index", 0, length};
            // Each %s takes the next argument in order, so this gives "index (0) must be less than
            // size (0)" for an empty array.
            String template = "%s (%s) must be less than size (%s)";
            // The capacity guess allows about 16 characters for each argument plus the template
            // itself.
            StringBuilder builder = new StringBuilder(args.length * 16 + template.length());
            int argIndex = 0;
            int start = 0;
            for (; argIndex < args.length; argIndex++) {
                int placeholder = template.indexOf("%s", start);
                if (placeholder == -1) {
                    break;
                }
                builder.append(template.substring(start, placeholder));
                builder.append(args[argIndex]);
                // The search resumes after the two-character placeholder so the same %s is not
                // found again.
                start = placeholder + 2;
            }
            builder.append(template.substring(start));
            // Arguments left over when the template runs out of placeholders are appended in
            // square brackets, separated by commas.
            if (argIndex < args.length) {
                builder.append(" [");
                builder.append(args[argIndex]);
                for (int i = argIndex + 1; i < args.length; i++) {
                    builder.append(", ");
                    builder.append(args[i]);
                }
                builder.append(']');
            }
            throw new IndexOutOfBoundsException(builder.toString());
        }
    }

    @Override
    public final void onResult(TaskCallback<EncodedImage> callback,
                               MediaItem item) {
        item.getParent();
        // Success is reported with 1 and a null value whatever item was passed in.
        callback.onSuccess(1, null);
    }
}
