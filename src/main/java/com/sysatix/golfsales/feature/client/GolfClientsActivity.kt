/*
 * Shows the signed-in salesperson's clients as a letter-sectioned list that can be filtered and
 * that resyncs in the background. The clientTag LiveData holds the current filter flags. Each new
 * value makes the view model re-observe its paged data with clientObserver. Each emitted list
 * reruns loadClients, which recomputes the section headers, the total count and the side letter
 * bar, and then goes to the adapter. The adapter's callback redraws the decorations and picks the
 * empty or content state.
 */
package com.sysatix.golfsales.feature.client

import android.content.Intent
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator
import api.SchedulerUtils
import app.helper.SuspensionDecorationFactory
import app.helper.addDividerDecoration
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BasePopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.feature.common.NativeWebViewActivity
import com.sysatix.golfsales.feature.common.SelectContactsActivity
import com.sysatix.golfsales.model.ClientFilterOption
import com.sysatix.golfsales.model.GolfClient
import com.sysatix.golfsales.service.UpdateClientWorker
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.SpanUtils
import com.sysatix.golfsales.utils.ViewUtils
import androidx.paging.PagedList
import com.lxj.xpopup.XPopup
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_client.*
import presenter.BasePresenter
import java.util.concurrent.TimeUnit

class GolfClientsActivity : BaseKActivity() {

    /**
     * Built on first use without locking; the factory is given this activity so the view model can
     * be created with its application.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this, GolfClientsViewModelFactory(this))[ClientViewModel::class.java] }
    /**
     * loadClients reads this value with !!, which holds because clientObserver is only attached
     * after a value has been posted here.
     */
    private val clientTag = MutableLiveData<ClientFilterDialog.ClientFilterFlags>()
    /**
     * Fetched from the server on the first filter tap and reused afterwards; it stays null if the
     * request returns no option, so the next tap asks again.
     */
    private var filterOption : ClientFilterOption? = null
    private var sectionDecoration: SuspensionDecoration? = null
    /**
     * Created once by showFilterPopup; later taps only toggle this instance.
     */
    private var filterPopup: BasePopupView? = null

    /**
     * The first lambda opens the detail page for a non-null client; the second gets the adapter's
     * current list, redraws the section headers after 120 ms and sets the empty or content state
     * from that list.
     */
    private val adapter = ClientListAdapter({
        it?.run { ClientDetailActivity.start(this@GolfClientsActivity, id) }
    }) { list, _ ->
        lv_list.postDelayed({
            lv_list.invalidateItemDecorations()
        }, 120)
        updateLoadingState(list)
    }
    /**
     * Header and count recomputation is started before the list is submitted, so both follow the
     * newest filter result.
     */
    private val clientObserver = Observer<PagedList<GolfClient>> {
        loadClients()
        adapter.submitList(it)
    }

    companion object {
        fun start(activity: FragmentActivity?) {
            // A null activity is ignored instead of throwing.
            activity ?: return
            activity.startActivity(Intent(activity, GolfClientsActivity::class.java))
        }
    }

    override fun initRightText(rightText: TextView) {
        ViewUtils.setRightText(rightText, "我的会员", R.color.text_3, -1) {
            RelateClubMemberActivity.start(this)
        }
    }

    override fun getPageTitle() = "我的客户"

    override fun getLayoutId() = R.layout.activity_client

