/*
 * Request whose method name is just the text given at construction.
 */
package app.media;

public final class TextValue extends ExpectingRequest {

    public final String text;

    public TextValue(String text) {
        this.text = text;
    }

    @Override
    public final String getMethodName() {
        return text;
    }
}
