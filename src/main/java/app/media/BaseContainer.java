package app.media;

public class BaseContainer {
}
