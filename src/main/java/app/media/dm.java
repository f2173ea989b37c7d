package app.media;

public class dm {
}
