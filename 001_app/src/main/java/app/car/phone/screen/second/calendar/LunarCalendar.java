/*
 * Supplies stem and branch indices for years, days and hours, and fills two tables in the
 * constructor: the day each month's first solar term falls on for 1901 to 2099, and each month's
 * stem for each year stem. Solar terms come from a search that steps through a month's days until
 * a low-precision sun position passes the term's longitude. julianDay gives the day count that
 * both this search and the day stem and branch use. Results index heavenlyStems and
 * earthlyBranches from 0, except monthStems, which counts from 1.
 */
package app.car.phone.screen.second.calendar;

import java.util.HashMap;

/**
 * Tables and helpers for the clock panel's Chinese calendar line (TimeInfoFragment does the
 * walk from 1900-01-31, the first day of lunar 1900). The solar terms are worked out from the
 * sun's apparent longitude.
 */
public class LunarCalendar {

    public static LunarCalendar instance;

    public static final String[] zodiacAnimals = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    public final String[] heavenlyStems = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};

    public final String[] earthlyBranches = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /**
     * Lunar years 1900..2099: bits 20-23 the leap month (0 none); bit (20 - i) set when the i-th
     * month of the year, counted in order with the leap month, has 30 days. Worked out with ICU's
     * ChineseCalendar (LunarCalendarTest checks every year against it).
     */
    public final int[] lunarInfo = {
            0x84b680, 0x04ae00, 0x0a5700, 0x552680, 0x0d2600, 0x0d9500, 0x46aa80, 0x056a00, 0x09ad00, 0x24ae80,
            0x04ae00, 0x6a4d80, 0x0a4d00, 0x0d2500, 0x5d5280, 0x0b5400, 0x0d6a00, 0x396d00, 0x095b00, 0x749b80,
            0x049700, 0x0a4b00, 0x6b2580, 0x06a500, 0x06d400, 0x4ada80, 0x02b600, 0x095700, 0x249780, 0x049700,
            0x664b00, 0x0d4a00, 0x0ea500, 0x56d480, 0x05ad00, 0x02b600, 0x393700, 0x092e00, 0x7c9680, 0x0c9500,
            0x0d4a00, 0x6da500, 0x0b5500, 0x056a00, 0x4aad80, 0x025d00, 0x092d00, 0x2c9580, 0x0a9500, 0x7b4a80,
            0x06ca00, 0x0b5500, 0x555a80, 0x04db00, 0x025b00, 0x392b80, 0x052b00, 0x8a9500, 0x0e9500, 0x06aa00,
            0x6ad500, 0x0ab500, 0x04b600, 0x4a5700, 0x0a5700, 0x052600, 0x3e9300, 0x0d9500, 0x75aa80, 0x056a00,
            0x096d00, 0x54ae80, 0x04ad00, 0x0a4d00, 0x4d2680, 0x0d2500, 0x8d5280, 0x0b5400, 0x0b6a00, 0x696d00,
            0x095b00, 0x049b00, 0x4a4b80, 0x0a4b00, 0xab2580, 0x06a500, 0x06d400, 0x7ada00, 0x0ab600, 0x095700,
            0x549780, 0x049700, 0x064b00, 0x36a500, 0x0ea500, 0x86b280, 0x05ac00, 0x0ab600, 0x593700, 0x092e00,
            0x0c9600, 0x4d4a80, 0x0d4a00, 0x0da500, 0x25aa80, 0x056a00, 0x7aad80, 0x025d00, 0x092d00, 0x5c9580,
            0x0a9500, 0x0b4a00, 0x4b6500, 0x0ad500, 0x955a80, 0x04ba00, 0x0a5b00, 0x652b80, 0x052700, 0x0a9300,
            0x474a80, 0x06aa00, 0x0ad500, 0x24da80, 0x04b600, 0x6a5700, 0x0a4f00, 0x052600, 0x5e9300, 0x0d5200,
            0x0daa00, 0x36b500, 0x096d00, 0xb4ae80, 0x04ad00, 0x0a4d00, 0x6d2580, 0x0d2500, 0x0d5200, 0x5daa00,
            0x0b5a00, 0x056d00, 0x24ad80, 0x049b00, 0x7a4b80, 0x0a4b00, 0x0aa500, 0x5b5280, 0x06d200, 0x0ada00,
            0x355b00, 0x093700, 0x849780, 0x049700, 0x064b00, 0x66a500, 0x0ea500, 0x06b200, 0x4ab600, 0x0aae00,
            0x092e00, 0x3c9700, 0x0c9600, 0x7d4a80, 0x0d4a00, 0x0da500, 0x55aa80, 0x056a00, 0x0a6d00, 0x452e80,
            0x092d00, 0x8a9580, 0x0a9500, 0x0b4a00, 0x6b5500, 0x0ad500, 0x055a00, 0x4a5d00, 0x0a5b00, 0x052b00,
            0x3a9380, 0x069300, 0x772980, 0x06aa00, 0x0ad500, 0x54da80, 0x04b600, 0x0a5700, 0x452700, 0x0d1600,
            0x8e9300, 0x0d5200, 0x0daa00, 0x66b500, 0x056d00, 0x04ae00, 0x4a4e80, 0x0a2d00, 0x0d1500, 0x2d9280
    };

    /**
     * Months from 1901-01 to 2099-12: the day of the month's first solar term (jie), shifted left
     * by 4.
     */
    public final int[] solarTerms = new int[199 * 12];

    /**
     * Row = year stem, column = month from the start of spring (1 = yin month): the month's stem,
     * counted from 1.
     */
    public final int[] monthStems = new int[120];

    public final HashMap<String, Object> calendarData = new HashMap<>();

    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public int leapMonth;
    public int leapFlag;
    public int yearBranch;
    public int ganzhiIndex;
    public boolean isLeap;

    public LunarCalendar() {
        // Index i is year 1901 + i / 12 and month i % 12 + 1; e.g. index 13 is February 1902.
        for (int index = 0; index < solarTerms.length; index++) {
            int year = 1901 + index / 12;
            int month = index % 12 + 1;
            // Each month's target sits 30 degrees past the last, from 285 in January; February's
            // 315 is the start of spring that solarYear reads.
            double longitude = (285 + 30 * (month - 1)) % 360;
            // julianDay gives noon, so subtracting 0.5 gives 0:00 UT, and subtracting 8/24 more
            // gives 0:00 at UTC+8. The search stops at day 28, so a term not reached by then is
            // stored as 28.
            int day = 1;
            // The term falls on the first day whose end (midnight, China time) is past it.
            while (day < 28 && !reached(julianDay(year, month, day + 1) - 0.5 - 8 / 24.0, longitude)) {
                day++;
            }
            solarTerms[index] = day << 4;
        }
        for (int stem = 0; stem < 10; stem++) {
            for (int month = 1; month <= 12; month++) {
                // E.g. stem 0, month 1: (0 + 1 + 1) % 10 + 1 = 3. Rows repeat every five stems,
                // since 2 * stem adds 10 at stem 5.
                monthStems[stem * 12 + month - 1] = (2 * stem + 1 + month) % 10 + 1;
            }
        }
    }

    /** Whether the sun's apparent longitude at Julian date jd has reached the given one. */
    private static boolean reached(double jd, double longitude) {
        // t counts Julian centuries from 2451545.0, the Julian date of 2000-01-01 noon. The mean
        // longitude is never reduced below 360; only the final difference is wrapped.
        double t = (jd - 2451545.0) / 36525;
        double meanLongitude = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double anomaly = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(anomaly)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * anomaly) + 0.000289 * Math.sin(3 * anomaly);
        double apparent = meanLongitude + center - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * t));
        // Wraps the difference into [-180, 180) despite Java's negative remainders; e.g. a
        // difference of -5 gives (-5 + 540) % 360 - 180 = -5, so false, and +5 gives 5, so true.
        return ((apparent - longitude) % 360 + 540) % 360 - 180 >= 0;
    }

    /** Julian day number of a Gregorian date (the day's noon). */
    private static int julianDay(int year, int month, int day) {
        // E.g. 2000-01-01: a = 1, y = 6799, m = 10, and 1 + 306 + 2481635 + 1699 - 67 + 16 - 32045
        // = 2451545.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    public int yearStem(int year) {
        // The + 10 keeps the result in 0..9 for years below 4; e.g. 2024 gives 0 and year 3 gives
        // 9.
        return ((year - 4) % 10 + 10) % 10;
    }

    /** The stem-branch year of a date: it turns at the start of spring (about Feb 4). */
    public int solarYear(int year, int month, int day) {
        // Past 1900 the year must be at most 2099, or the index runs past the end of solarTerms;
        // for 1900 and earlier the start of spring is fixed on day 4.
        int springDay = year > 1900 ? solarTerms[(year - 1901) * 12 + 1] >> 4 : 4;
        // January, and February before the start of spring, belong to the previous year; e.g.
        // 2024-02-03 with springDay 4 gives 2023.
        return month < 2 || (month == 2 && day < springDay) ? year - 1 : year;
    }

    public int dayStem(int year, int month, int day) {
        // E.g. 2000-01-01: (2451545 + 9) % 10 = 4.
        return (julianDay(year, month, day) + 9) % 10;
    }

    public int dayBranch(int year, int month, int day) {
        // E.g. 2000-01-01: (2451545 + 1) % 12 = 6.
        return (julianDay(year, month, day) + 1) % 12;
    }

    public int hourStem(int year, int month, int day, int hour) {
        // E.g. day stem 4 at hour 0 gives (8 + 0) % 10 = 8.
        return (dayStem(year, month, day) * 2 + hourBranch(hour)) % 10;
    }

    public int hourBranch(int hour) {
        // Two-hour blocks begin at odd hours; hours 23 and 0 both give 0, hours 1 and 2 give 1,
        // and hour 22 gives 11.
        return (hour + 1) / 2 % 12;
    }
}
