/*
 * Turns date-time strings into timestamps in seconds and compares them: getTime produces the
 * seconds string that isOutTimeLine takes to test for a gap of more than 30 days, while isSameDay
 * compares only the date part of two strings.
 */
package com.drarolix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间工具类
 */
public class TimeQuantumUtils {
    private static  Calendar lastYear ;
    private static Calendar nextYear;
    private static int timeQuantum = 30 ;//时间量不得超过的天数

    /**
     * 获得指定日期的时间戳（秒） 横线分割的。
     * @param date_str
     * @return
     */
    public static String getTime(String date_str){
        if(date_str == null){
            return "";
        }
        String times = null;
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Keeps the first 10 digits of the millisecond value, which for a 13-digit value drops
            // the last three digits and so gives seconds; if parsing fails, times stays null and
            // null is returned.
            times = String.valueOf(sd.parse(date_str).getTime()).substring(0,10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }
    /**
     * @param lastTime 过去某个时间点的时间戳（秒）
     * @param nowTime 现在时间的时间戳（秒）
     * @return 判断他们两个之间的实际时间量是否超过30天，如果超过则为true.
     */
    public static Boolean isOutTimeLine(String lastTime,String nowTime){
        Boolean result = false;
        if(lastTime!=null && nowTime!=null && !"".equals(lastTime) && !"".equals(nowTime)){
            // This is 30 days in seconds: 30*60*60*24 = 2592000.
            int times_quantum = timeQuantum*60*60*24;
            // parseInt throws NumberFormatException on text that is not a number; a gap exactly
            // equal to the limit gives false.
            if(Integer.parseInt(nowTime) - Integer.parseInt(lastTime)>times_quantum){
                return true;
            }
        }
        return result;
    }
    /**
     * 判断是否同一天（比较前10个字符，即yyyy-MM-dd部分）
     * @param aDate 日期字符串
     * @param bDate 日期字符串
     * @return  是 true 不是false
     */
    public static Boolean isSameDay(String aDate,String bDate){
        // Either argument being null or shorter than 10 characters makes this throw rather than
        // return false.
        if(aDate.substring(0,10).equals(bDate.substring(0,10))){
            return true;
        }
        return false;
    }
}
