package app.media;

public abstract class AbstractOperator {
}
