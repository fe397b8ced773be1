// Stand-in for the Umeng push SDK's message: only the custom text the app reads.
package com.umeng.message.entity;

public class UMessage {
	public String custom;

	public UMessage(String custom) {
		this.custom = custom;
	}
}
