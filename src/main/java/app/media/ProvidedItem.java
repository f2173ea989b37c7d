package app.media;

public interface ProvidedItem {
}
