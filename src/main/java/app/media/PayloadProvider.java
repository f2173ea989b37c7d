package app.media;

public interface PayloadProvider {
    boolean isReady();

    Syntax getOptions();

    com.google.protobuf.o000O0o getSchema();

}
