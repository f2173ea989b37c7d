package app.media;

/**
 * Has no members; it serves only as a type tag.
 */
public interface Tag2 { // 标记类型
}
