package app.media;

/**
 * What AbstractViewIntentAction stands for: an action run on request.
 */
public interface ActionHandler {
}