    override fun initView() {
        super.initView()
        showLoading()
        // Kept in a field so loadClients can hand it each filtered list for the section titles.
        sectionDecoration = SuspensionDecorationFactory.createSuspensionDecoration(this, resColorId = R.color.lightgray, titleSize = 16f)
        lv_list.addItemDecoration(sectionDecoration!!)
        lv_list.itemAnimator = SlideInUpAnimator(OvershootInterpolator(1.0f)).apply { addDuration = 100 }
        lv_list.adapter = adapter
        lv_list.addDividerDecoration(this)

        v_filter.setOnClickListener {
            if (filterOption == null) {
                requestWithCallback(golfApi.clientFilterOption, object : BasePresenter<ClientFilterOption>(this) {
                    override fun onResult(option: ClientFilterOption?, msg: String) {
                        this@GolfClientsActivity.filterOption = option
                        this@GolfClientsActivity.filterOption?.run {
                            showFilterPopup(this)
                        }
                    }
                })
            } else {
                showFilterPopup(filterOption!!)
            }
        }

        // The observer is attached before the default flags are posted, so the first, unfiltered
        // list loads through the same path as later filter changes.
        clientTag.observe(this, Observer {
            viewModel.observeFilter(this, it, clientObserver)
        })
        clientTag.postValue(ClientFilterDialog.ClientFilterFlags())
        // Syncs once when the page opens and again each time the local-clients-update event fires.
        enqueueUpdateWorker()

        LiveEventBus.get<Any>("event_local_clients_update").observe(this, Observer {
            enqueueUpdateWorker()
        })

        tv_add_trade_record.setOnClickListener {
            NativeWebViewActivity.start(this, "https://sales.example/client/record","录成交单")
        }

        ll_search.setOnClickListener {
            ClientSearchActivity.start(this)
        }

        tv_add_client.setOnClickListener {
            AddNewClientActivity.start(this)
        }

        tv_import_client.setOnClickListener {
            SelectContactsActivity.start(this, 1111)
        }

        tv_relate_client.setOnClickListener {
            RequestRelateClubMemberActivity.start(this)
        }
    }

    private fun updateLoadingState(resource: PagedList<GolfClient>?) {
        if (ListUtils.isEmpty(resource)) showEmpty() else showContent()
    }

    // Syncs the local client list in the background once a network connection is available.
    private fun enqueueUpdateWorker() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // With KEEP, a request is dropped while work named update_worker is still pending or
        // running, so repeated events do not stack syncs.
        WorkManager.getInstance(this)
            .beginUniqueWork(
                "update_worker", ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<UpdateClientWorker>().setConstraints(constraints).addTag("update_worker").build()
            ).enqueue()
    }

    private fun showFilterPopup(option: ClientFilterOption) {
        // On first use the popup is built with a dialog whose result is posted to clientTag, which
        // restarts the observe chain with the new flags.
        if (filterPopup == null) {
            filterPopup = XPopup.Builder(this)
                .atView(ll_client_search)
                .hasShadowBg(true)
                .asCustom(ClientFilterDialog(this, option, {
                    clientTag.postValue(it)
                }, object : ClientFilterDialog.FilterStateListener {
                    override fun onShow() {
                        tv_filter.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.arrowhead_up_bg,0)
                        // The filter button is disabled while the popup is open and re-enabled in
                        // onDismiss, with the arrow icon flipped each time.
                        v_filter.isEnabled = false
                    }

                    override fun onDismiss() {
                        tv_filter.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.arrowhead_down_bg,0)
                        v_filter.isEnabled = true
                    }
                })).show()
        } else {
            filterPopup?.toggle()
        }
    }

    private fun loadClients() {
        addDisposable(Observable.create<List<GolfClient>> {
            it.onNext(viewModel.filterClients(clientTag.value!!))
            it.onComplete()
        }.compose(SchedulerUtils.schedulerTransformer()).timeout(3, TimeUnit.SECONDS).subscribe({data ->
            view_slide_bar.setOnSelectIndexItemListener {
                scrollToLetter(data, it)
            }
            sectionDecoration?.setmDatas(data)
            tv_total_client.text = SpanUtils().append("共 ").append(data.size.toString()).setForegroundColor(ContextCompat.getColor(this, R.color.primary)).setProportion(1.3f).append(" 位客户").create()
            // The letter bar gets the same list as the headers, so its letters match the sections
            // shown.
            view_slide_bar.bindRecyclerView(lv_list).setDataWithOption(data, true)
            lv_list.postDelayed({
                lv_list.invalidateItemDecorations()
            }, 120)
        }) {
            it.printStackTrace()
        })
    }

    // Scrolls to the first client whose initial matches the selected index letter.
    private fun scrollToLetter(data: List<GolfClient>?, it: String) {
        if (!ListUtils.isEmpty(data)) {
            // Linear search for the first client whose initial equals the tapped letter,
            // defaulting to -1; for example, initials [A, A, B] and letter "B" give index 2.
            addDisposable(Observable.create<Int> { emitter ->
                var idx = -1
                for(i in data!!.indices) {
                    if (data[i].initial == it) {
                        idx = i
                        break
                    }
                }
                emitter.onNext(idx)
                emitter.onComplete()
            }.compose(SchedulerUtils.schedulerTransformer()).subscribe({
                lv_list.scrollToPosition(it)
            }) {
                it.printStackTrace()
            })
        }
    }
}
