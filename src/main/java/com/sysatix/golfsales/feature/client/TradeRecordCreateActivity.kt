package com.sysatix.golfsales.feature.client

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.text.InputFilter
import android.text.TextUtils
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.permissions.PermissionResultCallback
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.model.GolfClient
import com.sysatix.golfsales.model.ProductBean
import com.sysatix.golfsales.model.TradeTypeBean
import com.sysatix.golfsales.model.response.ClientDetail
import com.sysatix.golfsales.model.response.EmptyResBody
import com.sysatix.golfsales.model.response.GetMembershipTradeTypeOptionResBody
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.SpanUtils
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.widget.ViewChoiceItem
import engine.GlideEngine
import event.EventBus as EventBusHolder
import kotlinx.android.synthetic.main.activity_trade_record_create.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import presenter.BasePresenter
import java.io.File
import java.util.Calendar

class TradeRecordCreateActivity : BaseKActivity() {

    override fun getPageTitle(): String {
        return "成交单录入"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trade_record_create
    }

    private var tradeType = 0
    private var tradeTypeIndex = 0

    private var clientId = 0

    private var productBean: ProductBean? = null

    private val pictures = ArrayList<String>()

    override fun initImmersionBar() {
        ImmersionBar.with(this).f0(R.color.colorStatusBarBg).j0(true).j(true, R.color.white).G()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        val client = intent!!.getSerializableExtra("client") as ClientDetail?
        if (client != null) {
            clientId = client.id
            vc_client_name.itemSubName = client.name
            vc_client_tel.itemSubName = client.tel
            vc_client_birthday.itemSubName = client.birthday
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()
        // A client passed in the intent sets clientId before this runs, so name and phone become
        // fixed; only with no preset client do they open the search screen.
        if (clientId == 0) {
            vc_client_name.setDrawableRight(R.drawable.icon_select_more)
            vc_client_tel.setDrawableRight(R.drawable.icon_select_more)
            vc_client_tel.setOnClickListener { TradeClientSearchActivity.launcher.startForResult(this@TradeRecordCreateActivity, 202) }
            // Tapping the name forwards to the phone item so both start the same client search.
            vc_client_name.setOnClickListener { vc_client_tel.performClick() }
        }
        loadTradeTypes()

        vc_trade_date.setOnClickListener {
            GolfSelectDateDialog.newInstanceWithBirthdayFlag(
                GolfSelectDateDialog.SelectType.YEAR_MONTH_DAY,
                DialogHelper.instance.parseDateBundle(vc_trade_date.itemSubName, "-"),
                false
            ).apply {
                // Month and day are not zero-padded, so a date may read "2024-3-5"; the value is
                // later parsed with "yyyy-MM-dd".
                setDateListener { year, month, day -> vc_trade_date.itemSubName = "$year-$month-$day" }
            }.showDialog(supportFragmentManager)
        }
        vc_trade_product.setOnClickListener {
            ChooseTradeProductActivity.launcher.startForResult(this@TradeRecordCreateActivity, 201)
        }
        vc_client_birthday.setOnClickListener {
            GolfSelectDateDialog.newInstanceWithBirthdayFlag(
                GolfSelectDateDialog.SelectType.YEAR_MONTH_DAY,
                DialogHelper.instance.parseDateBundle(vc_client_birthday.itemSubName, "-"),
                true
            ).apply {
                setDateListener { year, month, day -> vc_client_birthday.itemSubName = "$year-$month-$day" }
            }.showDialog(supportFragmentManager)
        }
        setRequiredStar(vc_trade_product)
        setRequiredStar(vc_trade_type)
        setRequiredStar(vc_client_name)
        setRequiredStar(vc_client_tel)
        setRequiredStar(vc_client_birthday)
        setRequiredStar(vc_trade_date)

        tv_buyer_name.text = SpanUtils().append(tv_buyer_name.text).setForegroundColor(
            ContextCompat.getColor(
                this,
                R.color.color_text_secondary
            )
        )
            .append("*").setForegroundColor(ContextCompat.getColor(this, R.color.color_text_status_alerts))
            .create()


        view_client_cards.setOnSelectPhotoListener {
            // Picker limit counts existing selections: with 6 allowed and 2 already held, the
            // gallery lets at most 4 more be picked.
            val func: () -> Unit = {
                PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(6 - pictures.size)
                    .isDisplayCamera(false)
                    .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                        override fun requestPermission(
                            fragment: Fragment?,
                            permissionArray: Array<out String>?,
                            call: OnRequestPermissionListener?
                        ) {
                            val permissionArrays = permissionArray as Array<String>?
                            if (hasPermissions(fragment, permissionArrays)) {
                                call!!.onCall(permissionArrays, true)
                                return
                            }

                            var hasCamera = false

                            // Only CAMERA is checked; any other permission in the array leaves
                            // hasCamera false and allows the storage tip.
                            for (permission in permissionArrays!!) {
                                when (permission) {
                                    Manifest.permission.CAMERA -> {
                                        hasCamera = true
                                    }
                                }
                            }
                            var dialog: AlertDialog? = null
                            // The storage explanation dialog appears only for non-camera requests
                            // and only until the first grant or denial; after either result the
                            // stored flag suppresses it on later requests.
                            if (!hasCamera && !KeyValueStore.instance.getBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", false)) {
                                dialog =
                                    DialogHelper.instance.createPermissionDialog(fragment!!.requireContext(), 3)
                                dialog?.show()
                            }
                            // The explanation dialog, if shown, stays open while the system prompt
                            // runs and is dismissed in both result branches.
                            PermissionChecker.getInstance().requestPermissions(
                                fragment, permissionArrays,
                                object : PermissionResultCallback {
                                    override fun onGranted() {
                                        KeyValueStore.instance.putBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", true)
                                        if (dialog != null && dialog.isShowing) {
                                            dialog.dismiss()
                                        }
                                        call!!.onCall(permissionArrays, true)
                                    }

                                    override fun onDenied() {
                                        KeyValueStore.instance.putBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", true)
                                        if (dialog != null && dialog.isShowing) {
                                            dialog.dismiss()
                                        }
                                        call!!.onCall(permissionArrays, false)
                                    }
                                })
                        }

                        override fun hasPermissions(fragment: Fragment?, permissionArray: Array<out String>?): Boolean {
                            return PermissionChecker.isCheckSelfPermission(fragment!!.requireContext(), permissionArray)
                        }
                    })
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            if (result.isEmpty()) return
                            // Each selected path is appended in picker order; the list is
                            // re-rendered after every append, so the view ends up showing the full
                            // list once the loop finishes.
                            for (localMedia in result) {
                                pictures.add(localMedia.realPath)
                                view_client_cards.setImages(pictures)
                            }
                        }

                        override fun onCancel() {
                        }
                    })
            }
            func()
        }
        view_client_cards.setOnPhotoDeleteListener {
            // The index comes from the photo view, which is rendered from this same list, so
            // positions stay aligned as long as every change is followed by setImages.
            pictures.removeAt(it)
            view_client_cards.setImages(pictures)
        }
        view_client_cards.setMaxNum(6)

        btn_create.setOnClickListener { submitTradeRecord() }

        // Remarks are capped at 1000 characters and pass through the emoji filter.
        et_remark.filters = arrayOf(ViewUtils.EMOJI_FILTER, InputFilter.LengthFilter(1000))
        // When the remark box has more than two lines, the parent is kept from stealing the drag
        // so the text can scroll; the flag is cleared on release. Returning false lets the
        // EditText still handle the touch itself.
        et_remark.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && et_remark.lineCount > 2) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            } else if (MotionEvent.ACTION_UP == event.action) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
    }

    override fun initRightText(rightText: TextView) {
        ViewUtils.setRightText(rightText, "完成", 0) {
            submitTradeRecord()
        }
    }

    private fun submitTradeRecord() {
        val clientBirthday = vc_client_birthday.itemSubName
        val tradeDate = vc_trade_date.itemSubName
        val clientName = vc_client_name.itemSubName
        // All spaces are stripped so a formatted number such as "138 0000 0000" is sent as plain
        // digits.
        val clientTel = vc_client_tel.itemSubName.replace(" ".toRegex(), "")
        val tradePrice = et_trade_price.text.toString()
        // Checks run in this order and stop at the first failure, so only one toast is shown per
        // submit.
        if (TextUtils.isEmpty(tradeDate)) {
            ToastUtils2.getInstance().show("请选择成交日期")
            return
        }
        if (TextUtils.isEmpty(clientName)) {
            ToastUtils2.getInstance().show("请输入买家姓名")
            return
        }
        if (TextUtils.isEmpty(clientTel)) {
            ToastUtils2.getInstance().show("请输入买家电话")
            return
        }
        if (TextUtils.isEmpty(clientBirthday)) {
            ToastUtils2.getInstance().show("请选择买家生日")
            return
        }
        // The non-null assertion depends on the birthday string always coming from the date dialog
        // or client data in a parseable form.
        val birthday = DateUtils.parse(clientBirthday, "yyyy-MM-dd")!!
        // A date equal to today passes; only dates after the current moment are rejected.
        if (birthday.after(Calendar.getInstance())) {
            ToastUtils2.getInstance().show("买家生日不能晚于当前日期")
            return
        }
        if (productBean == null) {
            ToastUtils2.getInstance().show("请选择交易产品")
            return
        }
        val date = DateUtils.parse(tradeDate, "yyyy-MM-dd")!!
        if (date.after(Calendar.getInstance())) {
            ToastUtils2.getInstance().show("成交日期不能晚于当前日期")
            return
        }
        // Only the buyer price is required; the seller fields are sent even when empty.
        if (TextUtils.isEmpty(tradePrice)) {
            ToastUtils2.getInstance().show("请填写买家价格")
            return
        }

        // A LinkedHashMap keeps the form fields in insertion order in the multipart body.
        val map = LinkedHashMap<String, RequestBody>()
        // clientId stays 0 when no client was passed or picked; it is sent as-is.
        map["client_id"] = AppUtils.toRequestBody(clientId.toString())
        map["trade_date"] = AppUtils.toRequestBody(tradeDate)
        map["trade_type"] = AppUtils.toRequestBody(tradeType.toString())
        map["client_name"] = AppUtils.toRequestBody(clientName)
        map["client_tel"] = AppUtils.toRequestBody(clientTel)
        map["type_id"] = AppUtils.toRequestBody(productBean!!.id)
        map["type"] = AppUtils.toRequestBody(productBean!!.type)
        map["type_name"] = AppUtils.toRequestBody(productBean!!.name)
        map["remark"] = AppUtils.toRequestBody(et_remark.text.toString())
        map["client_birthday"] = AppUtils.toRequestBody(clientBirthday)
        map["trade_price"] = AppUtils.toRequestBody(tradePrice)
        map["seller_price"] = AppUtils.toRequestBody(et_seller_price.text.toString().trim())
        map["seller_name"] = AppUtils.toRequestBody(et_seller_name.text.toString().trim())
        map["seller_tel"] = AppUtils.toRequestBody(et_seller_tel.text.toString().trim())
        val partList = ArrayList<MultipartBody.Part>()
        if (pictures.size > 0) {
            // Every picture is sent under the same "pic[]" field name so the server receives them
            // as an array, with the file's own name as the filename.
            for ((i, item) in pictures.withIndex()) {
                val file = File(item)
                val create =
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                val part: MultipartBody.Part =
                    MultipartBody.Part.createFormData("pic[]", file.name, create)
                partList.add(part)
            }
        }

        val apiCall = GolfApplication.getDataComponent().createTradeRecord(map, partList)
        requestWithCallback(apiCall, object : BasePresenter<EmptyResBody>(this@TradeRecordCreateActivity) {
            override fun onResult(response: EmptyResBody?, msg: String) {
                onSaveSuccess()
            }
        })
    }

    private fun loadTradeTypes() {
        // Trade types load asynchronously; until they arrive, tradeType stays 0 and the type item
        // has no click handler.
        val apiCall = GolfApplication.getDataComponent().membershipTradeTypeOption
        requestWithCallback(apiCall, object : BasePresenter<GetMembershipTradeTypeOptionResBody>() {
            override fun onResult(response: GetMembershipTradeTypeOptionResBody?, msg: String) {
                // The response is asserted non-null, so a successful call with an empty body would
                // throw here.
                val result = response!!
                setupTradeTypes(result.trade_type)
            }
        })
    }

    private fun onSaveSuccess() {
        // Unregistering before posting the update event keeps ClientDetailActivity from receiving
        // this event.
        unregisterEvents(ClientDetailActivity::class.java)
        ToastUtils2.getInstance().show("录入成功")
        // Other screens listening for this event refresh their client lists.
        EventBusHolder.post("event_local_clients_update")
        finish()
    }

    /**
     * Appends a red asterisk after the item's existing label; calling it twice on one item would
     * add a second asterisk.
     */
    private fun setRequiredStar(item: ViewChoiceItem) {
        item.itemName = SpanUtils().append(item.itemName).setForegroundColor(
            ContextCompat.getColor(
                this,
                R.color.color_text_secondary
            )
        )
            .append("*")
            .setForegroundColor(ContextCompat.getColor(this, R.color.color_text_status_alerts)).create()
    }

    private fun setupTradeTypes(tradeTypeBeans: List<TradeTypeBean>) {
        // With a non-empty list the first type is preselected; with an empty list the label and
        // tradeType stay unchanged, but the picker is still wired to that empty list.
        if (!ListUtils.isEmpty(tradeTypeBeans)) {
            vc_trade_type.itemSubName = tradeTypeBeans[0].label
            tradeType = tradeTypeBeans[0].value
        }
        vc_trade_type.setOnClickListener {
            DialogHelper.instance.showBottomSheetList(
                this,
                tradeTypeBeans,
                tradeTypeIndex
            )
            { _, _, index ->
                tradeTypeIndex = index
                vc_trade_type.itemSubName = tradeTypeBeans[index].label
                tradeType = tradeTypeBeans[index].value
            }
        }
    }

    /**
     * Request 201 returns from the product chooser and 202 from the client search; any other
     * result, or a non-OK result code, leaves the form unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (201 == requestCode) {
                // A RESULT_OK without the "product" extra would fail on the following non-null
                // assertion.
                productBean = data!!.getSerializableExtra("product") as ProductBean?
                vc_trade_product.itemSubName = productBean!!.name
            } else if (202 == requestCode) {
                val client = data!!.getSerializableExtra("data_client") as GolfClient?
                clientId = client!!.id
                vc_client_name.itemSubName = client.name
                vc_client_tel.itemSubName = client.tel
                vc_client_birthday.itemSubName = client.birthday
            }
        }
    }

    /**
     * Both overrides are left empty, so the base class's loading and content states change nothing
     * on this screen.
     */
    override fun showLoading() {
    }

    override fun showContent() {
    }

    companion object {
    }
}
