package app.media;

/**
 * The renderer an effect player draws with (IEffectPlayer.getRenderer, no longer used).
 */
public enum RendererType {
}
