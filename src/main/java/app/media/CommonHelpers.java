/*
 * Static helpers for string building, small float and hash arithmetic, Android views and OpenCV
 * Mat conversion. It also has an ErrorListener that discards every error reported to it. None of
 * the helpers share state.
 */
package app.media;

import android.content.Context;
import android.widget.TextView;


import com.google.android.material.navigation.NavigationView;
import com.google.mediapipe.solutioncore.ErrorListener;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.utils.Converters;

public final class CommonHelpers implements ErrorListener {
    public static String appendAll(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /**
     * Solves p1·p2 + scale·x = offset for x. For example, p1=2, p2=3, offset=10, scale=2 gives
     * (10−6)/2 = 2. A scale of 0 gives an infinity or NaN instead of throwing.
     */
    public static float solveForX(float p1, float p2, float offset, float scale) {
        return (offset - p1 * p2) / scale;
    }

    /**
     * Int arithmetic wraps on overflow, so large results come out negative instead of failing.
     */
    public static int hashCombine(float val, int hash, int factor) {
        return (Float.hashCode(val) + hash) * factor;
    }

    /**
     * An offset of 1 gives the last element. An offset of 0 or larger than the size throws
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(ArrayList list, int offsetFromEnd) {
        return list.get(list.size() - offsetFromEnd);
    }

    public static String concat(String left, String right) {
        return new StringBuilder(left).append(right).toString();
    }

    public static String appendClassName(Class<?> clazz, StringBuilder builder, String suffix) {
        return builder.append(clazz.getName()).append(suffix).toString();
    }

    public static String concat3(String leftOperand, String rightOperand, String suffix) {
        return leftOperand + rightOperand + suffix;
    }

    public static String appendChar(StringBuilder sb, String str, char suffix) {
        return sb.append(str).append(suffix).toString();
    }

    public static StringBuilder newBuilder(String appendPart) {
        return new StringBuilder().append(appendPart);
    }

    public static StringBuilder concat5(String str1, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str1).append(str2).append(str3).append(str4).append(str5);
    }

    public static void setColorFromRes(Context context, int colorRes, TextView textView) {
        textView.setTextColor(context.getResources().getColor(colorRes));
    }

    /**
     * Each Mat is released right after it is converted, so callers must not use mat or mat2
     * afterwards.
     */
    public static void matToVectors(Mat mat, List list, Mat mat2, List list2) {
        Converters.Mat_to_vector_Mat(mat, list);
        mat.release();
        Converters.Mat_to_vector_Mat(mat2, list2);
        mat2.release();
    }

    public static void setMenuItemVisible(NavigationView navigationView, int menuItemId, boolean isVisible) {
        // findItem returns null for an id not in the menu, so an unknown id throws
        // NullPointerException.
        navigationView.getMenu().findItem(menuItemId).setVisible(isVisible);
    }

    @Override
    public void onError(String str, RuntimeException runtimeException) {
    }
}
