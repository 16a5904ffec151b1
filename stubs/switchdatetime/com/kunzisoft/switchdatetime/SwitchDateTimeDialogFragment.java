/*
 * Stand-in for the date-and-time dialog of com.kunzisoft:switchdatetime, which no registry serves.
 * It holds only the members PlaceOrderActivity calls: a dialog with a date picker and a time
 * picker, titled and labelled as newInstance says. OK hands the chosen Date to
 * onPositiveButtonClick, Cancel to onNegativeButtonClick.
 */
package com.kunzisoft.switchdatetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SwitchDateTimeDialogFragment extends DialogFragment {

    private static final String TAG_TITLE = "title";
    private static final String TAG_POSITIVE = "positive";
    private static final String TAG_NEGATIVE = "negative";

    private Date minimumDateTime;
    private Date defaultDateTime = new Date();
    private boolean is24HoursMode = false;
    private boolean startAtCalendarView = false;
    private SimpleDateFormat dayAndMonthFormat = new SimpleDateFormat("dd MMMM");
    private OnButtonClickListener onButtonClickListener;

    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    /** Thrown for a format that holds more than a day and a month. */
    public static class SimpleDateMonthAndDayFormatException extends Exception {
        SimpleDateMonthAndDayFormatException(String message) {
            super(message);
        }
    }

    public static SwitchDateTimeDialogFragment newInstance(String title, String positiveButton, String negativeButton) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putString(TAG_TITLE, title);
        args.putString(TAG_POSITIVE, positiveButton);
        args.putString(TAG_NEGATIVE, negativeButton);
        fragment.setArguments(args);
        return fragment;
    }

    /** The date picker comes first, above the time picker. */
    public void startAtCalendarView() {
        startAtCalendarView = true;
    }

    public void set24HoursMode(boolean is24HoursMode) {
        this.is24HoursMode = is24HoursMode;
    }

    public void setMinimumDateTime(Date minimumDateTime) {
        this.minimumDateTime = minimumDateTime;
    }

    public void setDefaultDateTime(Date defaultDateTime) {
        this.defaultDateTime = defaultDateTime;
    }

    /** The format of the header that shows the chosen day: only days, months and week days. */
    public void setSimpleDateMonthAndDayFormat(SimpleDateFormat format) throws SimpleDateMonthAndDayFormatException {
        if (format.toPattern().replaceAll("'[^']*'", "").matches(".*[GyYuHkKhmsSaz].*")) {
            throw new SimpleDateMonthAndDayFormatException("Only a day and a month may be formatted: " + format.toPattern());
        }
        dayAndMonthFormat = format;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final Calendar chosen = Calendar.getInstance();
        chosen.setTime(defaultDateTime);

        final TextView header = new TextView(getActivity());
        header.setText(dayAndMonthFormat.format(chosen.getTime()));
        final DatePicker datePicker = new DatePicker(getActivity());
        if (minimumDateTime != null) {
            datePicker.setMinDate(minimumDateTime.getTime());
        }
        datePicker.init(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        header.setText(dayAndMonthFormat.format(new GregorianCalendar(year, month, day).getTime()));
                    }
                });
        final TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(is24HoursMode);
        timePicker.setHour(chosen.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(chosen.get(Calendar.MINUTE));

        LinearLayout pickers = new LinearLayout(getActivity());
        pickers.setOrientation(LinearLayout.VERTICAL);
        pickers.addView(header);
        // This stub shows both pickers at once, one above the other, so the flag only changes
        // their order. The library's dialog instead shows one view at a time and switches between
        // the calendar and the clock.
        if (startAtCalendarView) {
            pickers.addView(datePicker);
            pickers.addView(timePicker);
        } else {
            pickers.addView(timePicker);
            pickers.addView(datePicker);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(TAG_TITLE))
                .setView(pickers)
                .setPositiveButton(args.getString(TAG_POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onPositiveButtonClick(new GregorianCalendar(datePicker.getYear(),
                                    datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getHour(), timePicker.getMinute()).getTime());
                        }
                    }
                })
                .setNegativeButton(args.getString(TAG_NEGATIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onNegativeButtonClick(chosen.getTime());
                        }
                    }
                })
                .create();
    }
}
