/*
 * Subclass of DefaultFilter that adds nothing, so it behaves exactly as its parent.
 */
package app.media;

public class DefaultFilter2 extends DefaultFilter {

}
