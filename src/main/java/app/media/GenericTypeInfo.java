package app.media;

public class GenericTypeInfo {
}
