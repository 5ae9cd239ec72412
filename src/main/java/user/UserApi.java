/*
 * Static entry points for user and push calls, each following the same path. It builds a params
 * JSONObject and wraps it under the params key of a map. It then constructs a BmobRequest with
 * method 1, target api and a relative path, and hands the request and a callback adapter to V on
 * the object from thing.Z(context). The three static fields are reassigned on every call and hold
 * only the latest request. Results come back only through the listener, by way of the adapter.
 */
package user;

import android.content.Context;

import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.OtherLoginListener;
import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.ResetPasswordListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.thing;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.DebugLog;
import request.BmobRequest;

public final class UserApi {
    private static BmobRequest request;
    private static JSONObject params;
    private static thing requestManager;

    /**
     * Sends {data:{authData:authData}, c:_User}. On success OtherLoginCallback saves the user JSON
     * and session token before it notifies listener.
     */
    public static void loginWithOther(Context context, final JSONObject authData, final OtherLoginListener listener) {
        DebugLog.log();
        try {
            params = new JSONObject().put("data", new JSONObject().put("authData", authData));
            params.put("c", "_User");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("params", params);
        // The relative path lets BmobRequest put the stored base URL in front of it.
        request = new BmobRequest(context, 1, "api", "/8/login_or_signup", map);
        requestManager = thing.Z(context);
        requestManager.V(request, new OtherLoginCallback(context, listener, authData));
    }

    /**
     * Sends {data:{email:email}, c:_User}.
     */
    public static void requestEmailVerify(Context context, String email, EmailVerifyListener listener) {

        try {
            params = new JSONObject().put("data", new JSONObject().put("email", email));
            params.put("c","_User");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("params", params);
        request = new BmobRequest(context, 1, "api", "/8/email_verify", map);
        requestManager = thing.Z(context);
        requestManager.V(request, new EmailVerifyCallback(listener));
    }

    /**
     * Unlike requestEmailVerify, no c key is added, so the body is just {data:{email:email}}.
     */
    public static void resetPassword(Context context, String email, ResetPasswordListener listener) {
        try {
            params = new JSONObject().put("data", new JSONObject().put("email", email));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("params", params);
        request = new BmobRequest(context, 1, "api", "/8/reset", map);
        requestManager = thing.Z(context);
        requestManager.V(request, new ResetPasswordCallback(listener));
    }

    public static void requestTimestamp(Context context, XListener listener) {
        // An empty params object still gains appSign, client, v and timestamp inside BmobRequest.
        // TimestampCallback hands the listener only the S member.
        params = new JSONObject();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("params", params);
        request = new BmobRequest(context, 1, "api", "/8/timestamp", map);
        requestManager = thing.Z(context);
        requestManager.V(request, new TimestampCallback(listener));
    }

    /**Push推送文本消息
     * @param content 要推送的内容
     * @param where 推送条件，为 null 时不添加
     */
    public static void pushMessage(Context context, String content, JSONObject where, PushListener listener){
        // The body is {data:{data:{alert:content}, where:where}}, and where is left out when null.
        // The /8/push path also makes BmobRequest add the session token. listener may be null, in
        // which case failures go to the log.
        try {
            params = new JSONObject();
            JSONObject js = new JSONObject();
            js.put("alert", content);
            JSONObject js2 = new JSONObject();
            js2.put("data", js);
            if(where!=null){
                js2.put("where", where);
            }
            params.put("data", js2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("params", params);
        request = new BmobRequest(context, 1, "api", "/8/push", map);
        requestManager = thing.Z(context);
        requestManager.V(request, new PushCallback(listener));
    }

    /**Push推送自定义数据
     * @param data 消息内容
     * @param where 推送条件，为 null 时不添加
     */
    public static void pushMessageWithData(Context context, JSONObject data, JSONObject where, PushListener listener){
        // Same layout as pushMessage, but data is put as given instead of being wrapped in alert:
        // {data:{data:data, where:where}}.
        try {
            params = new JSONObject();
            JSONObject js2 = new JSONObject();
            js2.put("data", data);
            if(where!=null){
                js2.put("where", where);
            }
            params.put("data", js2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("params", params);
        request = new BmobRequest(context, 1, "api", "/8/push", map);
        requestManager = thing.Z(context);
        requestManager.V(request, new PushDataCallback(listener));
    }
}
