/*
 * Static helpers that convert between timestamps, date strings and duration text. Most formatters
 * take milliseconds and build a new SimpleDateFormat on each call, while formatRelativeTimeSeconds
 * and formatMinutesOrSeconds take seconds. splitDuration writes into a shared static array.
 * formatRelativeTime calls getYear and getCurrentYear to decide whether to show the year.
 */
package com.lormetia.soda.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static StringBuilder sb = new StringBuilder();
    /**
     * Every splitDuration call reuses this array, so each returned array is overwritten by the
     * next call; callers that keep results must copy them.
     */
    private static String[] timeArr = new String[4];

    public static String formatChineseDate(Date date) {
        String dateStr = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        //用SimpleDateFormat的format()方法可以将Date转换成指定格式的String
        dateStr = sdf.format(date);
        return dateStr;
    }

    public static String getCurrentYear() {
        Calendar calendar = Calendar.getInstance();//获取系统的日期
        //年
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    public static String getYear(Date date) {
        Calendar calendar = Calendar.getInstance();//获取系统的日期
        calendar.setTime(date);
        //年
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * A millis value of 0 returns an empty string rather than the epoch date. The English locale
     * keeps month and day names in English.
     */
    public static String formatMillisEnglish(long millis, String format) {
        if (millis == 0) {
            return "";
        }
        DateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        return formatter.format(new Date(millis));
    }

    /**
     * Parses with the given pattern in the default locale. On ParseException it retries the string
     * as a plain number of milliseconds, and returns 0 if that also fails.
     */
    public static long parseTime(String time, String patter) {
        DateFormat fmt = new SimpleDateFormat(patter);
        Date date;
        try {
            date = fmt.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            try {
                return Long.valueOf(time);
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    public static String formatTimestamp(long timestamp, String format) {
        if (timestamp == 0) {
            return "";
        }
        DateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(timestamp));
    }

    /**
     * Accepts "h:m:s" or "m:s": "1:02:03" gives 3600 + 120 + 3 = 3723 and "02:03" gives 123. A
     * single part or null gives 0, parts beyond the third are ignored, and a non-numeric part
     * throws NumberFormatException.
     */
    public static long parseDurationSeconds(String duration) {
        if (duration == null) {
            return 0;
        }
        String[] durationSplit = duration.split(":");
        long durationSeconds = 0;
        if (durationSplit.length > 2) {
            durationSeconds += Integer.valueOf(durationSplit[0]) * 60 * 60;
            durationSeconds += Integer.valueOf(durationSplit[1]) * 60;
            durationSeconds += Integer.valueOf(durationSplit[2]);
        } else if (durationSplit.length > 1) {
            durationSeconds += Integer.valueOf(durationSplit[0]) * 60;
            durationSeconds += Integer.valueOf(durationSplit[1]);
        } else {
            return 0;
        }
        return durationSeconds;
    }

    /**
     * Input is milliseconds, and minutes are total minutes minus whole hours. For 3,723,000 that
     * gives hours 1, minutes 62 - 60 = 2 and seconds 3, so "01:02:03"; 125,000 has zero hours and
     * gives "02:05".
     */
    public static String formatDuration(long time) {
        String hh = "";
        int intHh = (int) ((time) / (60 * 60 * 1000));
        if (intHh < 10) {
            hh = "0" + intHh+"";
        } else {
            hh = "" + intHh;
        }
        String mm = "";
        int intMm = (int) (time / (60 * 1000) - intHh * 60);
        if (intMm < 10) {
            mm = "0" + intMm+"";
        } else {
            mm = intMm+"";
        }
        String ss = "";
        int intSs = (int) (time % (60 * 1000) / 1000);
        if (intSs < 10) {
            ss = "0" + intSs+"";
        } else {
            ss = intSs+"";
        }
        if (intHh == 0) {
            return mm + ":" + ss;
        } else {
            return hh + ":" + mm + ":" + ss;
        }
    }

    /**
     * Same split as formatDuration, but the hour part is always present: 125,000 gives "00:02:05".
     */
    public static String formatDurationWithHours(long time) {
        String hh = "";
        int intHh = (int) ((time) / (60 * 60 * 1000));
        if (intHh < 10) {
            hh = "0" + intHh+"";
        } else {
            hh = "" + intHh;
        }
        String mm = "";
        int intMm = (int) (time / (60 * 1000) - intHh * 60);
        if (intMm < 10) {
            mm = "0" + intMm+"";
        } else {
            mm = intMm+"";
        }
        String ss = "";
        int intSs = (int) (time % (60 * 1000) / 1000);
        if (intSs < 10) {
            ss = "0" + intSs+"";
        } else {
            ss = intSs+"";
        }
        if (intHh == 0) {
            return "00:" + mm + ":" + ss;
        } else {
            return hh + ":" + mm + ":" + ss;
        }
    }

    public static String[] splitDuration(long time) {
        String hour = "";
        int intHh = (int) ((time) / (60 * 60 * 1000));
        if (intHh < 10) {
            hour = "0" + intHh;
        } else {
            hour = "" + intHh;
        }

        String mm = "";
        int intMm = (int) (time / (60 * 1000) - intHh * 60);
        if (intMm < 10) {
            mm = "0" + intMm;
        } else {
            mm = "" + intMm;
        }
        String ss = "";
        int intSs = (int) (time % (60 * 1000) / 1000);
        if (intSs < 10) {
            ss = "0" + intSs;
        } else {
            ss = "" + intSs;
        }
        String msTime = "";
        // Hundredths of a second: 61,234 ms leaves 234 ms, and 234 / 10 = 23, so the array becomes
        // "00", "01", "01", "23".
        int intMS = (int) ((time % (60 * 1000)) % 1000 / 10);
        if (intMS < 10) {
            msTime = "0" + intMS;
        } else {
            msTime = "" + intMS;
        }
        timeArr[0] = hour;
        timeArr[1] = mm;
        timeArr[2] = ss;
        timeArr[3] = msTime;
        return timeArr;
    }

    /**
     * Input is seconds. More than 30 leftover seconds rounds the minutes up, while exactly 30 does
     * not: 90 gives "1分钟" and 91 gives "2分钟". Under a minute after rounding shows seconds, so 29
     * gives "29秒", and negative input is clamped to "0秒".
     */
    public static String formatMinutesOrSeconds(long duration) {
        StringBuilder sb = new StringBuilder();
        int minutes = (int) (duration / 60);
        int remainSeconds = (int) (duration % 60);
        if (remainSeconds > 30) {
            minutes = minutes + 1;
        }

        if (minutes > 0) {
            sb.append(minutes);
            sb.append("分钟");
        } else {
            remainSeconds = Math.max(remainSeconds, 0);
            sb.append(remainSeconds);
            sb.append("秒");
        }
        return sb.toString();
    }

    public static String formatRelativeTime(long time) {
        long currentTime = System.currentTimeMillis();
        long offset_date = currentTime-time;
        // Offsets under a minute, including timestamps in the future, show "刚刚". A 90-minute
        // offset of 5,400,000 ms gives 5,400,000 / 3,600,000 = 1, so "1小时前".
        if(offset_date<60*1000) {
            return "刚刚";
        } else if(offset_date<60*60*1000) {
            return offset_date/60/1000+"分钟前";
        } else if(offset_date<60*60*24*1000) {
            return offset_date/60/60/1000+"小时前";
        } else if(offset_date<60*60*24*7*1000) {
            return (offset_date/(60*60*24*1000))+"天前";
        } else {
            // Past a week the absolute date is shown, with the year only when it differs from the
            // current year.
            String currentTimeYear = getYear(new Date(time));
            SimpleDateFormat format;
            if (!currentTimeYear.equals(getCurrentYear())) {
                format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            } else {
                format = new SimpleDateFormat("MM/dd", Locale.getDefault());
            }
            return format.format(new Date(time));
        }
    }

    public static String formatRelativeTimeSeconds(long seconds) {
        // Converts seconds to milliseconds. The multiplication is done on a long, so typical epoch
        // seconds do not overflow.
        return formatRelativeTime(seconds *1000);
    }
}
