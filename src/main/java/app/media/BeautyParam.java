package app.media;

/**
 * The beauty kit's float parameters; BKRenderWrapper.setParameter passes the ordinal to the
 * native renderer.
 */
public enum BeautyParam {
}
