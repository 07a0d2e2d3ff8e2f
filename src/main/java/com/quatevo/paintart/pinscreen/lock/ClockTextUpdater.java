/*
 * Writes the current local time to three TextViews: a 12-hour "hh:mm" clock, an AM or PM marker,
 * and a date of the form month name, day, comma, year.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockTextUpdater {


    private String[] dayNames = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private String[] monthNames = new String[]{"January", "February", "March", "April", "May", "Jun", "July", "August", "September", "October", "November", "December"};
    private String monthName;

    private TextView timeText;
    private TextView dateText;
    private TextView amPmText;


    public ClockTextUpdater(TextView timeText, TextView amPmText, TextView dateText) {
        this.timeText = timeText;
        this.dateText = dateText;
        this.amPmText = amPmText;
    }

    public void updateDisplay() {
        // If either timeText or dateText is null, nothing is written.
        if (timeText != null && dateText != null) {
            Calendar cal = Calendar.getInstance();

            int dayHour = cal.get(Calendar.HOUR_OF_DAY);
            int AM_PM = cal.get(Calendar.AM_PM);
            String amPm = "AM";

            // Calendar.AM_PM is 0 before noon and 1 from noon on, matching HOUR_OF_DAY. So
            // HOUR_OF_DAY 13 gives AM_PM 1 and "PM", and HOUR_OF_DAY 0 gives AM_PM 0 and "AM".
            if (dayHour >= 12) {

                if (AM_PM == 1) {
                    amPm = "PM";
                    amPmText.setText(amPm);
                }

            } else if (dayHour <= 12) {

                if (AM_PM == 0) {
                    amPm = "AM";
                    amPmText.setText(amPm);
                }

            }

            // "hh" is the hour from 1 to 12, padded to two digits, so 13:05 shows "01:05" and
            // midnight shows "12:00".
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
            String myTime = sdf.format(cal.getTime());

            timeText.setText(myTime);


            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based: 0 is January and 11 is December. Each index takes the
            // matching array slot, except 5, which is written out as "June".
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DATE);

            if (month == 0) {
                monthName = monthNames[0];
            } else if (month == 1) {
                monthName = monthNames[1];
            } else if (month == 2) {
                monthName = monthNames[2];
            } else if (month == 3) {
                monthName = monthNames[3];
            } else if (month == 4) {
                monthName = monthNames[4];
            } else if (month == 5) {
                monthName = "June";
            } else if (month == 6) {
                monthName = monthNames[6];
            } else if (month == 7) {
                monthName = monthNames[7];
            } else if (month == 8) {
                monthName = monthNames[8];
            } else if (month == 9) {
                monthName = monthNames[9];
            } else if (month == 10) {
                monthName = monthNames[10];
            } else if (month == 11) {
                monthName = monthNames[11];
            }

            // No space follows the comma, so month index 5 with day 9 gives "June 9," with the
            // year right after it.
            dateText.setText(monthName + " " + day + "," + year);
        }
    }

}
