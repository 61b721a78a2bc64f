/*
 * Callback contract that hands back a response string together with an int flag.
 */
package com.lanvifen.main;

public interface HttpResListenerAllData {

	public void doSuccess(String data, int flag);

}
