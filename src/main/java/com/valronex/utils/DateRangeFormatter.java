/*
 * Joins two yyyy-MM-dd strings into one compact range label, returning the start alone when both
 * are equal and an empty string on null or malformed input.
 */
package com.valronex.utils;

/**
 *
 * 格式化日期
 */
public class DateRangeFormatter {

	/**
	 * 格式化日期
	 */
	public static String formatDateRange(String start,String end){
		if(start != null && end != null){
			if(start.equals(end)){
				return start;
			}else{
				try{
					String [] times1 = start.split("-");
					String [] times2 = end.split("-");
					// Within one year the end drops its year, giving yyyy.MM.dd - MM.dd.
					if(times1[0].equals(times2[0])){													//同一年的时间
						start = times1[0] + "." + times1[1] + "." + times1[2];
						end = times2[1] + "." +times2[2];
						return start + " - " + end;
					}else{
						char [] times = times1[0].toCharArray();
						start = times[2] + "" +  times[3] +"." + times1[1] + "." + times1[2];
						end = times2[0].charAt(2) + "" +  times2[0].charAt(3) +"." + times2[1] + "." + times2[2];
						return start + " - " + end;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return "";
	}
}
