package app.media;

/**
 * Declares no members, so it serves only as a type tag.
 */
public interface MarkerInterface {

}
