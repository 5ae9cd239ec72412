/*
 * Bmob update listener that holds a ReadDataHandler; its success and failure callbacks have empty
 * bodies.
 */
package com.selvedex.wap;

import cn.bmob.v3.listener.UpdateListener;

final class UpdateFinishListener extends  UpdateListener{

	final ReadDataHandler handler;
	
	UpdateFinishListener(ReadDataHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onFailure(int code, String msg) {
		
	}

	@Override
	public final void onSuccess() {
		
	}

}
