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
		// Never returns 0, even for equal values, so the ordering of ties is not consistent.
		return left.indexS > right.indexS ? 1 : -1;
	}
}
