/*
 * Declares a Mode marker type and a shared empty NONE instance.
 */
package app.media;

public interface Mode {
    Mode.NoneType NONE = new Mode.NoneType() { };

    /**
     * 空实现
     */
    public interface NoneType extends Mode {
    }
}
