/*
 * Debug logging helpers. Each print method writes one info-level line under its own tag, prefixed
 * with "---> ", and only while debug is true.
 */
package com.dravovel.lhyt.constant;

import android.util.Log;

public class TConstants {
	/**
	 * Private with no setter here, so it stays true and every print method logs.
	 */
	private static boolean debug = true;
	public static final String tag = "luohl";// 测试用(开发人员调试)
	public static final String tag1 = "luo111";// 测试用(测试人员调试)
	public static final String tagzh = "zhjh";// 测试用(测试人员调试)
	public static final String error = "error";// 错误
	public static final String device = "device";// 播发设备成功
	public static final String jmdns = "jmdns";
	// socket
	public static final String send = "send";// 发送消息
	public static final String receive = "receive";// 接收消息
	public static final String dev_send = "dev_send";// 设备端发送消息
	public static final String test = "test";// entry包的Test

	public static void printTag(String msg) {
		if (debug) {
			Log.i(tag, "---> " + msg);
		}
	}
	public static void printTag1(String msg) {
		if (debug) {
			Log.i(tag1, "---> " + msg);
		}
	}
	/**
	 * Logs at info level under the "error" tag, not at error level, so level filters treat it as
	 * an info line.
	 */
	public static void printError(String msg) {
		if (debug) {
			Log.i(error, "---> " + msg);
		}
	}

	public static void printDevice(String msg) {
		if (debug) {
			Log.i(device, "---> " + msg);
		}
	}

	public static void printJmdns(String msg) {
		if (debug) {
			Log.i(jmdns, "---> " + msg);
		}
	}

	public static void printSend(String msg) {
		if (debug) {
			Log.i(send, "---> " + msg);
		}
	}

	public static void printReceive(String msg) {
		if (debug) {
			Log.i(receive, "---> " + msg);
		}
	}
	/**
	 * Uses the dev_send tag, so device-side send logs can be filtered apart from the send tag.
	 */
	public static void printDev_send(String msg) {
		if (debug) {
			Log.i(dev_send, "---> " + msg);
		}
	}

}
