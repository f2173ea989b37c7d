package app.media;

import com.google.gson.Gson;

public final class SharedInstances {
	/**
	 * A single Gson is shared by all callers and created when this class is first loaded.
	 */
	public final static Gson sharedInstance = new Gson();
}
