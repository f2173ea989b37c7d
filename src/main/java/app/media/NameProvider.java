/*
 * Deprecated interface that exposes a set of names through getNames.
 */
package app.media;

import java.util.Set;

@Deprecated
public interface NameProvider {

    Set<String> getNames();

}
