/*
 * A custom view that builds its grid from one Calendar held at the first of the shown month. The
 * weekday of that day gives the empty leading cells. Together with the month length, it gives the
 * row count that onMeasure turns into a height. onDraw places the week names, then each day's
 * number, the ring for today and the state dot, all at fixed fractions of the cell height.
 * onTouchEvent maps a tap back onto the same cell grid. The month changes only through
 * setCurrentDate and setMonthOffset, which both re-measure and redraw.
 */
package com.sysatix.golfsales.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.sysatix.golfsales.utils.DateUtils
import java.util.Calendar

/**
 * Month grid of the attendance calendar: a row of week day names, then one cell per day of the
 * shown month (weeks start on Sunday). Each day up to today gets a dot in the colour of the state
 * the [AttendanceStateListener] returns for its "yyyy-MM-dd" text; later days have no dot. The
 * state is asked for on every draw, so invalidate() shows newly loaded data.
 */
class AttendanceCalendarView : View {

    enum class AttendanceState {
        NORMAL_SIGN, LATE, EARLY, ADDRESS_BAD, NOT_SIGN
    }

    /** month is 1-based. */
    fun interface OnDateClickListener {
        fun onDateClick(year: Int, month: Int, day: Int)
    }

    /** date is "yyyy-MM-dd". */
    fun interface AttendanceStateListener {
        fun getState(date: String): AttendanceState
    }

    /** month is 0-based, as [getMonth]. */
    fun interface OnMonthChangedListener {
        fun onMonthChanged(year: Int, month: Int)
    }

    /**
     * Always day 1 of the shown month with its time cleared. Drawing works on a clone of it, so
     * nothing moves it off day 1.
     */
    private val month: Calendar = Calendar.getInstance()

    private var onDateClickListener: OnDateClickListener? = null
    private var attendanceStateListener: AttendanceStateListener? = null
    private var onMonthChangedListener: OnMonthChangedListener? = null

    private val weekPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val todayPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val weekRowHeight: Float
    private val dotRadius: Float

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        month.set(Calendar.DAY_OF_MONTH, 1)
        DateUtils.clearTime(month)

        weekPaint.color = Color.parseColor("#999999")
        weekPaint.textSize = sp(13f)
        weekPaint.textAlign = Paint.Align.CENTER

        dayPaint.color = Color.parseColor("#333333")
        dayPaint.textSize = sp(15f)
        dayPaint.textAlign = Paint.Align.CENTER

        dotPaint.style = Paint.Style.FILL

        todayPaint.style = Paint.Style.STROKE
        todayPaint.strokeWidth = dp(1f)
        todayPaint.color = Color.parseColor("#4280FC")

