/*
 * Interface with no members, so implementing it adds no behavior.
 */
package app.media;

public interface Marker22 {

}
