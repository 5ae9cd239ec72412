/*
 * Stand-in for the cloud SDK's update callback (see cn.bmob.v3.Bmob).
 */
package cn.bmob.v3.listener;

public abstract class UpdateListener {

	public abstract void onSuccess();

	public abstract void onFailure(int code, String message);
}
