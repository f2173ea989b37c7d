/*
 * Orders strings by the integer before their first underscore, so 2_x sorts before 10_x; a missing
 * or non-numeric prefix throws NumberFormatException.
 */
package app.media;

import java.util.Comparator;

public final class PrefixNumberComparator implements Comparator {

	/**
	 * 按 "_" 前的数字前缀升序排序
	 */
	@Override
	public final int compare(Object o1, Object o2) {
		String file0 = (String) o1;
		String file1 = (String) o2;

		String[] splits0 = file0.split("_");
		String[] splits1 = file1.split("_");

		int i0 = Integer.parseInt(splits0[0]);
		int i1 = Integer.parseInt(splits1[0]);
		if (i0 > i1) {
			return 1;
		} else if (i0 < i1) {
			return -1;
		}
		return 0;
	}

}
