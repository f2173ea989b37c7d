package app.media;

/**
 * The hand poses the gesture detector tells apart from the hand landmarks (NONE when none fits);
 * FIST_TWO is a fist held by both hands.
 */
public enum HandGesture {
    HandGesture_NONE, HandGesture_ONE, HandGesture_TWO, HandGesture_TREE, HandGesture_FOUR, HandGesture_FIVE,
    HandGesture_YEAH, HandGesture_ROCK, HandGesture_SPIDERMAN, HandGesture_FIST, HandGesture_OK, HandGesture_FIST_TWO
}
