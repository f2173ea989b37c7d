package app.media;

/**
 * What a signature is to the code that names it: a marker its label cache implements.
 */
public interface LabelSource {
}