        weekRowHeight = dp(32f)
        dotRadius = dp(3f)
    }

    fun setOnDateClickListener(listener: OnDateClickListener?) {
        onDateClickListener = listener
    }

    fun setAttendanceStateListener(listener: AttendanceStateListener?) {
        attendanceStateListener = listener
        invalidate()
    }

    fun setOnMonthChangedListener(listener: OnMonthChangedListener?) {
        onMonthChangedListener = listener
    }

    /**
     * Shows the month the date is in (this month for null), without telling the month listener.
     */
    fun setCurrentDate(date: Calendar?) {
        val source = date ?: Calendar.getInstance()
        // Setting only year, month and day leaves the time fields that were cleared in the
        // constructor untouched.
        month.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), 1)
        // The new month may need a different number of rows, so the view must be laid out again as
        // well as redrawn.
        requestLayout()
        invalidate()
    }

    /**
     * Moves the shown month by offset months (-1 previous, 1 next) and tells the month listener.
     */
    fun setMonthOffset(offset: Int) {
        month.add(Calendar.MONTH, offset)
        requestLayout()
        invalidate()
        // The listener is told the new 0-based month after the view has already moved.
        onMonthChangedListener?.onMonthChanged(getYear(), getMonth())
    }

    fun getYear(): Int = month.get(Calendar.YEAR)

    /** 0-based, as Calendar.MONTH. */
    fun getMonth(): Int = month.get(Calendar.MONTH)

    /** Empty cells before day 1 in the first week row. */
    private fun leadingCells(): Int = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY

    private fun daysInMonth(): Int = month.getActualMaximum(Calendar.DAY_OF_MONTH)

    /**
     * This is the ceiling of the used cells divided by 7. A 31-day month starting on Saturday
     * needs (6 + 31 + 6) / 7 = 6 rows. A 28-day February starting on Sunday needs (0 + 28 + 6) / 7
     * = 4 rows.
     */
    private fun rowCount(): Int = (leadingCells() + daysInMonth() + 6) / 7

    private fun cellWidth(): Float = width / 7f

    /**
     * Cells are square until the width passes 7 × 48dp, and from then on they stay 48dp high.
     */
    private fun cellHeight(): Float = Math.min(cellWidth(), dp(48f))

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Uses the width from the measure spec, because getWidth() is still 0 during the first
        // measure. It follows the same rule as cellHeight(), so the drawing fits the measured
        // height.
        val cellHeight = Math.min(width / 7f, dp(48f))
        // Example: a width of 360 px at density 3 gives cells of min(51.4, 144) = 51.4 px. Five
        // rows then need 96 + 257 px, plus the padding.
        val height = (weekRowHeight + cellHeight * rowCount() + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellWidth = cellWidth()
        val cellHeight = cellHeight()
        val top = paddingTop.toFloat()

        for (i in WEEK_NAMES.indices) {
            val x = cellWidth * i + cellWidth / 2
            // Ascent is negative, so subtracting half of ascent plus descent puts the centre of
            // the text on the middle of the row.
            canvas.drawText(WEEK_NAMES[i], x, top + weekRowHeight / 2 - (weekPaint.ascent() + weekPaint.descent()) / 2, weekPaint)
        }

        val today = Calendar.getInstance()
        DateUtils.clearTime(today)
        val day = month.clone() as Calendar
        val leading = leadingCells()
        for (d in 1..daysInMonth()) {
            day.set(Calendar.DAY_OF_MONTH, d)
            // Cells are counted from the top left of the day grid. With 3 leading cells, day 10 is
            // cell 12, which is column 5 of row 1.
            val cell = leading + d - 1
            val cx = cellWidth * (cell % 7) + cellWidth / 2
            val rowTop = top + weekRowHeight + cellHeight * (cell / 7)
            val textY = rowTop + cellHeight * 0.42f - (dayPaint.ascent() + dayPaint.descent()) / 2
            canvas.drawText(d.toString(), cx, textY, dayPaint)

            val compare = DateUtils.compareDate(day, today)
            if (compare == 0) {
                canvas.drawCircle(cx, rowTop + cellHeight * 0.42f, Math.min(cellWidth, cellHeight) * 0.36f, todayPaint)
            }
            // Read once into a local, so the null check and the call use the same listener. With
            // no listener set, no dots are drawn.
            val listener = attendanceStateListener
            if (compare <= 0 && listener != null) {
                // The listener is asked once for every day up to today on each draw, and it runs
                // on the UI thread.
                dotPaint.color = stateColor(listener.getState(DateUtils.format(day, "yyyy-MM-dd")))
                canvas.drawCircle(cx, rowTop + cellHeight * 0.84f, dotRadius, dotPaint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true for ACTION_DOWN is what makes the view receive the matching
            // ACTION_UP.
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                val y = event.y - paddingTop - weekRowHeight
                if (y >= 0 && event.x >= 0 && event.x < width) {
                    // Example: with 3 leading cells, a tap in row 1, column 2 is cell 9, so d = 9
                    // − 3 + 1 = 7. Taps on the leading blanks give d below 1, and taps past the
                    // last day give d above daysInMonth. Both are ignored.
                    val cell = (y / cellHeight()).toInt() * 7 + (event.x / cellWidth()).toInt()
                    val d = cell - leadingCells() + 1
                    if (d in 1..daysInMonth()) {
                        // The month is 1-based here, unlike getMonth and the month listener.
                        onDateClickListener?.onDateClick(getYear(), getMonth() + 1, d)
                    }
                }
                // Runs on every release, whether or not a day was hit, so click listeners and
                // accessibility still see the tap.
                performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    private fun stateColor(state: AttendanceState): Int {
        return when (state) {
            AttendanceState.NORMAL_SIGN -> Color.parseColor("#21B629")
            // Late and early share one colour, so the dot alone can't tell them apart.
            AttendanceState.LATE, AttendanceState.EARLY -> Color.parseColor("#FF9800")
            AttendanceState.ADDRESS_BAD -> Color.parseColor("#F44336")
            AttendanceState.NOT_SIGN -> Color.parseColor("#C8C8C8")
        }
    }

    private fun dp(value: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun sp(value: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

    companion object {
        private val WEEK_NAMES = arrayOf("日", "一", "二", "三", "四", "五", "六")
    }
}
