/*
 * Stand-in for the Sangfor SSL VPN SDK class com.sangfor.ssl.SangforAuth (not served by any registry).
 * A plain stand-in written from the app's calls, not the maker's code: the app only logs out of the
 * VPN before it exits, and here there is no VPN session.
 */
package com.sangfor.ssl;

public class SangforAuth {

	private static final SangforAuth INSTANCE = new SangforAuth();

	/** vpnLogout 被调用的次数 */
	private int logouts;

	private SangforAuth() {
	}

	public static SangforAuth getInstance() {
		return INSTANCE;
	}

	/** 没有 VPN 会话, 只记下这次调用; 返回 true 表示已登出 */
	public boolean vpnLogout() {
		logouts++;
		return true;
	}

	public int getLogouts() {
		return logouts;
	}
}
