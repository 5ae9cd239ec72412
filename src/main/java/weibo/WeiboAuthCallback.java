/*
 * Implements WeiboAuthListener around the WeiboLogin that created it. WeiboLogin.authorize passes
 * it to WeiboAuth.anthorize.
 */
package weibo;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

final class WeiboAuthCallback implements WeiboAuthListener {
	
	private WeiboLogin owner;

	WeiboAuthCallback(WeiboLogin owner) {
		this.owner = owner;
	}

}
