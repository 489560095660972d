/*
 * Converts between epoch times and text. It formats and parses with fixed patterns through
 * SimpleDateFormat, and getNewsTime turns a second-based timestamp into a relative label: just
 * now, N minutes ago, N hours ago, yesterday, or a month-day time. The labels come from string
 * resources of the application instance, so that instance must exist before they are read.
 * Formatting and parsing follow the device's default locale and time zone. Callers must keep units
 * straight, because some methods take seconds and others milliseconds.
 */
package urun.focus.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import urun.focus.R;
import urun.focus.application.NewsApplication;

/**
 * 时间转换工具类
 */
public class DateUtil {

	/**
	 * Shared formatter slot. Every public format or parse call replaces it with a new instance
	 * built from that call's pattern, so no pattern carries over between calls.
	 */
	private static SimpleDateFormat sFormat;

	/**
	 * 获取默认格式时间
	 *
	 * @param milliseconds
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getDefaultFormatDate(long milliseconds) {
		return getFormatDate(milliseconds, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Takes seconds, not milliseconds: an argument of 1 becomes 1000 ms before formatting.
	 */
	public static String getFormatDate(long seconds) {
		return getFormatDate(1000L * seconds,"yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 获取格式化时间
	 *
	 * @param milliseconds 毫秒
	 * @return
	 */
	public static String getFormatDate(long milliseconds, String format) {
		// The pattern is compiled anew on each call. An invalid pattern throws
		// IllegalArgumentException from the constructor.
		sFormat = new SimpleDateFormat(format);
		return sFormat.format(new Date(milliseconds));
	}

	/**
	 * 获取时间戳
	 *
	 * @param time
	 * @param format
	 * @return 毫秒时间戳，time 与 format 不符时为 0
	 */
	public static long getTimeStamp(String time, String format) {
		sFormat = new SimpleDateFormat(format);
		Date date = null;
		try {
			// parse reads from the start of the text and throws ParseException if no date can be
			// read there. The exception is printed and swallowed, which leaves date null.
			date = sFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 0 stands for failure, and callers cannot tell it apart from a real timestamp at the
		// epoch.
		return date == null ? 0 : date.getTime();
	}

	/**
	 * 根据默认格式获取时间戳
	 * @param time
	 * @return 毫秒时间戳，time 与默认格式不符时为 0
	 */
	public static long getDefaultTimeStamp(String time) {
		// Same parse-or-zero flow as getTimeStamp, but with the pattern fixed to the one
		// getDefaultFormatDate writes, so that output parses back to the same second.
		sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? 0 : date.getTime();
	}

	/**
	 * 将秒数转换成智能的时间格式
	 *
	 * @param timeStamp 单位为秒
	 * @return
	 */
	public static String getNewsTime(long timeStamp) {
		String strResult;
		// The current time is cut to whole seconds to match the second-based argument.
		long now = System.currentTimeMillis() / 1000;
		// A timestamp in the future gives a negative offset, which lands in the first branch and
		// shows just now.
		long iOffsetSeconds = now - timeStamp;
		if (iOffsetSeconds < 60) {
			strResult = getString(R.string.just_now);
		} else if (iOffsetSeconds < 2 * 60) {
			strResult = getMinute(2);
		} else if (iOffsetSeconds < 3 * 60) {
			strResult = getMinute(3);
		} else if (iOffsetSeconds < 4 * 60) {
			strResult = getMinute(4);
		} else if (iOffsetSeconds < 5 * 60) {
			strResult = getMinute(5);
		} else if (iOffsetSeconds < 6 * 60) {
			strResult = getMinute(6);
		} else if (iOffsetSeconds < 7 * 60) {
			strResult = getMinute(7);
		} else if (iOffsetSeconds < 8 * 60) {
			strResult = getMinute(8);
		} else if (iOffsetSeconds < 9 * 60) {
			strResult = getMinute(9);
		} else if (iOffsetSeconds < 10 * 60) {
			strResult = getMinute(10);
		} else if (iOffsetSeconds < 11 * 60) {
			strResult = getMinute(11);
		} else if (iOffsetSeconds < 12 * 60) {
			strResult = getMinute(12);
		} else if (iOffsetSeconds < 13 * 60) {
			strResult = getMinute(13);
		} else if (iOffsetSeconds < 14 * 60) {
			strResult = getMinute(14);
		} else if (iOffsetSeconds < 15 * 60) {
			strResult = getMinute(15);
		} else if (iOffsetSeconds < 16 * 60) {
			strResult = getMinute(16);
		} else if (iOffsetSeconds < 17 * 60) {
			strResult = getMinute(17);
		} else if (iOffsetSeconds < 18 * 60) {
			strResult = getMinute(18);
		} else if (iOffsetSeconds < 19 * 60) {
			strResult = getMinute(19);
		} else if (iOffsetSeconds < 20 * 60) {
			strResult = getMinute(20);
		} else if (iOffsetSeconds < 21 * 60) {
			strResult = getMinute(21);
		} else if (iOffsetSeconds < 22 * 60) {
			strResult = getMinute(22);
		} else if (iOffsetSeconds < 23 * 60) {
			strResult = getMinute(23);
		} else if (iOffsetSeconds < 24 * 60) {
			strResult = getMinute(24);
		} else if (iOffsetSeconds < 25 * 60) {
			strResult = getMinute(25);
		} else if (iOffsetSeconds < 26 * 60) {
			strResult = getMinute(26);
		} else if (iOffsetSeconds < 27 * 60) {
			strResult = getMinute(27);
		} else if (iOffsetSeconds < 28 * 60) {
			strResult = getMinute(28);
		} else if (iOffsetSeconds < 29 * 60) {
			strResult = getMinute(29);
		} else if (iOffsetSeconds < 30 * 60) {
			strResult = getMinute(30);
		} else if (iOffsetSeconds < 31 * 60) {
			strResult = getMinute(31);
		} else if (iOffsetSeconds < 32 * 60) {
			strResult = getMinute(32);
		} else if (iOffsetSeconds < 33 * 60) {
			strResult = getMinute(33);
		} else if (iOffsetSeconds < 34 * 60) {
			strResult = getMinute(34);
		} else if (iOffsetSeconds < 35 * 60) {
			strResult = getMinute(35);
		} else if (iOffsetSeconds < 36 * 60) {
			strResult = getMinute(36);
		} else if (iOffsetSeconds < 37 * 60) {
			strResult = getMinute(37);
		} else if (iOffsetSeconds < 38 * 60) {
			strResult = getMinute(38);
		} else if (iOffsetSeconds < 39 * 60) {
			strResult = getMinute(39);
		} else if (iOffsetSeconds < 40 * 60) {
			strResult = getMinute(40);
		} else if (iOffsetSeconds < 41 * 60) {
			strResult = getMinute(41);
		} else if (iOffsetSeconds < 42 * 60) {
			strResult = getMinute(42);
		} else if (iOffsetSeconds < 43 * 60) {
			strResult = getMinute(43);
		} else if (iOffsetSeconds < 44 * 60) {
			strResult = getMinute(44);
		} else if (iOffsetSeconds < 45 * 60) {
			strResult = getMinute(45);
		} else if (iOffsetSeconds < 46 * 60) {
			strResult = getMinute(46);
		} else if (iOffsetSeconds < 47 * 60) {
			strResult = getMinute(47);
		} else if (iOffsetSeconds < 48 * 60) {
			strResult = getMinute(48);
		} else if (iOffsetSeconds < 49 * 60) {
			strResult = getMinute(49);
		} else if (iOffsetSeconds < 50 * 60) {
			strResult = getMinute(50);
		} else if (iOffsetSeconds < 51 * 60) {
			strResult = getMinute(51);
		} else if (iOffsetSeconds < 52 * 60) {
			strResult = getMinute(52);
		} else if (iOffsetSeconds < 53 * 60) {
			strResult = getMinute(53);
		} else if (iOffsetSeconds < 54 * 60) {
			strResult = getMinute(54);
		} else if (iOffsetSeconds < 55 * 60) {
			strResult = getMinute(55);
		} else if (iOffsetSeconds < 56 * 60) {
			strResult = getMinute(56);
		} else if (iOffsetSeconds < 57 * 60) {
			strResult = getMinute(57);
		} else if (iOffsetSeconds < 58 * 60) {
			strResult = getMinute(58);
		} else if (iOffsetSeconds < 59 * 60) {
			strResult = getMinute(59);
		} else if (iOffsetSeconds < 60) {
			strResult = getHour(1);
		} else if (iOffsetSeconds < 2 * 60 * 60) {
			strResult = getHour(2);
		} else if (iOffsetSeconds < 3 * 60 * 60) {
			strResult = getHour(3);
		} else if (iOffsetSeconds < 4 * 60 * 60) {
			strResult = getHour(4);
		} else if (iOffsetSeconds < 5 * 60 * 60) {
			strResult = getHour(5);
		} else if (iOffsetSeconds < 6 * 60 * 60) {
			strResult = getHour(6);
		} else if (iOffsetSeconds < 7 * 60 * 60) {
			strResult = getHour(7);
		} else if (iOffsetSeconds < 8 * 60 * 60) {
			strResult = getHour(8);
		} else if (iOffsetSeconds < 9 * 60 * 60) {
			strResult = getHour(9);
		} else if (iOffsetSeconds < 10 * 60 * 60) {
			strResult = getHour(10);
		} else if (iOffsetSeconds < 11 * 60 * 60) {
			strResult = getHour(11);
		} else if (iOffsetSeconds < 12 * 60 * 60) {
			strResult = getHour(12);
		} else if (iOffsetSeconds < 13 * 60 * 60) {
			strResult = getHour(13);
		} else if (iOffsetSeconds < 14 * 60 * 60) {
			strResult = getHour(14);
		} else if (iOffsetSeconds < 15 * 60 * 60) {
			strResult = getHour(15);
		} else if (iOffsetSeconds < 16 * 60 * 60) {
			strResult = getHour(16);
		} else if (iOffsetSeconds < 17 * 60 * 60) {
			strResult = getHour(17);
		} else if (iOffsetSeconds < 18 * 60 * 60) {
			strResult = getHour(18);
		} else if (iOffsetSeconds < 19 * 60 * 60) {
			strResult = getHour(19);
		} else if (iOffsetSeconds < 20 * 60 * 60) {
			strResult = getHour(20);
		} else if (iOffsetSeconds < 21 * 60 * 60) {
			strResult = getHour(21);
		} else if (iOffsetSeconds < 22 * 60 * 60) {
			strResult = getHour(22);
		} else if (iOffsetSeconds < 23 * 60 * 60) {
			strResult = getHour(23);
		} else if (iOffsetSeconds < 24 * 60 * 60) {
			strResult = getHour(24);
		} else if (iOffsetSeconds < 48 * 60 * 60) {
			strResult = getString(R.string.yesterday);
		} else {
			// Anything 48 hours or older is shown as month-day and hour-minute without the year.
			// The seconds argument is scaled to milliseconds first.
			strResult = getDate("MM-dd HH:mm", timeStamp * 1000L);
		}
		return strResult;
	}

	/**
	 * Builds the count followed by the min_ago resource text. The caller passes the branch's upper
	 * bound, so the number shown is one less.
	 */
	private static String getMinute(int min) {
		return new StringBuffer().append((min - 1)).append(getString(R.string.min_ago)).toString();
	}

	/**
	 * Works like getMinute for hours, using the hour_ago resource and again showing one less than
	 * the argument.
	 */
	private static String getHour(int hour) {
		return new StringBuffer().append((hour - 1)).append(getString(R.string.hour_ago)).toString();
	}

	/**
	 * 将时间按照传递进来的格式进行转换
	 * 
	 * @param format
	 * @param time
	 * @return
	 */
	private static String getDate(String format, long time) {
		// Unlike the public methods, this one uses a local formatter and leaves sFormat untouched.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(new java.util.Date(time));
	}

	/**
	 * Resolves a string resource through the application instance returned by
	 * NewsApplication.getInstance.
	 */
	private static String getString(int resId) {
		return NewsApplication.getInstance().getString(resId);
	}

}
