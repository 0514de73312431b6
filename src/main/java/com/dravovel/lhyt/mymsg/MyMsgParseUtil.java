/*
 * Provides a static method that takes a string and returns without doing anything.
 */
package com.dravovel.lhyt.mymsg;

/**
 * 个人信息工具类
 * 
 *
 */
public class MyMsgParseUtil {

	public static void parseMyMsgInfo(String info){
		
	}
}
