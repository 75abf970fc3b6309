package net.torlevo.utillibrary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Weekday label shown after a date, in the same words as the date picker ("星期三").
 */
public class Weekday {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * date 以 yyyy-MM-dd 开头（后面可带时间）；为空或无法识别时返回 ""
     */
    public String getWeekday(String date) {
        if (date == null || date.length() < 10) return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date.substring(0, 10)));
        } catch (ParseException e) {
            return "";
        }
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
