/*
 * Binds each ReportModule to a row that shows its title and either an editable input or a
 * read-only text, chosen by the editable constructor flag. Typed text is collected in inputValues,
 * keyed by title and seeded from the item content on first bind, so edits survive row recycling.
 * toJson and findMissingRequiredTitle both read that map and fall back to the item content when a
 * title has no entry.
 */
package com.sysatix.golfsales.adapter

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.response.ReportModule
import com.sysatix.golfsales.utils.ViewUtils.EMOJI_FILTER
import com.sysatix.golfsales.utils.ViewUtils

import kotlinx.android.synthetic.main.item_report_module.view.*

class ReportModuleAdapter(val editable: Boolean? = true) :
    BaseTypedAdapter<ReportModule>(R.layout.item_report_module) {

    // 收集输入值
    private val inputValues = HashMap<String, String>()

    // Runs on every bind, including for recycled views, so each step first undoes or overwrites
    // the state left by the previous item.
    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: ReportModule) {
        val convertView = holder.itemView

        // Any exception thrown while binding is swallowed, which can leave the row only partly
        // filled.
        try {
            with(convertView) {
                tv_module_name.text = item.title

                // 填充已有内容
                (et_module_input.tag as? TextWatcher)?.let { et_module_input.removeTextChangedListener(it) }
                // The old watcher is removed just above so that this setText does not write into
                // the previous item's entry; the collected value wins over item.content, so edits
                // show again after scrolling.
                et_module_input.setText(inputValues[item.title] ?: item.content)

                // 内容为空时显示“无”字
                if (TextUtils.isEmpty(item.content)) {
                    tv_module_input.text = "无"
                } else {
                    tv_module_input.text = item.content
                }
                // Exactly one of the two views is visible: the TextView when not editable, the
                // EditText when editable; the read-only text always shows item.content, not the
                // collected value.
                ViewUtils.setVisible(tv_module_input, !editable!!)
                ViewUtils.setVisible(et_module_input, editable)

                // 根据是否必填更改hint
                if (item.can_empty == "2") {
                    // "2" marks a required module; findMissingRequiredTitle uses the same check.
                    et_module_input.hint = "必填，请输入"
                } else {
                    et_module_input.hint = "请输入"
                }

                // 保存输入值
                if (!inputValues.containsKey(item.title)) {
                    // Seeds the map only on the first bind of a title, so later binds keep the
                    // user's edits; items sharing a title share one entry.
                    inputValues[item.title] = item.content
                }

                if (editable) {
                    // 添加输入框监听，获取输入值
                    et_module_input.tag = object : TextWatcher {
                        override fun afterTextChanged(editable: Editable?) {
                            // Stores the trimmed text, so whitespace-only input counts as empty in
                            // findMissingRequiredTitle.
                            inputValues[item.title] = editable.toString().trim()
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }
                    }
                    // The watcher is kept in the tag so the next bind of this view can remove it
                    // before setting text.
                    et_module_input.addTextChangedListener(et_module_input.tag as TextWatcher)

                    et_module_input.filters = arrayOf(EMOJI_FILTER, InputFilter.LengthFilter(1000))
                    // Returns false so the EditText still handles the touch itself. With more than
                    // two lines, the parent is told not to intercept on ACTION_DOWN so the field
                    // can scroll its own text, and that request is lifted on ACTION_UP.
                    et_module_input.setOnTouchListener { view, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            // 如果有两行以上时，不让父布局 拦截 EditText的触摸事件
                            if (et_module_input.lineCount > 2) {
                                view.parent.requestDisallowInterceptTouchEvent(true)
                            }
                        } else if (MotionEvent.ACTION_UP == event.action) {
                            view.parent.requestDisallowInterceptTouchEvent(false)
                        }
                        false
                    }
                }

            }
        } catch (e: Exception) {
            // 捕获异常不进行处理
        }

    }

    /**
     * 获取 Json 数据
     */
    fun toJson(): String {
        if (data == null) return ""

        val sb = StringBuilder()
        sb.append("[")
        // Builds the array by hand: module_id and sort are appended unquoted, title is appended as
        // is, and only content is escaped.
        for (it in data) {
            // Backslashes are escaped first, so the escapes added next are not doubled. For
            // example, a"b becomes a\"b and a line break becomes \n. A title with no entry uses
            // its original content.
            val input = (inputValues[it.title] ?: it.content ?: "")
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace(
                    "\n",
                    "\\n"
                )
            sb.append("{")
            sb.append("\"module_id\":").append(it.module_id).append(",")
            sb.append("\"sort\":").append(it.sort).append(",")
            sb.append("\"title\":\"").append(it.title).append("\"").append(",")
            sb.append("\"content\":\"").append(input).append("\"")
            sb.append("},")
        }
        // Every entry ends with "},", so with at least one entry the last comma is dropped, and
        // empty data gives "[]". One item with module_id 3, sort 1, title A and input x yields
        // [{"module_id":3,"sort":1,"title":"A","content":"x"}].
        if (sb.contains(",")) {
            sb.deleteCharAt(sb.length - 1)
        }
        sb.append("]")
        return sb.toString()
    }

    /**
     * 获取必填有空的项
     */
    fun findMissingRequiredTitle(): String {
        // Returns the title of the first required module whose current value (collected, else
        // original content) is empty, since emptyTitle is no longer replaced once set; returns an
        // empty string when there is none.
        var emptyTitle = ""
        data?.forEach {
            // 必填项为空
            if (!TextUtils.isEmpty(it.can_empty) && it.can_empty == "2" && TextUtils.isEmpty(
                    inputValues[it.title] ?: it.content
                ) && TextUtils.isEmpty(
                    emptyTitle
                )
            ) {
                emptyTitle = it.title
            }
        }

        return emptyTitle
    }
}
