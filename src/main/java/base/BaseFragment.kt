/*
 * Inflates layoutResId and, in onViewCreated, binds ButterKnife views before calling
 * readArguments, bindViews and initViews in that order. A new CompositeDisposable exists from
 * onViewCreated until onDestroyView, and getCompositeDisposable returns null outside that span.
 * isVisibleToUser follows onResume and onPause, and the loading and error callbacks do nothing
 * unless a subclass overrides them.
 */
package base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import io.reactivex.disposables.CompositeDisposable

/**
 * Fragment base of the search history and briefing pages: the layout comes from layoutResId
 * (or getLayoutId()), arguments are read before the views are bound, and onLazyLoad runs each
 * time the page becomes visible.
 */
abstract class BaseFragment : Fragment(), LoadingView, BaseView {
    /**
     * Set in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var mContext: Context
    var isViewCreated = false
    var isVisibleToUser = false
    private var compositeDisposable: CompositeDisposable? = null

    open val layoutResId: Int
        get() = getLayoutId()

    /**
     * 0 is no layout, so a subclass overrides either this or layoutResId.
     */
    open fun getLayoutId(): Int = 0

    protected open fun readArguments(args: Bundle?) {}

    protected open fun initViews(root: View) {}

    open fun bindViews(view: View?) {}

    open fun onLazyLoad() {}

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun getCompositeDisposable(): CompositeDisposable? = compositeDisposable

    override fun onResponseError(code: String, msg: String) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutResId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new instance is made for each view, because the previous one was disposed in
        // onDestroyView and would dispose anything added to it at once.
        compositeDisposable = CompositeDisposable()
        isViewCreated = true
        // Binding happens first, so @BindView fields are set when the hooks below run.
        ButterKnife.bind(this, view)
        readArguments(arguments)
        bindViews(view)
        initViews(view)
    }

    override fun onResume() {
        super.onResume()
        isVisibleToUser = true
        // Runs on every resume, so work started here repeats whenever the page comes back.
        onLazyLoad()
    }

    override fun onPause() {
        super.onPause()
        isVisibleToUser = false
    }

    override fun onDestroyView() {
        // Disposes the view's subscriptions before the view is torn down; after this,
        // getCompositeDisposable returns null.
        compositeDisposable?.dispose()
        compositeDisposable = null
        isViewCreated = false
        super.onDestroyView()
    }
}
