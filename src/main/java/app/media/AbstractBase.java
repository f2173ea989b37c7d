package app.media;

/**
 * A presenter: holds the view it reports to.
 */
public abstract class AbstractBase {
    public Parameterized view;

    public AbstractBase(Parameterized view) {
        this.view = view;
    }
}
