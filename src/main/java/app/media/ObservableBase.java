/*
 * Empty abstract base class with no members, state or behaviour.
 */
package app.media;

public abstract class ObservableBase {

}
