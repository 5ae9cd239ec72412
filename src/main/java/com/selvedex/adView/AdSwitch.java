/*
 * Plain holder for one server row: a switch id and its state string.
 */
package com.selvedex.adView;

public class AdSwitch {
	
	String id;
	String state;
	
	public AdSwitch() {
		
	}
}
