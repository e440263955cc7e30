/*
 * Shows the clock time and, on the first updateTime call only, the solar date, the weekday and the
 * lunar month and day. The lunar date comes from counting whole days from a fixed base date, then
 * subtracting lunar year lengths and month lengths read from bit fields of the shared
 * LunarCalendar's lunarInfo table. The results, plus stem-branch strings for year, month, day and
 * hour, are written into that singleton's fields and calendarData map. onFinishInflate binds the
 * three text views and makes the first call.
 */
package com.priledor.mycar.phone.diffscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priledor.mycar.R;

import app.car.phone.screen.second.calendar.LunarCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public final class TimeInfoFragment extends FrameLayout {

    /**
     * Set after the first updateTime, so the date and lunar part runs once per instance; later
     * calls refresh only the hour text.
     */
    public boolean lunarShown;
    public TextView hourView;
    public TextView monthView;
    public TextView detailView;

    public TimeInfoFragment(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        LayoutInflater.from(context).inflate(R.layout.fragment_time_info, this, true);
    }

    public final void updateTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String hours = format.format(date);
        TextView hourView = this.hourView;
        if (hourView != null) {
            hourView.setText(hours);
        }
        if (!this.lunarShown) {
            this.lunarShown = true;
            String month = new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date);
            TextView monthView = this.monthView;
            if (monthView != null) {
                monthView.setText(month);
            }
            // Double-checked creation of the shared singleton; every field written below lives on
            // that shared object, not on this view.
            if (LunarCalendar.instance == null) {
                synchronized (LunarCalendar.class) {
                    if (LunarCalendar.instance == null) {
                        LunarCalendar.instance = new LunarCalendar();
                    }
                }
            }
            LunarCalendar solarLunarInfo = LunarCalendar.instance;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(1);
            int month2 = calendar.get(2) + 1;
            int dayOfMonth = calendar.get(5);
            int hour = calendar.get(11);
            // Whole days from the base date to today's midnight: the millisecond difference
            // divided by one day's milliseconds.
            int lastDayMonth1899 = (int) ((new GregorianCalendar(year, month2 - 1, dayOfMonth).getTime().getTime() - new GregorianCalendar(1900, 0, 31).getTime().getTime()) / (long) 86400000);
            int tempDay = 0;
            int year1st = 1900;
            // 逐年扣除农历年天数, 求出农历年
            while (year1st <= 2099 && lastDayMonth1899 > 0) {
                boolean isLeapYear = (solarLunarInfo.lunarInfo[year1st - 1900] & 15728640) >> 20 != 0;
                tempDay = isLeapYear ? 377 : 348;
                int tempMonth = solarLunarInfo.lunarInfo[year1st - 1900] & 1048448;
                for (int mask = 524288; mask > 7; mask >>= 1) {
                    if ((tempMonth & mask) != 0) {
                        tempDay++;
                    }
                }
                lastDayMonth1899 -= tempDay;
                year1st++;
            }
            if (lastDayMonth1899 < 0) {
                lastDayMonth1899 += tempDay;
                --year1st;
            }
            solarLunarInfo.lunarYear = year1st;
            solarLunarInfo.leapMonth = (solarLunarInfo.lunarInfo[year1st - 1900] & 15728640) >> 20;
            solarLunarInfo.isLeap = false;
            int tempMonth = 0;
            int i = 1;
            // 逐月扣除农历月天数, 求出农历月
            for (; i <= 13 && lastDayMonth1899 > 0; ++i) {
                if ((solarLunarInfo.lunarInfo[year1st - 1900] & 1048576 >> i) == 0) {
                    tempMonth = 29;
                } else {
                    tempMonth = 30;
                }
                lastDayMonth1899 -= tempMonth;
            }
            if (lastDayMonth1899 < 0) {
                lastDayMonth1899 += tempMonth;
                --i;
            }
            // The counted months include the leap month, so a count past it shifts down by one,
            // and landing on leapMonth marks the leap month. With leapMonth 4, i 5 becomes leap 4
            // and i 6 becomes plain 5.
            if (solarLunarInfo.leapMonth != 0 && i > solarLunarInfo.leapMonth && --i == solarLunarInfo.leapMonth) {
                solarLunarInfo.isLeap = true;
            }
            solarLunarInfo.lunarMonth = i;
            solarLunarInfo.lunarDay = lastDayMonth1899 + 1;
            solarLunarInfo.leapFlag = solarLunarInfo.isLeap ? 1 : 0;
            HashMap<String, Object> lunarCalenderData = solarLunarInfo.calendarData;
            StringBuilder yearBuilder = new StringBuilder().append(solarLunarInfo.heavenlyStems[solarLunarInfo.yearStem(solarLunarInfo.lunarYear)]);
            // An index of 0 or below wraps by 12 before the -1, e.g. year 2019 gives 3-3=0, then
            // 12, index 11.
            int yearBranch = solarLunarInfo.lunarYear % 12 - 3;
            solarLunarInfo.yearBranch = yearBranch;
            lunarCalenderData.put("cY", yearBuilder.append(solarLunarInfo.earthlyBranches[(yearBranch <= 0 ? yearBranch + 12 : yearBranch) - 1])
                    .append('年')
                    .toString());
            int lunarYear = solarLunarInfo.lunarYear;
            // The base year drops in 60-year steps below years before 1804, so the difference
            // stays non-negative before % 12, e.g. 1790 gives base 1744 and 46 % 12 = 10.
            int cycleBase = lunarYear < 1804 ? 1804 - ((1804 - lunarYear) / 60 * 60 + 60) : 1804;
            lunarCalenderData.put("shu", new StringBuilder().append(LunarCalendar.zodiacAnimals[(lunarYear - cycleBase) % 12]).append('年').toString());
            lunarCalenderData.put("solar", solarLunarInfo.solarYear(year, month2, dayOfMonth));
            lunarCalenderData.put("year", solarLunarInfo.lunarYear);
            lunarCalenderData.put("month", solarLunarInfo.lunarMonth);
            lunarCalenderData.put("day", solarLunarInfo.lunarDay);
            lunarCalenderData.put("leap", solarLunarInfo.leapFlag);
            // 月干支
            StringBuilder monthBuilder = new StringBuilder();
            solarLunarInfo.ganzhiIndex = -1;
            int solarYear = solarLunarInfo.solarYear(year, month2, dayOfMonth);
            // solarTerms has one entry per month counted from January 1901; the entry shifted
            // right by 4 is a day-of-month threshold.
            int termIndex = (year - 1901) * 12 + month2 - 1;
            int stemMonth = month2 - 1;
            // Before that day the stem uses the previous month, and 0 or below wraps by 12: a
            // January day before it gives -1, then 11.
            if (dayOfMonth < solarLunarInfo.solarTerms[termIndex] >> 4) {
                stemMonth = month2 - 2;
            }
            int monthOffset = stemMonth <= 0 ? stemMonth + 12 : stemMonth;
            int monthStem = solarLunarInfo.monthStems[solarLunarInfo.yearStem(solarYear) * 12 + monthOffset - 1];
            for (int index = 0; index < solarLunarInfo.heavenlyStems.length; index++) {
                if (monthStem == index + 1) {
                    solarLunarInfo.ganzhiIndex = index;
                    break;
                }
            }
            monthBuilder.append(solarLunarInfo.heavenlyStems[solarLunarInfo.ganzhiIndex]);
            // On or after the threshold day the branch moves to the next month, and 13 wraps to 1:
            // a late December day gives 1, index 0.
            int branchMonth = dayOfMonth >= solarLunarInfo.solarTerms[termIndex] >> 4 ? month2 + 1 : month2;
            if (branchMonth > 12) {
                branchMonth %= 12;
            }
            for (int index = 0; index < 12; index++) {
                if (branchMonth == index + 1) {
                    solarLunarInfo.ganzhiIndex = index;
                    break;
                }
            }
            lunarCalenderData.put("cM", monthBuilder.append(solarLunarInfo.earthlyBranches[solarLunarInfo.ganzhiIndex]).append('月').toString());
            lunarCalenderData.put("cD", solarLunarInfo.heavenlyStems[solarLunarInfo.dayStem(year, month2, dayOfMonth)] + solarLunarInfo.earthlyBranches[solarLunarInfo.dayBranch(year, month2, dayOfMonth)] + '日');
            lunarCalenderData.put("cH", solarLunarInfo.heavenlyStems[solarLunarInfo.hourStem(year, month2, dayOfMonth, hour)] + solarLunarInfo.earthlyBranches[solarLunarInfo.hourBranch(hour)] + '时');
            lunarCalenderData.put("najiaCD", solarLunarInfo.heavenlyStems[solarLunarInfo.dayStem(year, month2, dayOfMonth)]);
            lunarCalenderData.put("najiaCDZhi", solarLunarInfo.earthlyBranches[solarLunarInfo.dayBranch(year, month2, dayOfMonth)]);
            lunarCalenderData.put("najiaCH", solarLunarInfo.heavenlyStems[solarLunarInfo.hourStem(year, month2, dayOfMonth, hour)] + solarLunarInfo.earthlyBranches[solarLunarInfo.hourBranch(hour)]);
            lunarCalenderData.put("najiaCHGan", solarLunarInfo.heavenlyStems[solarLunarInfo.hourStem(year, month2, dayOfMonth, hour)]);
            lunarCalenderData.put("nazhiCH", solarLunarInfo.earthlyBranches[solarLunarInfo.hourBranch(hour)]);
            // The map is already filled before the early return, so the data is kept even without
            // a detail view.
            HashMap<String, Object> lunarData = solarLunarInfo.calendarData;
            TextView detailView = this.detailView;
            if (detailView == null) {
                return;
            }

            StringBuilder detailBuilder = new StringBuilder();
            String[] weekDays = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date);
            // Calendar's day of week runs 1 to 7 from Sunday, so minus 1 indexes weekDays.
            int dayIndex = calendar2.get(7) - 1;
            int dayOfWeek1 = dayIndex < 0 ? 0 : dayIndex;
            String detailText = detailBuilder.append(weekDays[dayOfWeek1]).append("  农历").append(lunarData.get("month")).append('月').append(lunarData.get("day")).append('日').toString();
            detailView.setText(detailText);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The views are bound before updateTime so that its single date pass finds them.
        this.hourView = (TextView) this.findViewById(R.id.tv_time_hours);
        this.monthView = (TextView) this.findViewById(R.id.tv_time_month);
        this.detailView = (TextView) this.findViewById(R.id.tv_time_details);
        this.updateTime();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.getMeasuredWidth();
        this.getMeasuredHeight();
    }
}
