/*
 * Forwards the result of UserApi.resetPassword to ResetPasswordListener and drops the response
 * body on success. The listener is called without a null check, so it must be set.
 */
package user;

import cn.bmob.v3.listener.ResetPasswordListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

final class ResetPasswordCallback extends XListener {

    private final ResetPasswordListener listener;

    ResetPasswordCallback(ResetPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JsonElement response){
        listener.onSuccess();
    }

    @Override
    public void onFailure(int code, String msg) {
        listener.onFailure(code, msg);
    }
}
