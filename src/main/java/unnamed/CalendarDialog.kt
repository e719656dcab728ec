/*
 * Builds a bottom-sheet date picker around a CalendarView in which only the days listed in dates
 * can be picked. It reports the outcome through sureAction or deleteAction. Dates travel as
 * "yyyyMMdd" strings: activeDate is parsed to scroll the calendar, and picked days are rebuilt
 * into the same zero-padded form. The local curYear, curMonth and curDay are shared by the
 * listeners: the select listener writes them, and the header and confirm handlers read them.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.DateFormatter

object CalendarDialog {

    @SuppressLint("MissingInflatedId", "SetTextI18n")
    fun createDialog(
        context: Context,
        dates: List<String>,
        activeDate: String,
        sureAction: (String) -> Unit,
        deleteAction: () -> Unit,
    ): BottomSheetDialog {
        // These starting values are overwritten from calendarView below before any listener can
        // run.
        var curYear = -1
        var curMonth = -1
        var curDay = -1
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null)

        val calendarLayout = view.findViewById<CalendarLayout>(R.id.calendarLayout)
        val calendarView = view.findViewById<CalendarView>(R.id.calendarView)
        val monthDayText = view.findViewById<TextView>(R.id.tv_month_day)
        val curDayText = view.findViewById<TextView>(R.id.tv_current_day)
        val cancelText = view.findViewById<TextView>(R.id.viewCancel)
        val sureText = view.findViewById<TextView>(R.id.viewConfirm)
        val previousMonth = view.findViewById<ImageView>(R.id.viewPreviousMonth)
        val nextMonth = view.findViewById<ImageView>(R.id.viewNextMonth)

        curYear = calendarView.curYear
        curMonth = calendarView.curMonth
        curDay = calendarView.curDay
        curDayText.text = calendarView.curDay.toString()
        monthDayText.text = DateFormatter.INSTANCE.toYearMonthDisplay("$curYear-$curMonth")

        // activeDate must start with four year digits and two month digits followed by the day, as
        // in "yyyyMMdd"; a shorter or non-numeric value makes substring or toInt throw. An empty
        // value means there is no active date, and the calendar is not scrolled.
        if (activeDate.isNotEmpty()) {
            calendarView.scrollToCalendar(
                activeDate.substring(0, 4).toInt(),
                activeDate.substring(4, 6).toInt(),
                activeDate.substring(6).toInt()
            )
        }

        val bottomSheet = BottomSheetDialog(context)
        bottomSheet.setContentView(view)
        // A back press or an outside tap then closes the sheet without calling either callback,
        // since no dismiss listener is set.
        bottomSheet.setCancelable(true)

        // The first tap expands a collapsed layout and stops there; a tap on an expanded layout
        // opens the year view at curYear and shows only the year.
        monthDayText.setOnClickListener {
            if (!calendarLayout.isExpand) {
                calendarLayout.expand()
                return@setOnClickListener
            }
            calendarView.scrollToYear(curYear)
            monthDayText.text = curYear.toString()
        }

        calendarView.setOnYearChangeListener {
            monthDayText.text = it.toString()
        }

        calendarView.setOnMonthChangeListener { year, month ->
            monthDayText.text = DateFormatter.INSTANCE.toYearMonthDisplay("$year-$month")
        }

        previousMonth.setOnClickListener {
            calendarView.scrollToPrevious(true)
        }

        nextMonth.setOnClickListener {
            calendarView.scrollToNext(true)
        }

        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {
            }

            @SuppressLint("SetTextI18n")
            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                curMonth = calendar.month
                curDay = calendar.day
                curYear = calendar.year
                monthDayText.text = DateFormatter.INSTANCE.toYearMonthDisplay("$curYear-$curMonth")
                // Month and day are zero-padded so the string matches entries in dates and
                // activeDate: month 3 and day 5 give "0305", while month 12 and day 10 give
                // "1210".
                val currentSelectDateStr = curYear.toString() +
                        (if (curMonth>9) curMonth.toString() else "0$curMonth") +
                                (if (curDay>9) curDay.toString() else "0$curDay")

                // Picking the day that is already active works as a toggle and clears it through
                // deleteAction; any other day goes to sureAction, and the sheet closes either way.
                if (activeDate.isNotEmpty() && currentSelectDateStr == activeDate) {
                    deleteAction.invoke()
                }else {
                    sureAction.invoke(currentSelectDateStr)
                }
                bottomSheet.dismiss()

            }

        })

        // Decides which days are selectable: returning true intercepts the day, so the select
        // listener above does not take it as a selection. The other overrides are required by the
        // interfaces and do nothing.
        calendarView.setOnCalendarInterceptListener(object :
            CalendarView.OnCalendarSelectListener,
            CalendarView.OnCalendarInterceptListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {
            }

            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
            }

            override fun onCalendarIntercept(calendar: Calendar): Boolean {
                val m = calendar.month
                val d = calendar.day
                val currentDateStr = calendar.year.toString() +
                        (if (m>9) m.toString() else "0$m") +
                                (if (d>9) d.toString() else "0$d")
                // With no dates every day is intercepted, so only the buttons can close the dialog
                // with a result.
                if (dates.isEmpty()) {
                    return true
                }
                // Matching is exact string equality, so entries must use the same zero-padded
                // form.
                dates.forEach {
                    if (currentDateStr == it) {
                        return false
                    }
                }
                return true
            }

            override fun onCalendarInterceptClick(calendar: Calendar, isClick: Boolean) {
            }

        })

        curDayText.setOnClickListener {
            calendarView.scrollToCurrent()
        }

        // Cancel counts as clearing the active date: it dismisses the sheet and then calls
        // deleteAction.
        cancelText.setOnClickListener { bottomSheet.dismiss();deleteAction.invoke() }

        // Sends curYear, curMonth and curDay in the padded form; if no day was selected, these are
        // the values read from calendarView when the dialog was built.
        sureText.setOnClickListener {
            bottomSheet.dismiss()
            val mStr = if (curMonth > 9) curMonth.toString() else "0$curMonth"
            val dStr = if (curDay > 9) curDay.toString() else "0$curDay"
            sureAction.invoke(curYear.toString()+mStr+dStr)
        }
        return bottomSheet
    }
}
