/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a short Chinese relative-time label, such as
 * minutes ago, hours ago, yesterday or two days ago. Once three days have passed, it falls back to
 * the plain date.
 */
package com.dravovel.lhyt.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RelativeDateFormatUtil {

    private static final long ONE_MINUTE = 60000L;

    private static final long ONE_HOUR = 3600000L;

    private static final long ONE_DAY = 86400000L;

    private static final long ONE_WEEK = 604800000L;

    private static final String ONE_SECOND_AGO = "秒前";

    private static final String ONE_MINUTE_AGO = "分钟前";

    private static final String ONE_HOUR_AGO = "小时前";

    private static final String ONE_DAY_AGO = "天前";

    private static final String ONE_MONTH_AGO = "月前";

    private static final String ONE_YEAR_AGO = "年前";

    public static String format(String sdate) {
    	// Null, empty or the literal text "NULL" yields an empty label.
    	if(sdate==null||sdate.equals("")||sdate.equals("NULL")){
    		return "";
    	}

    	/**
    	 * SimpleDateFormat(pattern, locale) 构造方法中，
    	 * 可以指定Locale，即Java本地化功能，该方法默认是使用本机的Locale环境
    	 */
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starts as now, so an unparsable string gives a delta near zero and the label "1分钟前".
        Date d = new Date();
		try {
			d = sdf.parse(sdate); 
		} catch (ParseException e) {
			e.printStackTrace();
		}  
    	
    	//差值的单位是毫秒，是两个系统下的时间戳的差值，其还有天和小时的演变
    	long delta = new Date().getTime() - d.getTime();
        String str="";
        // Also catches future times, because their negative delta is below one minute.
        if (delta < 1L * ONE_MINUTE) {
        	str = "1分钟前";
            return str;
        }
        if (delta < 45L * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            if(minutes<=0){minutes=1;}
            str = minutes + ONE_MINUTE_AGO;
            return str;
        }
        // From 45 minutes on, hours are shown; 50 minutes is 0 whole hours, which the clamp turns
        // into 1小时前.
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta);
            if(hours<=0){hours=1;}
            str = hours + ONE_HOUR_AGO;
            return str;
        }
        
        if (delta < 48L * ONE_HOUR) {//昨天
			str = "昨天";
            return str;
        }
        // Between 48 and 72 hours the whole days always come to 2, giving 2天前.
        if (delta < 72L * ONE_HOUR) {//前天
            long days = toDays(delta);
            if(days<=0){days=1;}
            str ="" + days + ONE_DAY_AGO;
            return str;
        }

        // Three days or more shows only the calendar date in yyyy-MM-dd form.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        str = sd.format(d);
        return str;
    }

    /**
     * Each helper truncates, so partial units are dropped at every step.
     */
    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 365L;
    }

    private static long toSeconds(long time){
    	return time/1000L;//毫秒转秒
    }
    
}
