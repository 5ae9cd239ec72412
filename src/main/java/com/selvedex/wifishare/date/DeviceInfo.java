package com.selvedex.wifishare.date;

/**
 * Holds one device's mac and factory strings and a remark, which starts null.
 */
public final class DeviceInfo {
	
	public String factory;
	
	public String mac;
	
	public String remark;
	
	public DeviceInfo(String mac, String factory) {
		this.factory = factory;
		this.mac = mac;
	}

}
