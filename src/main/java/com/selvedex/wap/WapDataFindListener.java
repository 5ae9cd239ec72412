/*
 * Merges a Bmob query result for WapData into the ReadDataHandler. Each record becomes a
 * WapDataBean whose icon is read from SD storage or queued on the icon loader when absent. The
 * bean then replaces its listed entry through updateRecord and updateBean, or is added through
 * addRecord and addBean. Its title goes into mNewIdBuf before clearOld runs at the end. A query
 * error goes to the handler's listener as a load failure.
 */
package com.selvedex.wap;

import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class WapDataFindListener extends FindListener<WapData> {

	final ReadDataHandler handler;
	
	WapDataFindListener(ReadDataHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onError(int code, String msg) {
		handler.mListener.onLoadFailed();
	}

	@Override
	public final void onSuccess(List<WapData> list) {
		// A missing context or an empty or null list returns early, so mNewIdBuf and clearOld are
		// not touched for this result.
		if(handler.mContext==null||list==null||list.size()<=0)return;
		handler.mNewIdBuf.clear();
		for (WapData wapData : list) {
			WapDataBean bean = new WapDataBean();
			bean.title = wapData.title;
			handler.mNewIdBuf.add(bean.title);
			bean.indicator = wapData.indicator;
			bean.index = wapData.index.intValue();
			bean.url = wapData.url;
			bean.objectId = wapData.getObjectId();
			if(wapData.icon!=null){
				// Rechecked because getFileUrl needs a context; returning here leaves the
				// remaining records and clearOld unprocessed.
				if(handler.mContext==null)return;
				bean.iconUri = wapData.icon.getFileUrl(handler.mContext);
				bean.iconName = wapData.icon.getFilename();
				bean.icon = handler.getIconFromSD(bean.iconName);
				if(bean.icon==null){
					handler.mIconLoader.loadIcon(bean.iconUri);
				}
			}
			if(handler.isInList(bean)){
				handler.updateRecord(bean);
				handler.updateBean(bean);
			}else{
				handler.addRecord(bean);
				handler.addBean(bean);
			}
		}
		handler.clearOld();
	}

}
