package app.media;

public final class WildcardPattern extends IdProviderClient implements StringResolver, PatternHolder {
	/**
	 * Public and mutable; asString returns whatever is stored now, "*" until reassigned.
	 */
	public String pattern = "*";
    public final String asString() {
        return pattern;
    }
	public WildcardPattern() {
		super(6);
	}
}
