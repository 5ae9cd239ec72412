/*
 * Finishes a third-party login for UserApi.loginWithOther. On success it stores the whole response
 * JSON under user and its sessionToken under sessionToken in Prefs. It then passes the original
 * authData, not the response, to the listener.
 */
package user;

import android.content.Context;

import cn.bmob.v3.listener.OtherLoginListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

import org.json.JSONObject;

import util.DebugLog;
import util.Prefs;

final class OtherLoginCallback extends XListener {

    private final Context context;
    private final OtherLoginListener listener;
    private final JSONObject authData;

    OtherLoginCallback(Context context, OtherLoginListener listener, JSONObject authData) {
        this.context = context;
        this.listener = listener;
        this.authData = authData;
    }

    @Override
    public void onSuccess(JsonElement response){
        new Prefs(context).putString("user", response.toString());
        // The response must be a JSON object with a sessionToken string, otherwise this throws
        // before the listener is told. BmobRequest later reads this key for update, delete, find
        // and push.
        new Prefs(context).putString("sessionToken", response.getAsJsonObject().get("sessionToken").getAsString());
        listener.onSuccess(authData);
    }

    @Override
    public void onFailure(int code, String msg) {
        DebugLog.log();
        listener.onFailure(code, msg);
    }
}
