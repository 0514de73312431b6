/*
 * Static helpers for the play page: UTF-8 URL decoding, and turning a progress pair into a whole
 * percentage.
 */
package com.dravovel.lhyt.playpage;

import com.dravovel.lhyt.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 一些公共的方法.
 *
 */
public class MPlayUtil {
	
	 /** 解码 */
	public static String urlDecode(String str)
	{
		 // Stays as the initial value for null or empty input, and when decoding throws.
		 String retStr = "";
		    if (StringUtils.isNotEmpty(str))
		    {
		        try
		        {
		            retStr = URLDecoder.decode(str,"utf-8");
		        }
		        catch (UnsupportedEncodingException e)
		        {
		            e.printStackTrace();
		        }
		    }
		    return retStr;
	}
	
	
	public static int getSeekValue(double curentProgress, double maxProgress){
		// For example, 30 of 120 gives 0.25 * 100 = 25. The cast truncates, so 33.9 becomes 33.
		return (int) ((curentProgress / maxProgress) * 100);
		
	}

}
