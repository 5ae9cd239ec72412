/*
 * Orders AppInfo ascending by indexS with explicit comparisons, e.g. indexS 3 sorts before 7, and
 * equal values return 0.
 */
package com.selvedex.wifishare.date;

import java.util.Comparator;

public final class AppSortComparator implements Comparator<AppInfo> {

	final AppDataManager owner;
	
	public AppSortComparator(AppDataManager owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(AppInfo left, AppInfo right) {
		return left.indexS > right.indexS ? 1 : left.indexS < right.indexS ? -1 : 0;
	}
}
