package app.media;

public final class WildcardPattern extends ClientHandshakeData {
	/**
	 * Public and mutable; getPattern returns whatever is stored now, "*" until reassigned.
	 */
	public String pattern = "*";

    @Override
    public final String getPattern() {
        return pattern;
    }
}
