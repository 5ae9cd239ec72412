/*
 * Unwraps results for UserApi.requestTimestamp. On success only the S member of the response
 * object reaches the wrapped XListener, or null if S is absent. Failures pass straight through.
 */
package user;

import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

final class TimestampCallback extends XListener {

    private final XListener listener;

    TimestampCallback(XListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JsonElement response){
        listener.onSuccess(response.getAsJsonObject().get("S"));
    }

    @Override
    public void onFailure(int code, String msg) {
        listener.onFailure(code, msg);
    }
}
