/*
 * Collects small static helpers for string building, integer arithmetic and a retrying
 * compare-and-swap, and implements two callbacks. accept shows one of two failure toasts chosen by
 * classId. apply converts a MediaBean into a video item through MediaUtils.
 */
package app.media;

import android.widget.TextView;


import com.aldetro.activity.StoryPreviewActivity;
import com.aldetro.svplayer.common.entity.MediaBean;

import sun.misc.Unsafe;

public final class ConfigurableHelper implements Callback3, Transformer2 {
    public final int classId;

    public ConfigurableHelper(int classId) {
        this.classId = classId;
    }

    public static String concat(String str, String str2, String str3, String str4, String str5) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2).append(str3).append(str4).append(str5);
        return sb.toString();
    }

    /**
     * Computes (a - b) * c + d. For example, (5, 2, 3, 1) gives 3 * 3 + 1 = 10.
     */
    public static int scaleOffset(int a, int b, int c, int d) {
        return (a - b) * c + d;
    }

    /**
     * Stores value into target first; the returned sum of a and b does not depend on that write.
     */
    public static int setAndSum(int value, ObservableValue target, int a, int b) {
        target.set(value);
        return a + b;
    }

    /**
     * end characters are cut from the front and start characters from the back. For example, (1,
     * 2, "abcdef") gives substring(2, 5) = "cde". It throws if the two together exceed the length.
     */
    public static String trimEnds(int start, int end, String str) {
        return str.substring(end, str.length() - start);
    }

    /**
     * Appends in the order s, a, b, c. For example, ("v", 1, ".", 2) gives "v1.2".
     */
    public static String joinWithNumbers(int a, String s, String b, int c) {
        StringBuilder sb = new StringBuilder(s);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String joinNumber(int num, String s, String s2) {
        StringBuilder sb = new StringBuilder(s);
        sb.append(num);
        sb.append(s2);
        return sb.toString();
    }

    /**
     * Appends in the order s, num, s2, num2, s3. For example, ("(", ",", ")", 1, 2) gives "(1,2)".
     */
    public static String joinMixed(String s, String s2, String s3, int num, int num2) {
        StringBuilder sb = new StringBuilder(s);
        sb.append(num);
        sb.append(s2);
        sb.append(num2);
        sb.append(s3);
        return sb.toString();
    }

    public static String concatFour(String str, String s, String s2, String s3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(s);
        sb.append(s2);
        sb.append(s3);
        return sb.toString();
    }

    /**
     * Mutates the caller's builder and shows its whole contents, not just s.
     */
    public static void appendAndShow(StringBuilder sb, String s, TextView view) {
        sb.append(s);
        view.setText(sb.toString());
    }

    public static String appendPair(StringBuilder sb, Object obj, String s) {
        sb.append(obj);
        sb.append(s);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a String, so callers can keep appending.
     */
    public static StringBuilder newBuilderPair(String str, String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(s);
        return sb;
    }

    public static StringBuilder concatThree(String str, String s, String s2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(s).append(s2);
        return sb;
    }

    /**
     * Retries only while the field still holds expected. Returns false as soon as another thread
     * has stored something else.
     */
    public static boolean compareAndSwapRetry(Unsafe unsafe, Object target, long offset, Object expected, Object update) {
        do {
            if (unsafe.compareAndSwapObject(target, offset, expected, update)) {
                return true;
            }
        } while (unsafe.getObject(target, offset) == expected);
        return false;
    }

    /**
     * Computes (a * b + c) * d. For example, (2, 3, 1, 4) gives 7 * 4 = 28.
     */
    public static int affineScale(int a, int b, int c, int d) {
        return (a * b + c) * d;
    }

    @Override
    public final void accept(Object obj) {
        // obj is ignored. classId 16 selects one toast message, and every other id selects the
        // other.
        switch (this.classId) {
            case 16:
                ToastUtil.showToast("获取贴纸资源失败");
                return;
            default:
                ToastUtil.showToast("获取字体资源失败");
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Throws ClassCastException if the input is not a MediaBean.
        MediaBean mediaBean = (MediaBean) obj;
        int state = StoryPreviewActivity.defaultResult;
        return MediaUtils.mediaBeanToVideoItem(mediaBean);
    }
}
