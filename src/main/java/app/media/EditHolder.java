/*
 * Mutable holder that keeps a name, a Context and an AudioRecorder filter together.
 */
package app.media;

import android.content.Context;

public final class EditHolder {
	public String name;
	public Context context;
	public AudioRecorder filter;
}
