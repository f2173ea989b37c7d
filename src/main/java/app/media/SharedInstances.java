package app.media;

public final class SharedInstances {
	/**
	 * A single JsonParser is shared by all callers and created when this class is first loaded.
	 */
	public final static JsonParser sharedInstance = new JsonParser();
}
