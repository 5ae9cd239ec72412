package com.selvedex.wifishare.date;

import java.util.Comparator;

/**
 * Orders apps by indexS ascending.
 */
public final class AppSortComparator implements Comparator {

	final AppDataManager owner;
	
	public AppSortComparator(AppDataManager owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		AppInfo left = (AppInfo) lhs;
		AppInfo right = (AppInfo) rhs;
		return left.indexS > right.indexS ? 1 : left.indexS < right.indexS ? -1 : 0;
	}
}
