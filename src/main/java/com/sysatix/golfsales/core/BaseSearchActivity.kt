/*
 * Hosts a search screen with two fragments in one container: a history panel of past keywords and
 * a result fragment supplied by the subclass. Only one of them is shown at a time. A search can
 * start from the keyboard search key, from a history chip or, when shouldKeepSearchText is true,
 * from debounced typing; each path goes through searchKeyword, which shows the results and calls
 * loadResults. Clearing the field or emptying the query goes through refreshSearchState, which
 * shows the history panel when getHistoryList is non-empty. Both fragments are added in initView,
 * and that must happen before any show or hide transaction runs.
 */
package com.sysatix.golfsales.core

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.ListUtils
import app.helper.DialogHelper
import app.helper.clearAndShowKeyboard
import app.helper.dpToPxFloat
import app.helper.logString
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.layout_search_activity.*
import kotlinx.android.synthetic.main.layout_search_fragment.*
import api.SchedulerUtils

@SuppressLint("Registered")
abstract class BaseSearchActivity : BaseKActivity() {
    /**
     * Result fragment from createResultFragment. It is assigned in initView, so every method that
     * shows or hides it depends on initView having run first.
     */
    private lateinit var listFragment: Fragment

    /**
     * Built once by getHistoryFragment and then reused; it is null only before that first call.
     */
    private var historyFragment: HistorySearchFragment? = null

    override fun getLayoutId(): Int = R.layout.layout_search_activity

    /**
     * When true, typing triggers a debounced search and the clear button leaves fragment
     * visibility alone. It is read once, in initView.
     */
    protected open fun shouldKeepSearchText(): Boolean = false

    open fun getSearchHint(): String = "请输入球会名称"

    abstract fun getHistoryList(): List<String>

    abstract fun createResultFragment(): Fragment

    abstract fun onSearchSubmitted(keyword: String)

    abstract fun loadResults(keyword: String)

    /**
     * Runs when clearing history is confirmed in the history panel. It switches to the result list
     * between the two subclass hooks, so subclasses can clear their stored history and reload
     * around that switch.
     */
    private var onResetAction: () -> Unit = {
        onBeforeReset()
        handleResult()
        onAfterReset()
    }

    /**
     * Empties the field and reopens the keyboard. Outside keep-text mode it then chooses again
     * between history and results, because the debounced watcher that would otherwise react to the
     * empty text exists only in keep-text mode.
     */
    private fun onClearClicked(keepSearchText: Boolean) {
        val searchText: EditText = findViewById(R.id.et_search_text)
        searchText.clearAndShowKeyboard(this)
        if (!keepSearchText) {
            refreshSearchState()
        }
    }

    /**
     * Handles only the IME search action. It returns true even for an empty keyword, which is just
     * logged, so the key press is consumed without starting a search.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val keyword = view.text.toString()
            if (TextUtils.isEmpty(keyword)) {
                logString("请输入搜索内容～")
            } else {
                searchKeyword(keyword)
                onSearchSubmitted(keyword)
            }
            return true
        }
        return false
    }

    /**
     * 判断是否有历史记录，决定显示哪个Fragment
     */
    private fun refreshSearchState() {
        // With no history, the result fragment is shown and loaded with an empty keyword;
        // otherwise the history panel is shown. Either way one of the two fragments ends up
        // visible.
        if (ListUtils.isEmpty(getHistoryList())) {
            handleResult()
            loadResults("")
        } else {
            showHistoryFragment()
        }
    }

    private fun getHistoryFragment():HistorySearchFragment{
        if (historyFragment == null){
            historyFragment = HistorySearchFragment()
                    .setOnHistoryClickListener { text ->
                        if (shouldKeepSearchText()){
                            et_search_text.setText(text)
                        }else{
                            et_search_text.setText(text)
                            searchKeyword(text)
                        }
                        // Moves the cursor to the end of the chosen text; for example, a
                        // 6-character entry leaves the cursor at index 6.
                        et_search_text.setSelection(text.length)
                        onSearchSubmitted(text)
                        AppUtils.hideSoftInput(this@BaseSearchActivity)
                    }
                    .setHistoryProvider {
                        getHistoryList()
                    }
                    .setOnClearListener { onResetAction() }
        }
        // Non-null here because the branch above assigns it.
        return historyFragment!!
    }

    private fun showHistoryFragment(){
        val ts = supportFragmentManager.beginTransaction()
        hideFragments(ts)
        ts.show(getHistoryFragment())
        ts.commit()
    }


    /**
     * Hides both fragments before one is shown, so exactly one is visible after commit. The
     * history fragment is skipped if it has not been built yet.
     */
    private fun hideFragments(ts: FragmentTransaction){
        ts.hide(listFragment)
        historyFragment?.let { ts.hide(it) }
    }

    /**
     * 处理搜索结果展示的逻辑
     */
    private fun handleResult() {
        val ts = supportFragmentManager.beginTransaction()
        hideFragments(ts)
        ts.show(listFragment)
        ts.commit()
    }

