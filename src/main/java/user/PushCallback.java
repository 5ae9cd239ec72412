/*
 * Relays the outcome of UserApi.pushMessage to a PushListener that may be null. With no listener,
 * success is silent and failure is logged under the BmobPush tag.
 */
package user;

import android.util.Log;

import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

final class PushCallback extends XListener {

    private final PushListener listener;

    PushCallback(PushListener listener){
        this.listener = listener;
    }

    @Override
    public void onSuccess(JsonElement response){
        if(listener!=null)
            listener.onSuccess();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (listener != null) {
            listener.onFailure(code, msg);
        } else {
            Log.e("BmobPush", "Push Message Error: " + msg);
        }
    }

}
