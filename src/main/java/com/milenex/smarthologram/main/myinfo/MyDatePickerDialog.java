/*
 * Extends DatePickerDialog so that, after normal construction, the day and month columns of its
 * DatePicker are hidden. It reaches the picker by reflection on DatePickerDialog's declared fields
 * named mDateSpinner or mDatePicker. From Lollipop on it hides children found by the system ids
 * day and month, and on older releases it hides the picker's own month and day fields. Any
 * reflection or cast failure is caught and printed, which leaves the full picker showing.
 */
package com.milenex.smarthologram.main.myinfo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Field;

public class MyDatePickerDialog extends DatePickerDialog{
    /**
     * Month and day are still passed to the superclass, so the listener receives all three values,
     * with the hidden month and day unchanged unless set elsewhere.
     */
    public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener,
                              int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        try {	//datepicker dialog 연도, 월, 일 중에서 연도만 보이게
            Field[] datePickerDialogFields = DatePickerDialog.class.getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDateSpinner") ||
                        datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(this);
                    Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        // In this branch the loop variable is not used, so the same lookups and
                        // hiding repeat once per declared field; if the picker type declares no
                        // fields the loop body never runs and nothing is hidden.
                        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // getIdentifier returns 0 when the platform has no such id, hence the
                            // check before findViewById.
                            int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
                            if(dayId != 0) {
                                View dayPicker = datePicker.findViewById(dayId);
                                // findViewById returns null when the current picker layout has no
                                // child with that id, and then that column is left alone.
                                if (dayPicker != null) {
                                    ((View)dayPicker).setVisibility(View.GONE);
                                }
                            }

                            int monthId = Resources.getSystem().getIdentifier("month", "id", "android");
                            if(monthId != 0) {
                                View monthPicker = datePicker.findViewById(monthId);
                                if (monthPicker != null) {
                                    ((View)monthPicker).setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Before Lollipop the columns are the picker's own fields, so they are
                            // fetched by name through reflection.
                            if (datePickerField.getName().equals("mMonthPicker") ||
                                    datePickerField.getName().equals("mMonthSpinner") ||
                                    datePickerField.getName().equals("mDaySpinner") ||
                                    datePickerField.getName().equals("mDayPicker")) {
                                datePickerField.setAccessible(true);
                                // Holds day columns as well as month columns, despite its name.
                                View monthPicker = (View ) datePickerField.get(datePicker);
                                ((View)monthPicker).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
