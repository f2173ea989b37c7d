/*
 * Gives BaseContainer a second, concrete name and adds no members.
 */
package app.media;

public class ContainerBase extends BaseContainer {
}
