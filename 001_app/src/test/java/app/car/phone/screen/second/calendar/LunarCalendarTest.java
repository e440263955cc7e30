/*
 * Checks LunarCalendar's month table against ICU's ChineseCalendar for the years 1900 to 2099. It
 * also checks the weekday and lunar date line that TimeInfoFragment shows on days around a leap
 * month.
 */
package app.car.phone.screen.second.calendar;

import static org.junit.Assert.assertEquals;

import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;
import android.os.SystemClock;

import com.priledor.mycar.phone.diffscreen.TimeInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.GregorianCalendar;

/**
 * The fragment's package is instrumented, so its reads of the current time follow the SystemClock
 * value that each clockLine call sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.priledor.mycar.phone.diffscreen")
public class LunarCalendarTest {

    @Test
    public void monthTableMatchesIcuChineseCalendar() {
        int[] lunarInfo = new LunarCalendar().lunarInfo;
        ChineseCalendar calendar = new ChineseCalendar();
        for (int year = 1900; year < 2100; year++) {
            calendar.clear();
            calendar.set(Calendar.EXTENDED_YEAR, year + 2637);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int info = lunarInfo[year - 1900];
            // A table entry keeps the leap month in the bits from 20 up; 0 means no leap month and
            // so 12 months, otherwise there are 13. A month's length sits in bit 20 - month,
            // because << binds looser than -: month 1 reads bit 19, and a set bit means 30 days,
            // otherwise 29.
            for (int month = 1; month <= (info >> 20 == 0 ? 12 : 13); month++) {
                if (calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                    assertEquals("leap month of " + year, calendar.get(Calendar.MONTH) + 1, info >> 20);
                }
                assertEquals(year + "/" + month, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), (info & 1 << 20 - month) != 0 ? 30 : 29);
                calendar.add(Calendar.MONTH, 1);
            }
            // Adding one month per table month must land on the first month of the next ICU year,
            // so the month count matches as well.
            assertEquals("months in " + year, year + 2638, calendar.get(Calendar.EXTENDED_YEAR));
        }
    }

    private static String clockLine(int year, int month, int day) {
        // Noon of the given day keeps the date clear of midnight under whatever time zone is
        // applied.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        TimeInfoFragment clock = new TimeInfoFragment(RuntimeEnvironment.getApplication(), null);
        clock.onFinishInflate();
        return clock.detailView.getText().toString() + (LunarCalendar.instance.isLeap ? " leap" : "");
    }

    @Test
    public void daysAroundALeapMonth() {
        // Lunar 2023 has a leap second month (2023-03-22 .. 04-19) after the second (02-20 ..).
        assertEquals("星期三  农历2月10日", clockLine(2023, 3, 1));
        assertEquals("星期三  农历2月29日 leap", clockLine(2023, 4, 19));
        assertEquals("星期四  农历3月1日", clockLine(2023, 4, 20));
    }
}
