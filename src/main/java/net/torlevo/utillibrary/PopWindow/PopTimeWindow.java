/*
 * A popup that lets the user pick a time, a year or a full date with three NumberPickers, and
 * hands the chosen text to an OnPositiveClickListener. The constructor flags showYear and showDate
 * pick the mode before initView runs. initView inflates the layout and has initTime set each
 * picker's range. initTime then has updateDateControl fill the labels and has dolistener attach
 * day-limit listeners in date mode. onClick reads the label arrays filled there by picker value to
 * build the result string. When dismiss_back is set, the host activity's window is dimmed at
 * construction and restored in dismiss.
 */
package net.torlevo.utillibrary.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.torlevo.utillibrary.R;

public class PopTimeWindow extends PopupWindow implements View.OnClickListener {
    private Activity context;
    private View view;
    private TextView pop_box_type_tv_negative, pop_box_type_tv_positive;
    private TextView tv_maohao, tv_date;
    /**
     * In date mode np_hour holds the month and np_minute the day of month; in time mode np_minute
     * holds an index from 0 to 5 for minutes in tens.
     */
    private NumberPicker np_hour, np_date, np_minute;
    private Calendar mDate;
    private int mHour;
    /**
     * Labels shown by np_date in the three modes; onClick reads the selected entry back by picker
     * value, so each array's order must match the picker range.
     */
    private String[] mDateDisplayValues_7 = new String[7];
    private String[] mDateDisplayValues_20 = new String[20];
    private String[] mDateDisplayValues_200 = new String[200];
    private String[] weekday = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
    private OnPositiveClickListener listener;
    private boolean showYear;
    private boolean showDate;
    /**
     * 1-based month and day of month, taken in initTime from the current date.
     */
    private int month;
    private int day;

