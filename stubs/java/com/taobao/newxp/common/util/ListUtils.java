// Stand-in for the missing part of the bundled ad SDK: list helpers.
package com.taobao.newxp.common.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

	/** The items of incoming that current does not hold yet, in order. */
	public static <T> List<T> itemsToAdd(List<T> current, List<T> incoming) {
		List<T> result = new ArrayList<T>();
		for (T item : incoming) {
			if (!current.contains(item) && !result.contains(item)) {
				result.add(item);
			}
		}
		return result;
	}
}
