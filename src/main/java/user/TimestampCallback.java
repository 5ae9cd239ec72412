package user;

import a.x;

import cn.bmob.v3.listener.XListener;

final class TimestampCallback extends XListener {

    private final XListener listener;

    TimestampCallback(XListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(x response){
        listener.onSuccess(response.l().b("S"));
    }

    @Override
    public void onFailure(int code, String msg) {
        listener.onFailure(code, msg);
    }
}