    abstract fun onBeforeReset()
    abstract fun onAfterReset()

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.cool_gray)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
    }

    /**
     * Order matters here: listFragment must be assigned before refreshSearchState runs. The add
     * transaction is committed before refreshSearchState queues its own show/hide transaction.
     */
    override fun initView() {
        super.initView()

        val keepSearchText = shouldKeepSearchText()

        iv_clear_keyword.setOnClickListener { onClearClicked(keepSearchText) }
        et_search_text.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }

        // History is added first and the result fragment second, under a tag. Both stay attached,
        // and visibility alone decides which one is seen.
        val ts = supportFragmentManager.beginTransaction()
        historyFragment = getHistoryFragment()
        listFragment = createResultFragment()
        ts.add(R.id.f_container, historyFragment!!)
        ts.add(R.id.f_container, listFragment,"SearchResultFragment")
        ts.commit()

        // The watcher is bound only in keep-text mode, so in other modes typing never starts a
        // search by itself.
        if (keepSearchText) {
            bindSearchInput()
        }
        et_search_text.hint = getSearchHint()
        AppUtils.showSoftInput(this, et_search_text)
        refreshSearchState()
    }

    /**
     * 输入内容防抖500毫秒后自动搜索
     */
    private fun bindSearchInput() {
        // The emitter is passed to handleFlowable, which registers a TextWatcher that emits every
        // text change. Debounce lets through only the last value once 500 ms pass without a new
        // one; for example, typing three letters 200 ms apart yields a single emission of the full
        // text. The subscription is tracked with addDisposable.
        Observable.create<String> { handleFlowable(it) }
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(SchedulerUtils.schedulerTransformer())
                .subscribe { handleFlowableResult(it) }
                .also { addDisposable(it) }
    }

    /**
     * An emptied field returns to the history/results choice instead of searching for an empty
     * string.
     */
    private fun handleFlowableResult(content: String) {
        if (TextUtils.isEmpty(content)) {
            refreshSearchState()
        } else {
            searchKeyword(content)
        }
    }

    private fun handleFlowable(e: ObservableEmitter<String>) {
        et_search_text.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val s = s?.toString() ?: ""
                e.onNext(s)
            }

            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        })
    }

    /**
     * Shared path for every non-empty search: show the result fragment, then ask the subclass to
     * load results.
     */
    private fun searchKeyword(s: String) {
        handleResult()
        loadResults(s)
    }

    /**
     * History panel. The activity supplies a chip-click callback, a list provider and a clear
     * callback through the chained setters, and the provider must be set before the view is
     * created for any chips to appear.
     */
    class HistorySearchFragment : BaseFragment() {
        private var onClearListener: Function0<Unit>? = null
        private var historyProvider: Function0<List<String>>? = null
        private var onHistoryClick: ((String) -> Unit)? = null

        override val layoutResId: Int
            get() = R.layout.layout_search_fragment

        fun refreshHistory(){
            // Requires setHistoryProvider to have been called first.
            showHistory(historyProvider!!.invoke())
        }

        fun setOnClearListener(listener:  Function0<Unit>) : HistorySearchFragment{
            onClearListener = listener
            return this
        }

        fun setHistoryProvider(listener: Function0<List<String>>): HistorySearchFragment {
            historyProvider = listener
            return this
        }

        fun setOnHistoryClickListener(listener: (String) -> Unit): HistorySearchFragment {
            onHistoryClick = listener
            return this
        }

        private fun showHistory(list: List<String>?) {
            // Existing views are removed first, so repeated calls replace the chips instead of
            // appending to them; a null list leaves the panel empty.
            v_history.removeAllViews()
            if (list != null) {
                val tvColor = ContextCompat.getColor(mContext, R.color.charcoal_grey)
                // 13 dp horizontal and 7 dp vertical padding, converted once outside the loop and
                // shared by every chip.
                val hPadding = dpToPxFloat(13, mContext).toInt()
                val vPadding = dpToPxFloat(7, mContext).toInt()
                for (content in list) {
                    v_history.addView(TextView(mContext).apply {
                        text = content
                        setTextColor(tvColor)
                        setOnClickListener { onHistoryItemClicked(content, it) }
                        background = ContextCompat.getDrawable(mContext, R.drawable.bg_white_stroke_light_radius6)
                        setPadding(hPadding, vPadding, hPadding, vPadding)

                    })
                }
            }
        }


        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            showHistory(historyProvider?.invoke())
        }

        override fun bindViews(view: View?) {
            super.bindViews(view)
            tv_clear_history.setOnClickListener { onClearHistoryClicked(it) }
        }

        private fun onHistoryItemClicked(content: String, view: View) {
            onHistoryClick?.invoke(content)
        }

        override fun onLazyLoad() {
            super.onLazyLoad()
            // Rebuilds the chips only when the view exists and the fragment is visible, so any
            // history added since the last display appears.
            if (isViewCreated && isVisibleToUser) {
                refreshHistory()
            }
        }

        private fun onClearHistoryClicked(view: View) {
            // The clear callback runs only when the user confirms; cancelling does nothing.
            DialogHelper.showConfirmDialog(
                    mContext,
                    getString(R.string.text_sweet_warn),
                    "您确定要清除搜索记录吗？",
                    getString(R.string.text_cancel),
                    getString(R.string.text_sure),
                    object : DialogHelper.DialogCallback {
                        override fun onConfirm() {
                            onClearListener?.invoke()
                        }

                        override fun onCancel() {}
                    })
        }
    }
}
