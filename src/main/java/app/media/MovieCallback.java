package app.media;

/**
 * What GeneratedImageMovie.create is handed to process the movie's images with (it calls nothing on it).
 */
public interface MovieCallback {
}
