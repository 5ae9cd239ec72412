/*
 * Stand-in for the cloud SDK's query callback (see cn.bmob.v3.Bmob); its type argument names
 * the table.
 */
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {

	public abstract void onSuccess(List<T> rows);

	public abstract void onError(int code, String message);
}
