/*
 * ShaderFilter2 subclass with no members of its own, so it inherits all of its behaviour.
 */
package app.media;

public class DefaultFilter extends ShaderFilter2 {
}
