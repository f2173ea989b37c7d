package app.media;

/**
 * A failed list load (kind tells the screen) is printed; the screen keeps its lists as they are.
 */
public final class ErrorConsumer implements Callback3<Throwable> {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
    }
}
