/*
 * Shows a bottom-anchored dialog with year, month and day number wheels and reports the picked
 * values to a DateSelectListener on confirm. The static factories put the select type, flags and
 * optional default date into the caller's Bundle, which becomes the fragment's arguments.
 * onCreateDialog binds the views and then calls initArguments, which derives the allowed year and
 * month range from the current date and calls setDefaultDate to fill the wheels. Turning the year
 * or month wheel calls onYearChanged or onMonthChanged, and both rebuild the day wheel through
 * updateDayAdapter. The range fields and selectedYear are state shared by all of these methods, so
 * the views must be bound before any of them runs.
 */
package com.sysatix.golfsales.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.utils.DateUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class GolfSelectDateDialog extends DialogFragment {
    /**
     * Chooses which wheels stay visible. YEAR hides month and day, YEAR_MONTH hides day, and the
     * other two values leave all three shown. The ordinal is stored in the arguments, so
     * reordering the constants changes what a stored value maps back to.
     */
    public enum SelectType {
        YEAR, YEAR_MONTH, YEAR_MONTH_DAY, ONLY_TIME
    }


    /**
     * Replaced by the argument value in initArguments.
     */
    private SelectType selectType = SelectType.YEAR;

    /**
     * Year bounds are replaced in initArguments, so the 1990 start values only last until then.
     * minMonth limits months only in minYear and maxMonth only in maxYear.
     */
    private int minYear = 1990, maxYear = 1990;
    private int minMonth = 1, maxMonth = 12;
    /**
     * maxDay is lowered in place when setDefaultDate clamps it to the default month's length, and
     * later wheel changes then use that lowered value.
     */
    private int minDay = 1, maxDay = 31;
    private boolean isBirthday;

    @BindView(R.id.wv_year)
    WheelView wv_year;
    @BindView(R.id.wv_month)
    WheelView wv_month;
    @BindView(R.id.wv_day)
    WheelView wv_day;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_yes)
    TextView tvYes;

    /**
     * Year last shown on the year wheel; onMonthChanged reads it because the month listener
     * receives only a month index.
     */
    private int selectedYear;
    /**
     * Both listeners are optional; a null listener skips its callback.
     */
    private CancelListener cancelListener;

    private DateSelectListener dateListener;

    public interface DateSelectListener {
        void onDateSelected(int year, int month, int day);
    }

    public interface CancelListener {
        void onCancel();
    }

    public static GolfSelectDateDialog newInstance(SelectType selectType, Bundle dates) {
        return newInstanceWithBirthdayFlag(selectType, dates, false);
    }

    /**
     * Writes the select type ordinal and a cancel label into the caller's Bundle. No birthday flag
     * is stored, so initArguments reads false. The caller may already have put
     * "bundle_default_year", "bundle_default_month" (zero-based) and "bundle_default_day" in the
     * Bundle.
     */
    public static GolfSelectDateDialog newInstanceWithCancelText(SelectType selectType, Bundle dates, String cancelText) {
        GolfSelectDateDialog fragment = new GolfSelectDateDialog();
        dates.putInt("bundle_select_type", selectType.ordinal());
        dates.putString("cancelText", cancelText);
        fragment.setArguments(dates);
        return fragment;
    }

    /**
     * Same Bundle handling as above, but it stores the birthday flag instead of a cancel label.
     */
    public static GolfSelectDateDialog newInstanceWithBirthdayFlag(SelectType selectType, Bundle dates, boolean isBirthday) {
        GolfSelectDateDialog fragment = new GolfSelectDateDialog();
        dates.putInt("bundle_select_type", selectType.ordinal());
        dates.putBoolean("bundle_date_birthday", isBirthday);
        fragment.setArguments(dates);
        return fragment;
    }

    /**
     * Dereferences getArguments() without a null check, so the fragment must come from one of the
     * factories. It writes to tvCancel and the wheels, so binding must happen first.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle.containsKey("cancelText")) {
            String cancelText = bundle.getString("cancelText");
            tvCancel.setText(cancelText);
        }

        this.selectType = SelectType.values()[bundle.getInt("bundle_select_type")];
        this.isBirthday = bundle.getBoolean("bundle_date_birthday", false);

        Calendar c = Calendar.getInstance();
        // The birthday range runs from 1900 to the current year and month.
        if (this.isBirthday) {
            this.minYear = 1900;
            this.maxYear = c.get(Calendar.YEAR);
            this.maxMonth = c.get(Calendar.MONTH) + 1;
        } else {
            // The other range runs from two years back to one month ahead. For example, if today
            // is in December of year Y, adding a month gives January of Y+1, so maxYear is Y+1 and
            // maxMonth is 1.
            this.minYear = Calendar.getInstance().get(Calendar.YEAR) - 2;
            Calendar date = Calendar.getInstance();
            date.add(Calendar.MONTH, +1);
            this.maxYear = date.get(Calendar.YEAR);
            this.maxMonth = date.get(Calendar.MONTH) + 1;
        }


        // Labels and text size must be set before setDefaultDate fills the wheels.
        setLabels("年", "月", "日");
        // Missing defaults fall back to today. The month stays zero-based like Calendar.MONTH, as
        // setDefaultDate takes it.
        setDefaultDate(bundle.getInt("bundle_default_year", c.get(Calendar.YEAR)), bundle.getInt("bundle_default_month", c.get(Calendar.MONTH)), bundle.getInt("bundle_default_day", c.get(Calendar.DATE)));
    }

    /**
     * year_index is a wheel position, so the year is minYear plus the index. The month adapter is
     * rebuilt for that year's allowed months, an out-of-range month position is pulled back, and
     * the day wheel is rebuilt. For example, if the month wheel sits at position 7 and the user
     * spins to maxYear with maxMonth 3, the adapter 1..3 has 3 items, so the position becomes 2
     * (month 3) and the days end at maxDay.
     */
    private void onYearChanged(List<String> list_big, List<String> list_little, int year_index) {

        // 判断大小月及是否闰年,用来确定"日"的数据
        int selectedYear = year_index + minYear;
        this.selectedYear = selectedYear;

        int currentItem = wv_month.getCurrentItem();

        // A single-year range applies both month bounds at once.
        if (minYear == maxYear) {
            wv_month.setAdapter(new NumericWheelAdapter(minMonth, maxMonth));

            // A position past the new adapter's end is moved to its last item; otherwise the month
            // computed below would not exist.
            if (currentItem > wv_month.getAdapter().getItemsCount() - 1) {
                currentItem = wv_month.getAdapter().getItemsCount() - 1;
                wv_month.setCurrentItem(currentItem);
            }

            // The month number is the wheel position plus the adapter's first value.
            int selectedMonth = currentItem + minMonth;
            if (minMonth == maxMonth) {
                this.updateDayAdapter(selectedYear, selectedMonth, minDay, maxDay, list_big, list_little);
            } else if (selectedMonth == minMonth) {
                this.updateDayAdapter(selectedYear, selectedMonth, minDay, 31, list_big, list_little);
            } else {
                this.updateDayAdapter(selectedYear, selectedMonth, 1, 31, list_big, list_little);
            }
        } else if (selectedYear == minYear) {
            wv_month.setAdapter(new NumericWheelAdapter(minMonth, 12));

            if (currentItem > wv_month.getAdapter().getItemsCount() - 1) {
                currentItem = wv_month.getAdapter().getItemsCount() - 1;
                wv_month.setCurrentItem(currentItem);
            }

            int selectedMonth = currentItem + minMonth;
            if (selectedMonth == minMonth) {
                this.updateDayAdapter(selectedYear, selectedMonth, minDay, 31, list_big, list_little);
            } else {
                this.updateDayAdapter(selectedYear, selectedMonth, 1, 31, list_big, list_little);
            }
        } else if (selectedYear == maxYear) {
            wv_month.setAdapter(new NumericWheelAdapter(1, maxMonth));

            if (currentItem > wv_month.getAdapter().getItemsCount() - 1) {
                currentItem = wv_month.getAdapter().getItemsCount() - 1;
                wv_month.setCurrentItem(currentItem);
            }

            int selectedMonth = 1 + currentItem;
            if (selectedMonth == maxMonth) {
                this.updateDayAdapter(selectedYear, selectedMonth, 1, maxDay, list_big, list_little);
            } else {
                this.updateDayAdapter(selectedYear, selectedMonth, 1, 31, list_big, list_little);
            }
        } else {
            wv_month.setAdapter(new NumericWheelAdapter(1, 12));
            int selectedMonth = 1 + wv_month.getCurrentItem();
            this.updateDayAdapter(selectedYear, selectedMonth, 1, 31, list_big, list_little);
        }
    }

    /**
     * month_index is a wheel position. It is turned into a month number by adding the adapter's
     * first value, which is minMonth in minYear or a single-year range and 1 otherwise. For
     * example, with minMonth 5, index 2 gives month 7.
     */
    private void onMonthChanged(List<String> list_big, List<String> list_little, int month_index) {
        // 判断大小月及是否闰年,用来确定"日"的数据
        int selectedMonth = month_index + 1;

        if (minYear == maxYear) {
            int selectedMonth2 = selectedMonth + minMonth - 1;
            if (minMonth == maxMonth) {
                this.updateDayAdapter(selectedYear, selectedMonth2, minDay, maxDay, list_big, list_little);
            } else if (minMonth == selectedMonth2) {
                this.updateDayAdapter(selectedYear, selectedMonth2, minDay, 31, list_big, list_little);
            } else if (maxMonth == selectedMonth2) {
                this.updateDayAdapter(selectedYear, selectedMonth2, 1, maxDay, list_big, list_little);
            } else {
                this.updateDayAdapter(selectedYear, selectedMonth2, 1, 31, list_big, list_little);
            }
        } else if (selectedYear == minYear) {
            int selectedMonth2 = selectedMonth + minMonth - 1;
            if (selectedMonth2 == minMonth) {
                this.updateDayAdapter(selectedYear, selectedMonth2, minDay, 31, list_big, list_little);
            } else {
                this.updateDayAdapter(selectedYear, selectedMonth2, 1, 31, list_big, list_little);
            }
        } else if (selectedYear == maxYear) {
            // In maxYear the adapter starts at 1, so position plus one is the month.
            if (selectedMonth == maxMonth) {
                this.updateDayAdapter(selectedYear, wv_month.getCurrentItem() + 1, 1, maxDay, list_big, list_little);
            } else {
                this.updateDayAdapter(selectedYear, wv_month.getCurrentItem() + 1, 1, 31, list_big, list_little);
            }
        } else {
            this.updateDayAdapter(selectedYear, selectedMonth, 1, 31, list_big, list_little);
        }
    }


    /**
     * Month length comes from the two string lists (31 and 30 days), and any other month is
     * treated as February with a leap-year check. endDay is capped at that length while startDay
     * is kept. The day position is then pulled back if the new adapter is shorter.
     */
    private void updateDayAdapter(int year, int selectedMonth, int startDay, int endDay, List<String> list_big, List<String> list_little) {
        int currentItem = wv_day.getCurrentItem();
        if (list_big.contains(String.valueOf(selectedMonth))) {
            if (endDay > 31) {
                endDay = 31;
            }
            wv_day.setAdapter(new NumericWheelAdapter(startDay, endDay));
        } else if (list_little.contains(String.valueOf(selectedMonth))) {
            if (endDay > 30) {
                endDay = 30;
            }
            wv_day.setAdapter(new NumericWheelAdapter(startDay, endDay));
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                if (endDay > 29) {
                    endDay = 29;
                }
            } else {
                if (endDay > 28) {
                    endDay = 28;
                }
            }
            wv_day.setAdapter(new NumericWheelAdapter(startDay, endDay));
        }

        // For example, day 31 (position 30) moved into a 30-day month gives 30 items, so the
        // position becomes 29.
        if (currentItem > wv_day.getAdapter().getItemsCount() - 1) {
            currentItem = wv_day.getAdapter().getItemsCount() - 1;
            wv_day.setCurrentItem(currentItem);
        }
    }

    /**
     * Shows the dialog under an empty fragment tag.
     */
    public void showDialog(FragmentManager fragmentManager) {
        this.show(fragmentManager, "");
    }

    /**
     * Uses the ActionSheetDialogStyle style and a full-width window at the bottom of the screen.
     * ButterKnife.bind must come before initArguments, which writes to the bound views.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getContext(), R.layout.golf_timepicker_dialog, null);
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        initArguments();

        return dialog;
    }

    public GolfSelectDateDialog setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public GolfSelectDateDialog setDateListener(DateSelectListener dateListener) {
        this.dateListener = dateListener;
        return this;
    }

    /**
     * Dismisses the dialog first, then reports each wheel position added to the lower bound field
     * for that wheel.
     */
    @OnClick(R.id.tv_yes)
    public void setBtCommit() {
        dismiss();

        if (dateListener != null) {
            dateListener.onDateSelected(wv_year.getCurrentItem() + minYear, wv_month.getCurrentItem() + minMonth, wv_day.getCurrentItem() + minDay);
        }
    }

    /**
     * The cancel callback runs before dismissing.
     */
    @OnClick(R.id.tv_cancel)
    public void setBtCancel() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        dismiss();
    }

    /**
     * A null label becomes an empty string. This also fixes the text size at 18 and turns off
     * centered labels for all three wheels.
     */
    public void setLabels(String label_year, String label_month, String label_day) {
        this.wv_year.isCenterLabel(false);
        this.wv_month.isCenterLabel(false);
        this.wv_day.isCenterLabel(false);

        this.wv_year.setTextSize(18);
        this.wv_month.setTextSize(18);
        this.wv_day.setTextSize(18);


        String label = null;

        label = label_year;
        if (label != null) {
            wv_year.setLabel(label);
        } else {
            wv_year.setLabel("");
        }
        label = label_month;
        if (label != null) {
            wv_month.setLabel(label);
        } else {
            wv_month.setLabel("");
        }
        label = label_day;
        if (label != null) {
            wv_day.setLabel(label);
        } else {
            wv_day.setLabel("");
        }
    }

    /**
     * month is zero-based like Calendar.MONTH; year and day are plain values. The year adapter
     * spans minYear..maxYear. The month adapter is chosen as in onYearChanged. The day adapter
     * depends on whether the default falls in the first or last month of the range. After that the
     * method attaches the wheel listeners and applies selectType visibility.
     */
    public void setDefaultDate(int year, int month, int day) {
        // Month numbers are strings, so lookups go through String.valueOf. The lambdas below
        // capture both lists for later wheel changes.
        List<String> list_big = Arrays.asList(new String[]{"1", "3", "5", "7", "8", "10", "12"});
        List<String> list_little = Arrays.asList(new String[]{"4", "6", "9", "11"});

        this.selectedYear = year;

        wv_year.setAdapter(new NumericWheelAdapter(minYear, maxYear));// 设置"年"的显示数据
        // The position is the offset from minYear; for example, year minYear+2 gives position 2.
        wv_year.setCurrentItem(year - minYear);// 初始化时显示的数据
        wv_year.setGravity(Gravity.CENTER);

        // 月
        if (minYear == maxYear) {
            wv_month.setAdapter(new NumericWheelAdapter(minMonth, maxMonth));
            // Adding one converts the zero-based month to its number, and minMonth is subtracted
            // for the adapter start. For example, month 4 becomes 5, and with minMonth 1 the
            // position is 4.
            wv_month.setCurrentItem((month + 1) - minMonth);
        } else if (year == minYear) {
            wv_month.setAdapter(new NumericWheelAdapter(minMonth, 12));
            wv_month.setCurrentItem((month + 1) - minMonth);
        } else if (year == maxYear) {
            wv_month.setAdapter(new NumericWheelAdapter(1, maxMonth));
            // This adapter starts at 1, so the zero-based month already equals the position.
            wv_month.setCurrentItem(month);
        } else {
            wv_month.setAdapter(new NumericWheelAdapter(1, 12));
            wv_month.setCurrentItem(month);
        }
        wv_month.setGravity(Gravity.CENTER);

        // 日
        if (minYear == maxYear && minMonth == maxMonth) {
            if (list_big.contains(String.valueOf(month + 1))) {
                if (maxDay > 31) {
                    maxDay = 31;
                }
                wv_day.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            } else if (list_little.contains(String.valueOf(month + 1))) {
                if (maxDay > 30) {
                    maxDay = 30;
                }
                wv_day.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            } else {
                // 闰年
                if (DateUtils.isLeapYear(year)) {
                    if (maxDay > 29) {
                        maxDay = 29;
                    }
                } else {
                    if (maxDay > 28) {
                        maxDay = 28;
                    }
                }
                wv_day.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            }
            wv_day.setCurrentItem(day - minDay);
        } else if (year == minYear && month + 1 == minMonth) {
            if (list_big.contains(String.valueOf(month + 1))) {
                wv_day.setAdapter(new NumericWheelAdapter(minDay, 31));
            } else if (list_little.contains(String.valueOf(month + 1))) {
                wv_day.setAdapter(new NumericWheelAdapter(minDay, 30));
            } else {
                if (DateUtils.isLeapYear(year)) {
                    wv_day.setAdapter(new NumericWheelAdapter(minDay, 29));
                } else {
                    wv_day.setAdapter(new NumericWheelAdapter(minDay, 28));
                }
            }
            wv_day.setCurrentItem(day - minDay);
        } else if (year == maxYear && month + 1 == maxMonth) {
            if (list_big.contains(String.valueOf(month + 1))) {
                if (maxDay > 31) {
                    maxDay = 31;
                }
                wv_day.setAdapter(new NumericWheelAdapter(1, maxDay));
            } else if (list_little.contains(String.valueOf(month + 1))) {
                if (maxDay > 30) {
                    maxDay = 30;
                }
                wv_day.setAdapter(new NumericWheelAdapter(1, maxDay));
            } else {
                // 闰年
                if (DateUtils.isLeapYear(year)) {
                    if (maxDay > 29) {
                        maxDay = 29;
                    }
                } else {
                    if (maxDay > 28) {
                        maxDay = 28;
                    }
                }
                wv_day.setAdapter(new NumericWheelAdapter(1, maxDay));
            }
            wv_day.setCurrentItem(day - 1);
        } else {
            if (list_big.contains(String.valueOf(month + 1))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (list_little.contains(String.valueOf(month + 1))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                if (DateUtils.isLeapYear(year)) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                } else {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
            wv_day.setCurrentItem(day - 1);
        }
        wv_day.setGravity(Gravity.CENTER);

        OnItemSelectedListener wheelListener_year = index -> onYearChanged(list_big, list_little, index);

        OnItemSelectedListener wheelListener_month = index -> onMonthChanged(list_big, list_little, index);
        wv_year.setOnItemSelectedListener(wheelListener_year);
        wv_month.setOnItemSelectedListener(wheelListener_month);

        // Hidden wheels keep their adapters and positions, and setBtCommit still reads all three.
        switch (selectType) {
            case YEAR:
                this.wv_month.setVisibility(View.GONE);
                this.wv_day.setVisibility(View.GONE);
                break;
            case YEAR_MONTH:
                this.wv_day.setVisibility(View.GONE);
                break;
            default:
        }
    }
}
