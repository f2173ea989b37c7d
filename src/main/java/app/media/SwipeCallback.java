package app.media;

/**
 * A swipe list's adapter (as AndroidSwipeLayout's SwipeAdapterInterface); the app inlines its one member, the swipe
 * layout's id (R.id.swipe).
 */
public interface SwipeCallback {
}
