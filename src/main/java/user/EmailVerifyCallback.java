/*
 * Adapts an XListener result to EmailVerifyListener for UserApi.requestEmailVerify. On success the
 * response body is ignored, and on failure the code and message pass through unchanged. listener
 * must not be null.
 */
package user;

import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

final class EmailVerifyCallback extends XListener {

    private final EmailVerifyListener listener;

    EmailVerifyCallback(EmailVerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JsonElement response){
        listener.onSuccess();
    }

    @Override
    public void onFailure(int code, String msg){
        listener.onFailure(code,msg);
    }
}
