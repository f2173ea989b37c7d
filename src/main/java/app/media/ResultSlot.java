package app.media;

public interface ResultSlot {
}
