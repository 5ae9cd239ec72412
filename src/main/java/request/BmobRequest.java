/*
 * Builds one signed API request. The constructor resolves the URL, fetches headers, adds signing
 * and client fields to the caller's params JSON, and then computes signature from the finished
 * JSON text. The public fields carry the result to whatever sends the request. The steps must keep
 * this order, because the signature covers every field added before it. toBytes is a separate
 * charset helper used by AesCipher.md5.
 */
package request;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.BmobUtils;
import util.Prefs;

public final class BmobRequest {
    // request method
    public int type;
    public String url;
    public Map<String, Object> requestParams;
    public Map<String, String> headers;
    public String target;
    public JSONObject jsonParams;
    public String signature;

    public BmobRequest() {
    }

    /**
     * Returns null for a null string. An unknown charset becomes an unchecked
     * IllegalStateException.
     */
    public static byte[] toBytes(String s, String charset) {
        try {
            return (s == null) ? null : s.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(charset + ": " + e);
        }
    }

    /**
     * @param method   请求方式
     * @param target   请求参数： api 或 file
     * @param url      地址
     */
    public BmobRequest(Context context, int method, String target, String url, Map<String, Object> map) {
        type = method;
        this.target = target;
        this.requestParams = map;

        final Prefs prefs = new Prefs(context);
        // Only the api and file targets are resolved against the stored base. target must not be
        // null.
        if(target.equals("api")||target.equals("file")){
            String apiUrl = prefs.getString("api", "https://open.bmob.cn");
            if(!url.contains("http://")){
                this.url = apiUrl + url;
            }else{
                this.url = url;
            }
        }else{
            this.url = url;
        }

        // Headers are built from the url argument, not from the resolved this.url.
        this.headers = BmobUtils.getHeaders(context,url);

        // The params entry must be a JSONObject. Every put below changes the caller's object in
        // place.
        jsonParams = (JSONObject) map.get("params");

        try {
            // These checks compare the url argument for exact equality, so a relative path never
            // matches the full secret address.
            if (url.equals("http://open.bmob.cn/8/secret")) {
                jsonParams.put("appKey", BmobUtils.getAppKey(context));
            }

            // Push and data-changing paths carry the stored session token, or an empty string when
            // none is saved. OtherLoginCallback writes that key.
            if (url.equals("/8/update") || url.equals("/8/delete") || url.equals("/8/find")|| url.equals("/8/push")) {
                jsonParams.put("sessionToken", new Prefs(context).getString("sessionToken", ""));
            }
            jsonParams.put("appSign", BmobUtils.getAppSign(context));

            // Client info holds caller and, under ex, the OS release, the app package and a device
            // uuid.
            JSONObject client = new JSONObject();
            client.put("caller", "Android");
            JSONObject ex = new JSONObject();
            ex.put("version", Build.VERSION.RELEASE);
            ex.put("package", context.getPackageName());
            ex.put("uuid", BmobUtils.getUuid(context));
            client.put("ex", ex);
            jsonParams.put("client",client);
            jsonParams.put("v", "v3.3.4");

            // Secret and init requests are sent without a timestamp.
            if (!url.equals("http://open.bmob.cn/8/secret") && !url.equals("http://open.bmob.cn/8/init")) {
                jsonParams.put("timestamp", BmobUtils.getTimestamp());
            }

        } catch (JSONException e) {
            // A JSON failure is only printed, so signing still runs over whatever fields were
            // added.
            e.printStackTrace();
        }

        // Uses contains, unlike the equality checks above. The secret request is encrypted with
        // the User-Agent header value instead of being signed.
        if(url.contains("http://open.bmob.cn/8/secret")){
            signature = BmobUtils.encrypt(headers.get("User-Agent"), jsonParams.toString());
        }else if(url.contains("/8/files") || url.contains("/8/bput") || url.contains("/8/mkfile")){// 文件请求在签名后附加文件路径
            String filePath = (String) map.get("file");
            // For example, signature S and file /a.jpg give S&&/a.jpg. A missing file entry
            // appends the text null.
            signature = signParams()+"&&"+filePath;
        }else{
            signature = signParams();
        }
    }


    /**
     * Signs the JSON text as it stands at the moment of the call, so it must run after all fields
     * are put.
     */
    private String signParams(){
        return BmobUtils.sign(jsonParams.toString());
    }
}
