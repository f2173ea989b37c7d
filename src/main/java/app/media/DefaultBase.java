/*
 * A concrete subclass that adds nothing to its base class.
 */
package app.media;

import app.media.dm;

public class DefaultBase extends dm {}
