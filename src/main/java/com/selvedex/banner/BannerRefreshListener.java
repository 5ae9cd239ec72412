package com.selvedex.banner;

/**
 * Told when a banner or its icon arrives.
 */
public interface BannerRefreshListener {
	/**
	 * May be called many times: once per banner and again per icon.
	 */
	void refresh();
}
