/*
 * Static helpers that convert between epoch milliseconds, Date and Calendar values, date strings
 * and display labels, mostly using the device's default time zone and locale. Range helpers start
 * from Calendar.getInstance() and pin fields to get day or month boundaries as epoch milliseconds.
 * Comparison helpers compare year and day-of-year, or formatted yyyy-MM-dd text. Parsing and
 * formatting build a new SimpleDateFormat on each call, from a pattern picked by a numeric type
 * code or passed in. Duration helpers split a millisecond count into hours, minutes and seconds
 * with integer division and modulo, and the "HH:mm" string helpers build on one another.
 */
package com.syradex.util.appUtil;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * Takes a 1-based month. The calendar is set to day 1, and rolling DAY_OF_MONTH back by one
	 * wraps to that month's last day without changing the month, so month 2 of a leap year gives
	 * 29.
	 */
	public static int getMonthLastDay(int year, int monthOfYear) {
		Calendar lastCalendar = Calendar.getInstance();
		lastCalendar.set(Calendar.YEAR, year);
		lastCalendar.set(Calendar.MONTH, monthOfYear - 1);
		lastCalendar.set(Calendar.DAY_OF_MONTH, 1);
		lastCalendar.roll(Calendar.DAY_OF_MONTH, -1);
		return lastCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Returns epoch milliseconds of local midnight on day 1 of the given 1-based month; all four
	 * time fields are cleared so the result does not carry the current clock time.
	 */
	public static long getMonthFirstDay(int year,int monthOfYear){
		Calendar lastCalendar = Calendar.getInstance();
		lastCalendar.set(Calendar.YEAR, year);
		lastCalendar.set(Calendar.MONTH, monthOfYear - 1);
		lastCalendar.set(Calendar.DAY_OF_MONTH, 1);
		lastCalendar.set(Calendar.HOUR_OF_DAY, 0);
		lastCalendar.set(Calendar.MINUTE, 0);
		lastCalendar.set(Calendar.SECOND, 0);
		lastCalendar.set(Calendar.MILLISECOND, 0);
		return lastCalendar.getTimeInMillis();
	}

	/**
	 * 取得当前年
	 * 
	 * @return
	 */
	public static int getNowYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 取得当前月
	 * 
	 * @return
	 */
	public static int getNowMonth() {
		// Calendar.MONTH is 0-based, so 1 is added to give 1 to 12.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/**
	 * 取得当前天
	 * 
	 * @return
	 */
	public static int getNowDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 取得当前24小时
	 * 
	 * @return
	 */
	public static int getNow24Hour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 取得当前分钟
	 * 
	 * @return
	 */
	public static int getNowMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	/**
	 * Hour of day, 0 to 23, read in the default time zone.
	 */
	public static int getDate24Hour(Date date) {
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		return now.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Turns Calendar's Sunday-first numbering (SUNDAY = 1, MONDAY = 2) into a Monday-first 1 to 7
	 * scale, so Monday is 1 and Sunday is 7.
	 */
	public static int getTodayWeekInt() {
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int a = c.get(Calendar.DAY_OF_WEEK);
		if (a == 1) {
			return 7;
		} else {
			return a - 1;
		}
	}

	/**
	 * 获取当天0点00分
	 * 
	 * @return
	 */
	public static long getTodayZero() {
		Calendar customTime = Calendar.getInstance();
		customTime.set(Calendar.HOUR_OF_DAY, 0);
		customTime.set(Calendar.MINUTE, 0);
		customTime.set(Calendar.SECOND, 0);
		customTime.set(Calendar.MILLISECOND, 0);

		return customTime.getTimeInMillis();
	}

	/**
	 * Today at 23:59:59.000 local time, used as the end of today against getTodayZero as its
	 * start.
	 */
	public static long getTodayMust() {
		Calendar customTime = Calendar.getInstance();
		customTime.set(Calendar.HOUR_OF_DAY, 23);
		customTime.set(Calendar.MINUTE, 59);
		customTime.set(Calendar.SECOND, 59);
		customTime.set(Calendar.MILLISECOND, 000);
		return customTime.getTimeInMillis();
	}

	/**
	 * First instant of the current month, local time.
	 */
	public static long getMonthZero() {
		Calendar customTime = Calendar.getInstance();
		customTime.set(Calendar.DAY_OF_MONTH, 1);
		customTime.set(Calendar.HOUR_OF_DAY, 0);
		customTime.set(Calendar.MINUTE, 0);
		customTime.set(Calendar.SECOND, 0);
		customTime.set(Calendar.MILLISECOND, 0);

		return customTime.getTimeInMillis();
	}

	public static long getMonthMust() {
		Calendar customTime = Calendar.getInstance();
		customTime.set(Calendar.DAY_OF_MONTH, 1);
		customTime.set(Calendar.HOUR_OF_DAY, 0);
		customTime.set(Calendar.MINUTE, 0);
		customTime.set(Calendar.SECOND, 0);
		customTime.set(Calendar.MILLISECOND, 0);

		// add, unlike roll, carries into the year, so December moves to January of the next year;
		// the time fields were already cleared, so this is the start of next month.
		customTime.add(Calendar.MONTH, 1);
		// One second before next month begins, which is 23:59:59.000 on the last day of the
		// current month.
		return customTime.getTimeInMillis() - 1000;
	}

	/**
	 * Same roll-based computation as getMonthLastDay, with a 1-based month.
	 */
	public static int getMonthLastDayCount(int year, int monthOfYear) {
		Calendar lastCalendar = Calendar.getInstance();
		lastCalendar.set(Calendar.YEAR, year);
		lastCalendar.set(Calendar.MONTH, monthOfYear - 1);
		lastCalendar.set(Calendar.DAY_OF_MONTH, 1);
		lastCalendar.roll(Calendar.DAY_OF_MONTH, -1);
		return lastCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取date所在天的零点00分时间
	 * 
	 * @param date
	 * @return
	 */
	public static long getDayZero(Date date) {
		// Keeps the date part of the given Date in the default time zone and clears the time
		// fields, giving local midnight of that day.
		Calendar customTime = Calendar.getInstance();
		customTime.setTime(date);
		customTime.set(Calendar.HOUR_OF_DAY, 0);
		customTime.set(Calendar.MINUTE, 0);
		customTime.set(Calendar.SECOND, 0);
		customTime.set(Calendar.MILLISECOND, 0);
		return customTime.getTimeInMillis();
	}


	/**
	 * 判断是否今天
	 * 
	 * @param date
	 */
	public static boolean isToday(Date date) {
		Date now = new Date();
		if (date != null) {
			// Both dates are formatted as yyyy-MM-dd in the default zone, so any two instants on
			// the same local calendar day match; a null date gives false.
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			if (format1.format(now).equals(format1.format(date))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Parses yyyy-MM-dd as local midnight; on a parse failure it prints the trace and returns 0L.
	 */
	public static long getTimerShort(String date) {
		SimpleDateFormat myFmt3 = new SimpleDateFormat("yyyy-MM-dd");
		Date mydate = null;
		try {
			mydate = myFmt3.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}
		return mydate.getTime();
	}
	
	/**
	 * 当前时间是上午还是下午
	 * 0表示上午
	 * 1表示下午 
	 * @return
	 */
	public static int isAM_PM()
	{
		// Calendar.AM is 0 and Calendar.PM is 1.
		return Calendar.getInstance().get(Calendar.AM_PM);
	}
	
	public static boolean isOneDay(Date day1, Date day2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(day1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(day2);
		// Year and day-of-year must both match, so the same day-of-year in different years is not
		// treated as the same day.
		boolean isOneDay = cal2.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)
				&& cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR) == 0 ? true : false;
		return isOneDay;
	}

	/**
	 * 时间是为整点
	 *
	 * @param day1
	 * @return
	 */
	public static boolean isWholeHour(Date day1) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(day1);
		// Only minutes are checked, so 10:00:45 still counts as a whole hour.
		return cal1.get(Calendar.MINUTE) == 0;
	}

	/**
	 * 是否昨天日期
	 *
	 * @param date
	 * @return
	 */
	public static boolean isYesterday(Date date) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(new Date(System.currentTimeMillis()));
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date);
		// add moves across a year boundary, so on the first day of a year the shifted calendar is
		// in the previous year and the year check below still works.
		cal1.add(Calendar.DAY_OF_YEAR, -1);
		// The same year and day-of-year as one day before now means yesterday.
		boolean isYesterday = cal2.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)
				&& cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR) == 0 ? true : false;
		return isYesterday;
	}

	/**
	 * 是否明天日期
	 *
	 * @param date
	 * @return
	 */
	public static boolean isTomorrow(Date date) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(new Date(System.currentTimeMillis()));
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date);
		// Shifts now forward one day with add, so on the last day of a year the shifted calendar
		// falls in the next year; the match then needs the same year and day-of-year.
		cal1.add(Calendar.DAY_OF_YEAR, 1);
		boolean isTomorrow = cal2.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)
				&& cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR) == 0 ? true : false;
		return isTomorrow;
	}

	/**
	 * 字符串转毫秒
	 * 
	 * @param dateStr
	 *            时间字符串
	 * @param dateType
	 *            解析时间的样式 0=yyyy-MM-dd HH:mm:ss | 1=yyyy-MM-dd | 2=MM-dd
	 *            HH:mm | 3=yyyy-MM-dd HH:mm | 4=HH:mm | 5=MM月dd日 6=yyyy.MM.dd
	 *            7=yyyy/MM/dd
	 */
	public static long getString2Timer(String dateStr, int dateType) {
		try {
			String format = "";
			// Type codes 0 to 7 choose the parse pattern. Fields missing from the pattern, such as
			// the year in 2, 4 and 5, take their values from the 1970 epoch date, so "08:30" with
			// type 4 parses to 08:30 on 1 January 1970 in the default zone.
			switch (dateType) {
			case 0:
				format = "yyyy-MM-dd HH:mm:ss";
				break;
			case 1:
				format = "yyyy-MM-dd";
				break;
			case 2:
				format = "MM-dd HH:mm";
				break;
			case 3:
				format = "yyyy-MM-dd HH:mm";
				break;
			case 4:
				format = "HH:mm";
				break;
			case 5:
				format = "MM'月'dd'日'";
				break;
			case 6:
				format = "yyyy.MM.dd";
				break;
			case 7:
				format = "yyyy/MM/dd";
				break;
			}
			// Case 5 quotes the Chinese characters in the pattern so they are matched as literal
			// text, not read as pattern letters.
			SimpleDateFormat formatter = new SimpleDateFormat(format);

			// 此处的getTime()方法是返回 的 1970年1月1日00：00：00至此Date对象所代表日期时间的毫秒数
			long mSeconds = formatter.parse(dateStr).getTime();
			return mSeconds;
		} catch (NumberFormatException e) {
		} catch (ParseException e) {
		}
		// Reached after a ParseException, so unparsable text gives 0L.
		return 0L;
	}

	public static String getBJTime(String format, long dateTime) {
		Date date = new Date(dateTime);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Formats in the fixed GMT+8 offset whatever the device zone is, unlike the other
		// formatters here, which use the default zone.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf.format(date);
	}

	/**
	 * 日期距离 间隔天数＝根据传入的天计算间隔时间
	 */
	
	public static int getTimeDistance(Date startDate, Date endDate) {
		// Both dates are cut to local midnight, so only calendar days count; 23:00 on one day and
		// 01:00 on the next give 1.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(startDate);
		cal1.set(Calendar.HOUR_OF_DAY, cal1.getMinimum(Calendar.HOUR_OF_DAY));
		cal1.set(Calendar.MINUTE, cal1.getMinimum(Calendar.MINUTE));
		cal1.set(Calendar.SECOND, cal1.getMinimum(Calendar.SECOND));
		cal1.set(Calendar.MILLISECOND, cal1.getMinimum(Calendar.MILLISECOND));

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(endDate);
		cal2.set(Calendar.HOUR_OF_DAY, cal1.getMinimum(Calendar.HOUR_OF_DAY));
		cal2.set(Calendar.MINUTE, cal1.getMinimum(Calendar.MINUTE));
		cal2.set(Calendar.SECOND, cal1.getMinimum(Calendar.SECOND));
		cal2.set(Calendar.MILLISECOND, cal1.getMinimum(Calendar.MILLISECOND));
		// The millisecond difference and 86400000.0 (milliseconds per day) are passed to
		// MathUtil.div with 1 as its last argument. Math.ceil rounds the result up and Math.abs
		// drops the sign, so argument order does not matter.
		return Math.abs((int) (Math.ceil(MathUtil.div((cal2.getTime().getTime() - cal1.getTime().getTime()), 86400000.0, 1))));
	}

	/**
	 * 获取时间String格式
	 */
	public static String getDate2String(Date date, int dateType) {
		try {
			String format = "";
			// Uses the same codes as getString2Timer, plus 8 (MM/dd) and 9 (HH:mm:ss), which exist
			// only for formatting.
			switch (dateType) {
			case 0:
				format = "yyyy-MM-dd HH:mm:ss";
				break;
			case 1:
				format = "yyyy-MM-dd";
				break;
			case 2:
				format = "MM-dd HH:mm";
				break;
			case 3:
				format = "yyyy-MM-dd HH:mm";
				break;
			case 4:
				format = "HH:mm";
				break;
			case 5:
				format = "MM'月'dd'日'";
				break;
			case 6:
				format = "yyyy.MM.dd";
				break;
			case 7:
				format = "yyyy/MM/dd";
				break;
			case 8:
				format="MM/dd";
				break;
			case 9:
				format="HH:mm:ss";
				break;
			}
			return new SimpleDateFormat(format).format(date);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * The caller supplies any SimpleDateFormat pattern; formatting uses the default zone.
	 */
	public static String getDate2String(Date date,String format) {
		try {
			return new SimpleDateFormat(format).format(date);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * 获取数字大写字符串格式
	 * 
	 * @param dateStr
	 *            时间字符串
	 */
	public static String getNumberStr(String dateStr) {
		try {
			StringBuilder sb = new StringBuilder();
			// Maps each digit to a Chinese numeral one by one, with no place values, and drops any
			// other character, so "10:05" becomes "一〇〇五".
			for (int i = 0, l = dateStr.length(); i < l; i++) {
				switch (dateStr.charAt(i)) {
				case '1':
					sb.append("一");
					break;
				case '2':
					sb.append("二");
					break;
				case '3':
					sb.append("三");
					break;
				case '4':
					sb.append("四");
					break;
				case '5':
					sb.append("五");
					break;
				case '6':
					sb.append("六");
					break;
				case '7':
					sb.append("七");
					break;
				case '8':
					sb.append("八");
					break;
				case '9':
					sb.append("九");
					break;
				case '0':
					sb.append("〇");
					break;
				}
			}
			return sb.toString();
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * 获得星期几
	 * 
	 * @param date
	 *            日期对象
	 * @param weedMode
	 *            星期显示的模式 0=周二 1=二
	 */
	public static String getWeekTypeStr(Date date, int weedMode) {
		String weedStr = "";
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.MONDAY:
				weedStr = "周一";
				break;
			case Calendar.TUESDAY:
				weedStr = "周二";
				break;
			case Calendar.WEDNESDAY:
				weedStr = "周三";
				break;
			case Calendar.THURSDAY:
				weedStr = "周四";
				break;
			case Calendar.FRIDAY:
				weedStr = "周五";
				break;
			case Calendar.SATURDAY:
				weedStr = "周六";
				break;
			case Calendar.SUNDAY:
				weedStr = "周日";
				break;
			}
			if (weedMode == 1) {
				// Mode 1 drops the leading "周", so "周二" becomes "二".
				weedStr = weedStr.substring(1);
			}
			return weedStr;
		} catch (NumberFormatException e) {
			return weedStr;
		}
	}

	/**
	 * 获得星期几
	 *
	 * @param calendar
	 *            
	 */
	public static String getWeekCNStr(Calendar calendar) {
		String weedStr = "";
		try {
			// Reads the day of week from the given Calendar as it stands, so that Calendar's own
			// time zone applies.
			switch (calendar.get(Calendar.DAY_OF_WEEK)) {
				case Calendar.MONDAY:
					weedStr = "星期一";
					break;
				case Calendar.TUESDAY:
					weedStr = "星期二";
					break;
				case Calendar.WEDNESDAY:
					weedStr = "星期三";
					break;
				case Calendar.THURSDAY:
					weedStr = "星期四";
					break;
				case Calendar.FRIDAY:
					weedStr = "星期五";
					break;
				case Calendar.SATURDAY:
					weedStr = "星期六";
					break;
				case Calendar.SUNDAY:
					weedStr = "星期日";
					break;
			}
			return weedStr;
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * 获得星期几
	 * 
	 * @param weedType
	 *            星期类型
	 * @param style
	 *            风格 0=默认 1=全大写 2=大写缩写 3=缩写
	 */
	public static String getWeekEngStr(int weedType, int style) {
		String weedStr = "";
		// weedType is a Calendar DAY_OF_WEEK constant, so Calendar.MONDAY (2) gives "Monday".
		switch (weedType) {
		case Calendar.MONDAY:
			weedStr = "Monday";
			break;
		case Calendar.TUESDAY:
			weedStr = "Tuesday";
			break;
		case Calendar.WEDNESDAY:
			weedStr = "Wednesday";
			break;
		case Calendar.THURSDAY:
			weedStr = "Thursday";
			break;
		case Calendar.FRIDAY:
			weedStr = "Friday";
			break;
		case Calendar.SATURDAY:
			weedStr = "Saturday";
			break;
		case Calendar.SUNDAY:
			weedStr = "Sunday";
			break;
		}
		// Style 1 gives "MONDAY", style 2 gives "MON", style 3 gives "Mon", and any other style
		// leaves the full name.
		if (style == 1) {
			weedStr = weedStr.toUpperCase();
		} else if (style == 2) {
			weedStr = weedStr.toUpperCase();
			weedStr = weedStr.substring(0, 3);
		} else if (style == 3) {
			weedStr = weedStr.substring(0, 3);
		}
		return weedStr;
	}

	/**
	 * Takes a 1-based month and returns its Chinese name, such as "十一月" for 11.
	 */
	public static String getMonthCNTypeStr(int monthOfYear, int style) {
		String CN_monthTypeStr = " ";
		switch (monthOfYear) {
		case 1:
			CN_monthTypeStr = "一月";
			break;
		case 2:
			CN_monthTypeStr = "二月";
			break;
		case 3:
			CN_monthTypeStr = "三月";
			break;
		case 4:
			CN_monthTypeStr = "四月";
			break;
		case 5:
			CN_monthTypeStr = "五月";
			break;
		case 6:
			CN_monthTypeStr = "六月";
			break;
		case 7:
			CN_monthTypeStr = "七月";
			break;
		case 8:
			CN_monthTypeStr = "八月";
			break;
		case 9:
			CN_monthTypeStr = "九月";
			break;
		case 10:
			CN_monthTypeStr = "十月";
			break;
		case 11:
			CN_monthTypeStr = "十一月";
			break;
		case 12:
			CN_monthTypeStr = "十二月";
			break;
		}
		if (style == 1) {
			// Style 1 cuts the text just before "月", so "十一月" becomes "十一".
			return CN_monthTypeStr.substring(0, CN_monthTypeStr.indexOf("月"));
		} else {
			return CN_monthTypeStr;
		}
	}

	/**
	 * 获得月份英文名
	 * 
	 * @param month
	 *            月类型
	 * @param style
	 *            风格 0=英文全拼 1=全大写 2=大写缩写 3=缩写
	 */
	public static String getMonthTypeStr(int month, int style) {
		String monthStr = "";
		switch (month) {
		case 1:
			monthStr = "January";
			break;
		case 2:
			monthStr = "February";
			break;
		case 3:
			monthStr = "March";
			break;
		case 4:
			monthStr = "April";
			break;
		case 5:
			monthStr = "May";
			break;
		case 6:
			monthStr = "June";
			break;
		case 7:
			monthStr = "July";
			break;
		case 8:
			monthStr = "August";
			break;
		case 9:
			monthStr = "September";
			break;
		case 10:
			monthStr = "October";
			break;
		case 11:
			monthStr = "November";
			break;
		case 12:
			monthStr = "December";
			break;
		}
		// Same style codes as getWeekEngStr: 9 gives "SEPTEMBER" with style 1, "SEP" with 2 and
		// "Sep" with 3.
		if (style == 1) {
			monthStr = monthStr.toUpperCase();
		} else if (style == 2) {
			monthStr = monthStr.toUpperCase();
			monthStr = monthStr.substring(0, 3);
		} else if (style == 3) {
			monthStr = monthStr.substring(0, 3);
		}
		return monthStr;
	}


	/**
	 * 毫秒转成时
	 *
	 * @return
	 */
	public static int getSFormatH(long mSec) {
		// Whole hours, truncated: 5400000 ms (90 minutes) gives 1.
		return (int) (mSec / 1000 / 3600);
	}

	/**
	 * 毫秒转成分  不减去小时
	 *
	 * @return
	 */
	public static int getSFormatMOnly(long mSec) {
		// Total minutes with no hour carry: 5400000 ms gives 90.
		return (int) (((mSec / 1000) / 60));
	}

	/**
	 * 毫秒转成分 减去小时
	 *
	 * @return
	 */
	public static int getSFormatM(long mSec) {
		// Minutes left after whole hours are taken out: 5400000 ms gives 5400 s, 1800 after %
		// 3600, then 30.
		return (int) ((((mSec / 1000) % 3600) / 60));
	}

	/**
	 * 毫秒转成秒 减去分钟
	 *
	 * @return
	 */
	public static int getSFormatS(long mSec) {
		// Seconds left after whole minutes: 65000 ms gives 5.
		return (int) ((mSec / 1000) % 60);
	}

	/**
	 * 毫秒转成简单时间格式hh时mm分
	 *
	 * @param mSec
	 * @return
	 */
	public static String getSimpleFormatHMS(long mSec) {
		int M = (int) (((mSec / 1000) % 3600) / 60);
		int H = (int) (mSec / 1000 / 3600);
		// 5400000 ms gives "01h30m"; seconds are dropped, and hours are not capped at 24.
		return String.format("%02dh%02dm", H, M);
	}

	/**
	 * 毫秒转成简单时间格式h:m
	 *
	 * @param mSec
	 * @return
	 */
	public static String getSimpleFormatHMS2(long mSec) {
		int M = (int) (((mSec / 1000) % 3600) / 60);
		int H = (int) (mSec / 1000 / 3600);
		// Same split as getSimpleFormatHMS with a colon separator: 5400000 ms gives "01:30".
		return String.format("%02d:%02d", H, M);
	}

	/**
	 * 取得当前时间MM-dd HH:mm
	 * 
	 * @return
	 */
	public static String getNowTimesHM() {
		try {
			long dateTaken = System.currentTimeMillis();
			Date date = new Date(dateTaken);
			// Current local time as month-day hour:minute, such as "03-07 14:05".
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
			String filename = dateFormat.format(date);
			return filename;
		} catch (NumberFormatException e) {
			return "";
		}
	}



	/**
	 * 日期转成普通短格式yyyy-MM-dd
	 * 
	 * @param date
	 * @return
	 */
	public static String getDate2ShortMStr(Date date) {
		try {
			// yyyy-MM-dd in the default zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(date);
			return dateStr;
		} catch (NumberFormatException e) {
			return "";
		}
	}



	/**
	 * 字符串转毫秒
	 * 
	 * @param dateStr
	 *            时间字符串
	 */
	public static long getTimer(String dateStr) {
		// Parses yyyy-MM-dd HH:mm:ss in the default zone; on failure it prints the trace and
		// returns 0L.
		SimpleDateFormat myFmt3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date mydate = null;
		try {
			mydate = myFmt3.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}
		return mydate.getTime();
	}

	/**
	 * 毫秒转成时分文字
	 *
	 * @param mSec
	 *            毫秒数
	 */
	public static String getSFormatHM(long mSec) {
		// Zero gives an empty string, under one minute gives "<1分钟", under an hour gives the
		// minute count alone (45 minutes gives "45分钟"), and longer spans give zero-padded hours
		// and minutes.
		if (mSec==0){
			return "";
		}
		int MM = (int) (((mSec / 1000) % 3600) / 60);
		int HH = (int) (mSec / 1000 / 3600);
		if (HH==0){
			if (MM > 0) {
				return String.format("%d分钟", MM);
			}else{
				return "<1分钟";
			}
		}else {
			// 5400000 ms gives "01时30分"; seconds are dropped.
			return String.format("%02d时%02d分", HH, MM);
		}

	}
	/**
	 * 毫秒转成时分文字 中文
	 *
	 * @param mSec
	 *            毫秒数
	 */
	public static String getSFormatHMCN(long mSec) {
		// Unlike getSFormatHM, zero gives "<1分钟", and durations of an hour or more use "小时" and
		// "分钟", so 5400000 ms gives "01小时30分钟".
		if (mSec == 0) {
			return "<1分钟";
		}
		int MM = (int) (((mSec / 1000) % 3600) / 60);
		int HH = (int) (mSec / 1000 / 3600);
		if (HH==0){
			if (MM > 0) {
				return String.format("%d分钟", MM);
			}else{
				return "<1分钟";
			}
		}else {
			return String.format("%02d小时%02d分钟", HH, MM);
		}

	}

	/**
	 * 毫秒转成mm:ss
	 * 
	 * @param mSec
	 *            毫秒数
	 */
	public static String getFormatMS(long mSec) {
		int SS = (int) ((mSec / 1000) % 60);
		// Minutes are not wrapped at 60: 3725000 ms is 3725 s, giving "62:05".
		int MM = (int) ((mSec / 1000) / 60);
		return String.format("%02d:%02d", MM, SS);
	}

	/**
	 * Divides by 1000 and then by 60, so the argument is read as milliseconds: 150000 gives 2,
	 * with the fraction truncated.
	 */
	public static int getS2Mintue(long second) {
		int minute = (int)(second/1000/60);
		return minute;
	}

	/**
	 * getS2TimeInMinute(将"12:59"转化为当天的分钟数，即  12*60+59)
	 * @param time
	 * @return
	 */
	public static int getS2TimeInMinute(String time){
		// TextUtils.isEmpty is true for null and "", and both give 0.
		if(TextUtils.isEmpty(time)){
			return 0;
		}else{
			int hour=0;
			int minute=0;
			try {
				// Text without a colon throws ArrayIndexOutOfBoundsException and non-numbers throw
				// NumberFormatException; the broad catch turns both into 0. "12:59" gives 12*60+59
				// = 779, and any text after a second colon is ignored.
				String[] timeArr=time.split(":");
				hour=Integer.parseInt(timeArr[0]);
				minute=Integer.parseInt(timeArr[1]);
			} catch (Exception e) {
				return 0;
			}

			return (hour*60+minute);
		}
	}
	/**
	 * getS2TimeInSecond(将文本的时间表示，如"12:50" 转化为当天的秒数)
	 * @param time
	 * @return
	 */
	public static int getS2TimeInSecond(String time){
		// Minutes of the day times 60: "12:50" gives 770*60 = 46200.
		return getS2TimeInMinute(time)*60;
	}

	/**
	 * getS2TimeInMillis(将 文本的时间表示，如"12:50" 转化为当天的毫秒数)
	 * @param time
	 * @return
	 */
	public static long getS2TimeInMillis(String time){
		// Multiplying by the long literal 1000L makes the result a long: "12:50" gives 46200000.
		return getS2TimeInSecond(time) * 1000L;
	}

}
