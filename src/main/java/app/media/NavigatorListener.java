/*
 * Navigator item callbacks that receive the index and item count; enter and leave also report a
 * fraction and a direction.
 */
package app.media;

public interface NavigatorListener {
    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onSelected(int index, int totalCount);
}
