/*
 * Abstract AbstractViewIntentAction subtype whose subclasses must supply onStart and onStop.
 */
package app.media;

public abstract class AbstractSessionHandler extends AbstractViewIntentAction {

    public abstract void onStart();

    public abstract void onStop();

}
