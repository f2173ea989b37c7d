/*
 * Builds ColorStateLists for checkable and pressable controls from one base color. Each method
 * pairs six state specs with six colors in the same order. ColorStateList uses the first spec that
 * matches, so the more specific checked-and-disabled and pressed specs must come before the plain
 * disabled, checked and unchecked ones. Adding to or subtracting from the int color wraps around
 * on overflow, as Java int arithmetic does.
 */
package app.media;

import android.content.res.ColorStateList;

/**
 * 此工具类用于创建可选中/可按下控件在各状态(禁用/按下/选中/未选中)下的颜色
 * 
 */
public final class ColorStates {
	private static final int[] CHECKABLE_PRESSED_STATE = new int[] { -android.R.attr.state_checked, android.R.attr.state_pressed };
	private static final int[] CHECKABLE_CHECKED_PRESSED_STATE = new int[] { android.R.attr.state_checked, android.R.attr.state_pressed };
	private static final int[] CHECKABLE_DISABLED_STATE = new int[] { -android.R.attr.state_enabled };
	private static final int[] CHECKABLE_CHECKED_STATE = new int[] { android.R.attr.state_checked };
	private static final int[] CHECKABLE_UNCHECKED_STATE = new int[] { -android.R.attr.state_checked };
	private static final int[] CHECKABLE_CHECKED_DISABLED_STATE = new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked };

	/**
	 * The color array lines up by index with states: entries 0, 2 and 4 come from the base color,
	 * and entries 1, 3 and 5 are fixed values.
	 */
	public static ColorStateList createCheckableColors(int color) {
		int[][] states = new int[][] {
			CHECKABLE_CHECKED_DISABLED_STATE, // 选中且禁用
			CHECKABLE_DISABLED_STATE,         // 禁用
			CHECKABLE_CHECKED_PRESSED_STATE,  // 选中且按下
			CHECKABLE_PRESSED_STATE,          // 未选中且按下
			CHECKABLE_CHECKED_STATE,          // 已选择
			CHECKABLE_UNCHECKED_STATE         // 未选中
		};
		return new ColorStateList(states, new int[]{
			color - -520093696, 268435456,
			color - -805306368, 536870912,
			color - -805306368, 536870912
		});
	}

	/**
	 * In this version the pressed specs come before the checked and unchecked specs. Only the last
	 * entry is a fixed value for the unchecked state, and the base color's top byte is forced on
	 * through the OR.
	 */
	public static ColorStateList createPressableColors(int color) {
		int[][] states = new int[][] {
			CHECKABLE_CHECKED_DISABLED_STATE,     // 选中且禁用
			CHECKABLE_DISABLED_STATE,             // 禁用
			new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked},
			new int[]{android.R.attr.state_pressed, android.R.attr.state_checked},
			new int[]{android.R.attr.state_checked},
			new int[]{-android.R.attr.state_checked}
		};
		return new ColorStateList(states, new int[]{
			color - -1442840576, -4539718,
			color - -1728053248, color - -1728053248,
			color | -16777216, -1118482
		});
	}
}
