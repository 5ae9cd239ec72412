/*
 * Logs a user in with Weibo credentials. login reuses cached AuthData from preferences when it
 * holds a weibo object and sends it through UserApi.loginWithOther. Otherwise it starts WeiboAuth
 * authorization with WeiboAuthCallback, provided the network is up. Only the four-argument
 * constructor sets the context, keys, listener and prefs that login needs. The static helpers turn
 * Volley response headers into a cache entry and a charset and touch no instance state.
 */
package weibo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.bmob.v3.listener.OtherLoginListener;

import com.sina.weibo.sdk.auth.WeiboAuth;

import java.util.Map;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkUtils;
import util.Prefs;

import user.UserApi;

public final class WeiboLogin {

	private OtherLoginListener listener; 
	private Context context;
	private String appKey;
	private String redirectUrl;
	private WeiboAuth weiboAuth;
	private Prefs prefs;

	public WeiboLogin() {
	}

	public WeiboLogin(Context context, String appKey, String redirectUrl, OtherLoginListener listener) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.listener = listener;
		prefs = new Prefs(this.context);
	}

	/**
	 * 从保存的认证缓存中读取用户认证信息,若AuthData为空或不含weibo则跳转授权,否则直接登陆
	 */
	public void login() {
		// A missing or empty AuthData entry goes straight to authorization.
		final String str = prefs.getString("AuthData", "");
		if (TextUtils.isEmpty(str)) {
			authorize();
			return;
		}
		try {
			final JSONObject json = new JSONObject(str);
			if (json.optJSONObject("weibo") != null) {
				final JSONObject authData = new JSONObject(str);
				// 自动登陆
				UserApi api = new UserApi();
				// Only the weibo member is forwarded, so a cached {weibo:W, other:X} is sent as
				// {weibo:W}.
				api.loginWithOther(context, new JSONObject().put("weibo", authData.optJSONObject("weibo")), listener);
			} else {
				authorize();
			}
		} catch (JSONException e1) {
			// Malformed cached JSON is only printed. Neither login nor authorization starts, and
			// listener is not called.
			e1.printStackTrace();
		}
	}

	/**
	 * 有网络时跳转新浪微博授权,否则提示无网络连接
	 */
	private void authorize() {
		// Each call creates a fresh WeiboAuth that asks for the email scope. Without a connection
		// only a toast is shown, and listener hears nothing.
		if (NetworkUtils.isConnected(context)) {
			weiboAuth = new WeiboAuth(context, appKey, redirectUrl, "email");
			weiboAuth.anthorize(new WeiboAuthCallback(this));
		} else {
			Toast.makeText(context, "无网络连接...", Toast.LENGTH_SHORT).show();
		}
	}

	public static Cache.Entry parseCacheEntry(NetworkResponse response) {
		// Expiry times are absolute device-clock milliseconds counted from now, not from the
		// server Date.
		long now = System.currentTimeMillis();

		Map<String, String> headers = response.headers;

		long serverDate = 0;
		long serverExpires = 0;
		long softExpire = 0;
		long finalExpire = 0;
		long maxAge = 0;
		boolean hasCacheControl = false;

		String serverEtag = null;
		String headerValue;

		headerValue = headers.get("Date");
		if (headerValue != null) {
			serverDate = parseHttpDate(headerValue);
		}

		headerValue = headers.get("Cache-Control");
		if (headerValue != null) {
			hasCacheControl = true;
			String[] tokens = headerValue.split(",");
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i].trim();
				// no-cache or no-store returns null, so the response is not cached at all.
				if (token.equals("no-cache") || token.equals("no-store")) {
					return null;
				} else if (token.startsWith("max-age=")) {
					try {
						// A max-age value that cannot be parsed is ignored, and the earlier maxAge
						// is kept.
						maxAge = Long.parseLong(token.substring(8));
					} catch (Exception e) {
					}
				} else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
					// Token order matters. max-age=60, must-revalidate ends at 0, but
					// must-revalidate, max-age=60 ends at 60.
					maxAge = 0;
				}
			}
		}

		headerValue = headers.get("Expires");
		if (headerValue != null) {
			serverExpires = parseHttpDate(headerValue);
		}

		serverEtag = headers.get("ETag");

		// Cache-Control wins over Expires even when it has no max-age, which gives a lifetime of
		// 0. With max-age=60 the entry lasts until now plus 60000 ms. Without Cache-Control, an
		// Expires 300 seconds after Date gives now plus 300000 ms. If neither case applies, both
		// values stay 0.
		if (hasCacheControl) {
			softExpire = now + maxAge * 1000;
			finalExpire = softExpire;
		} else if (serverDate > 0 && serverExpires >= serverDate) {
			softExpire = now + (serverExpires - serverDate);
			finalExpire = softExpire;
		}

		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = serverEtag;
		entry.softTtl = finalExpire;
		// Soft and hard TTL are set to the same instant.
		entry.ttl = entry.softTtl;
		entry.serverDate = serverDate;
		entry.responseHeaders = headers;

		return entry;
	}


	/**
	 * Returns 0 for a date that cannot be parsed. That also turns off the Expires branch, since
	 * serverDate must be positive and serverExpires must not be below it.
	 */
	private static long parseHttpDate(String dateStr) {
		try {
			return DateUtils.parseDate(dateStr).getTime();
		} catch (DateParseException e) {
			return 0;
		}
	}

	/**
	 * Reads the charset parameter of Content-Type and skips the media type before the first
	 * semicolon, so text/html; charset=UTF-8 gives UTF-8. The name match is case-sensitive and
	 * quotes are kept. ISO-8859-1 is returned when no parameter matches.
	 */
	public static String getCharset(Map<String, String> headers) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			String[] params = contentType.split(";");
			for (int i = 1; i < params.length; i++) {
				String[] pair = params[i].trim().split("=");
				if (pair.length == 2) {
					if (pair[0].equals("charset")) {
						return pair[1];
					}
				}
			}
		}
		return "ISO-8859-1";
	}
}