    public PopTimeWindow(Activity context, OnPositiveClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    public PopTimeWindow(Activity context, OnPositiveClickListener listener, boolean showYear) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.showYear = showYear;
        initView();
        // Year mode needs only np_date, so the hour and minute pickers are hidden once initView
        // has found them.
        if(showYear){
            np_hour.setVisibility(View.GONE);
            np_minute.setVisibility(View.GONE);
        }
    }
    /**
     * Its initializer runs before any constructor body, so the four-argument constructor can turn
     * dimming off before initView reads it.
     */
    private boolean dismiss_back = true;
    public PopTimeWindow(Activity context, OnPositiveClickListener listener, boolean showYear,boolean dismiss_back) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.showYear = showYear;
        this.dismiss_back = dismiss_back;
        initView();
        if(showYear){
            np_hour.setVisibility(View.GONE);
            np_minute.setVisibility(View.GONE);
        }
    }

    public PopTimeWindow(Activity context, OnPositiveClickListener listener, boolean showYear,boolean showDate, boolean abc) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.showYear = showYear;
        // Hour and minute stay visible here because in date mode they serve as month and day.
        this.showDate = showDate;
        initView();
    }

    private void initView() {
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view=inflater.inflate(R.layout.pop_time,null);

        np_date = (NumberPicker) view.findViewById(R.id.np_date);
        np_hour = (NumberPicker) view.findViewById(R.id.np_hour);
        np_minute = (NumberPicker) view.findViewById(R.id.np_minute);
        //禁止NumberPicker的输入
        np_date.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_minute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        tv_maohao = (TextView) view.findViewById(R.id.tv_maohao);

        // initTime configures all three pickers, so it must run after they are found.
        initTime();

        pop_box_type_tv_negative = (TextView) view.findViewById(R.id.pop_box_type_tv_negative);
        pop_box_type_tv_positive = (TextView) view.findViewById(R.id.pop_box_type_tv_positive);
        pop_box_type_tv_negative.setOnClickListener(this);
        pop_box_type_tv_positive.setOnClickListener(this);

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //将activity变黑
        if(dismiss_back){
            // Lowers the whole activity window to 40% opacity while the popup is up; dismiss sets
            // it back to 1.0.
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 0.4f;
            context.getWindow().setAttributes(lp);
        }

    }

    private void dolistener(){
        // Only date mode needs these listeners: a change of year or month re-bounds the day
        // picker, e.g. year 2024 with month 2 gives 29 days, and month 4 gives 30.
        if(showDate){
            tv_maohao.setVisibility(View.GONE);
            np_date.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    // The year is parsed from the label, not taken from the picker value, because
                    // value 0 is the latest year in mDateDisplayValues_200.
                    int year = Integer.parseInt(mDateDisplayValues_200[np_date.getValue()]);
                    int month = np_hour.getValue();
                    int maxdays = getMaxDayByYearMonth(year,month);
                    np_minute.setMaxValue(maxdays);
                }
            });
            np_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int year = Integer.parseInt(mDateDisplayValues_200[np_date.getValue()]);
                    int month = newVal;
                    int maxdays = getMaxDayByYearMonth(year,month);
                    np_minute.setMaxValue(maxdays);
                }
            });
        }
    }

    private void initTime() {
        mDate = Calendar.getInstance();
        mHour = mDate.get(Calendar.HOUR_OF_DAY);
        // Calendar months are 0-based, so 1 is added to match np_hour's 1 to 12 range in date
        // mode.
        month = mDate.get(Calendar.MONTH)+1;
        day = mDate.get(Calendar.DAY_OF_MONTH);
        if(showYear){
            np_date.setMaxValue(19);
            np_date.setMinValue(0);
        }else if(showDate){
            np_date.setMaxValue(199);
            np_date.setMinValue(0);
            np_hour.setMaxValue(12);
            np_hour.setMinValue(1);
            np_hour.setValue(month);
            np_minute.setMaxValue(getMaxDayByYearMonth(mDate.get(Calendar.YEAR),month));
            np_minute.setMinValue(1);
            np_minute.setValue(day);
        } else {
            np_date.setMaxValue(6);
            np_date.setMinValue(0);
        }
        // Labels are filled after the ranges are set, so each array length matches np_date's range
        // of 7, 20 or 200 entries.
        updateDateControl();
        dolistener();

        //时间
        if(!showYear && !showDate){
            np_hour.setMaxValue(23);
            np_hour.setMinValue(0);
            np_hour.setValue(mHour);

            // Value i shows i*10 minutes, which onClick turns back into the minute text.
            np_minute.setMaxValue(5);
            np_minute.setMinValue(0);
            np_minute.setDisplayedValues(new  String[]{"00","10","20" ,"30","40","50" });
        }

    }

    private void updateDateControl() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
        cal.setTimeInMillis(mDate.getTimeInMillis());
        if(showYear){
            // Starting one year ahead and stepping back before each write puts the current year at
            // index 0 and the year 19 back at index 19.
            cal.add(Calendar.YEAR, 1);
            np_date.setDisplayedValues(null);
            for (int i = 0; i < 20; ++i) {
                cal.add(Calendar.YEAR, -1);
                mDateDisplayValues_20[i] = (String) DateFormat.format("yyyy", cal);
            }
            np_date.setDisplayedValues(mDateDisplayValues_20);
            np_date.setValue(20);
            np_date.invalidate();
        }else if(showDate){
            // Starting 99 years ahead and stepping back before each write puts the current year
            // plus 98 at index 0 and the current year at index 98, which is why 98 is selected
            // below; index 199 is 101 years back.
            cal.add(Calendar.YEAR, 99);
            np_date.setDisplayedValues(null);
            for (int i = 0; i < 200; ++i) {
                cal.add(Calendar.YEAR, -1);
                mDateDisplayValues_200[i] = (String) DateFormat.format("yyyy", cal);
            }
            np_date.setDisplayedValues(mDateDisplayValues_200);
            np_date.setValue(98);
            np_date.invalidate();
        } else {
            String str = null;
            // Top row holds today
            cal.add(Calendar.DAY_OF_YEAR, -1);
            np_date.setDisplayedValues(null);
            for (int i = 0; i < 7; ++i) {
                // Moving forward before each write makes index 0 today and index 6 six days ahead.
                cal.add(Calendar.DAY_OF_YEAR, 1);
                str = (String) DateFormat.format("yyyy-MM-dd", cal);
                Date tmpDate = null;
                try {
                    // The formatted day is parsed back into cal before the weekday is read;
                    // DAY_OF_WEEK runs from 1 for Sunday, hence the -1 into the Sunday-first
                    // weekday array.
                    tmpDate = formats.parse(str);
                    cal.setTime(tmpDate);
                    mDateDisplayValues_7[i] = str+weekday[cal.get(Calendar.DAY_OF_WEEK)-1];
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            np_date.setDisplayedValues(mDateDisplayValues_7);
            np_date.setValue(0);
            np_date.invalidate();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.equals(pop_box_type_tv_positive)) {
            String minute;
            // Picker value 0 would give "0", so it is written as "00"; other values become 10 to
            // 50, e.g. value 3 gives "30".
            if(np_minute.getValue() == 0){
                minute = "00";
            } else {
                minute = String.valueOf(np_minute.getValue()*10);
            }
            if(showYear){
                listener.onPositive(mDateDisplayValues_20[np_date.getValue()]);
            } else if(showDate){
                // Month and day are appended unpadded, e.g. year 2024, month 3, day 5 gives
                // "2024-3-5".
                listener.onPositive(mDateDisplayValues_200[np_date.getValue()]+"-"+np_hour.getValue()+"-"+np_minute.getValue());
            } else {
                // An hour below 10 gets two spaces instead of one, so "9:30" and "14:30" give
                // strings of the same length.
                if (np_hour.getValue() < 10) {
                    listener.onPositive(mDateDisplayValues_7[np_date.getValue()] + "  " + np_hour.getValue() + ":" + minute);
                } else {
                    listener.onPositive(mDateDisplayValues_7[np_date.getValue()] + " " + np_hour.getValue() + ":" + minute);
                }
            }
            // Dismissing after the callback also restores the activity's brightness through the
            // overridden dismiss.
            this.dismiss();
        } else if (v.equals(pop_box_type_tv_negative)) {
            this.dismiss();
        } else if (v.equals(np_date) || v.equals(np_hour)) {
            initTime();
        }
    }

    //透明度变回去
    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the dimming from initView only when the same flag applied it.
        if(dismiss_back){
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 1.0f;
            context.getWindow().setAttributes(lp);
        }
    }

    /**
     * 功能：根据年 月 获取对应的月份 天数
     * */
    public int getMaxDayByYearMonth(int year,int month){
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before the month so that a current day such as the 31st cannot roll
        // a shorter month into the next one; the 1-based month is then converted, e.g. (2023, 2)
        // yields 28.
        calendar.set(Calendar.DATE,1);
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month-1);
        return calendar.getActualMaximum(Calendar.DATE);
    }
}
