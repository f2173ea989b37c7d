package app.media;

/**
 * 标记接口
 */
public interface Marker10
{
}
