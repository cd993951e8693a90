/*
 * Edits an existing client passed in through the intent. It fills the form from ClientDetail,
 * loads the source and intention option lists, and sends one update request when the "完成" text is
 * tapped. Intentions and business-card photos are not part of that save: each add, change or
 * delete of them goes to the server at once through its own request. Pickers for country codes
 * (202, 203) and products (201) come back through onActivityResult. That method finds the row
 * being edited from intentionIndex, or the field from the request code. mClientDetail is lateinit
 * and read by bindClientDetail during initView, so handleIntent must have set it first.
 */
package com.sysatix.golfsales.feature.client

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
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
import com.sysatix.golfsales.model.CardBean
import com.sysatix.golfsales.model.ClientSourceOptionResBody
import com.sysatix.golfsales.model.CountryCodeBean
import com.sysatix.golfsales.model.IntentionBean
import com.sysatix.golfsales.model.LabelValueBean
import com.sysatix.golfsales.model.ProductBean
import com.sysatix.golfsales.model.response.ClientDetail
import com.sysatix.golfsales.model.response.ClientIntentionCreateResBody
import com.sysatix.golfsales.model.response.ClientIntentionOptionResBody
import com.sysatix.golfsales.model.response.EmptyResBody
import com.sysatix.golfsales.model.response.MsgResBody
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.widget.ClientIntentionView
import crop.CropEngine
import engine.GlideEngine
import event.EventBus
import java.io.File
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_edit_client.*
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import presenter.BasePresenter

class EditClientActivity : BaseKActivity() {

    /**
     * Holds the client being edited. Its id keys the update, the card upload and the intention
     * creation, and its other fields only seed the form.
     */
    private lateinit var mClientDetail: ClientDetail
    /**
     * This is the gender code sent on save. It starts as the server value, and onGenderSelected
     * then maps picker position 0 to 1 and any other position to 2.
     */
    private var gender = 0
    /**
     * This is the position last picked in the gender sheet, passed back as the preselected row. It
     * starts at 0 and changes only in onGenderSelected.
     */
    private var genderIndex = 0
    /**
     * This is the source value sent on save. saveClient turns 0 into a null source, so 0 stands
     * for no source.
     */
    private var sourceId = 0
    /**
     * This is the intention row being edited. It is set before the product picker opens, so the
     * 201 result and any create request apply to that same row.
     */
    private var intentionIndex = 0
    /**
     * It is true from showLoading to hideLoading of the update request. saveClient returns early
     * while it is set, so repeated taps send only one update.
     */
    private var saving = false
    /**
     * This code and name go with the alternate number, not the main one: saveClient sends them
     * next to et_new_client_other_tel. They are replaced from the client detail when it has an
     * alternate number, or by picker result 203.
     */
    private var countryCode = "86"//默认中国区号
    private var countryName = "中国"

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // This throws if the intent is null or the extra is missing or is not a ClientDetail.
        mClientDetail = intent!!.getSerializableExtra("client_detail") as ClientDetail
    }

    override fun getPageTitle() = "编辑客户"

    override fun getLayoutId() = R.layout.activity_edit_client

    override fun initRightText(rightText: TextView) {
        ViewUtils.setRightText(rightText, "完成", R.color.color_18, 0) { onSaveClick() }
    }

    override fun initView() {
        super.initView()

        vc_gender.setOnClickListener { showGenderPicker() }
        // The scroll callback only forwards to onScrollChanged, which hides the keyboard on large
        // downward scrolls.
        v_scroll.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
        }
        vc_birthday.setOnClickListener { showBirthdayPicker() }
        view_client_cards.setOnSelectPhotoListener { openCardPicker() }

        // Binding runs before the option requests start, so sourceId already holds the client's
        // source when the source list arrives and its label can be matched.
        bindClientDetail()

        loadIntentionOptions()
        loadSourceOptions()

        //固话区号选择
        tv_country_code.setOnClickListener { openCountryCodePicker() }
        //备用号码区号选择
        tv_alternate_country_code.setOnClickListener { openAlternateCountryCodePicker() }
    }

    private fun openAlternateCountryCodePicker() {
        // onActivityResult handles request code 203 by updating both the alternate label and the
        // countryCode/countryName fields that are sent on save.
        ChooseCountryCodeActivity.start(this, 203)
    }

    private fun openCountryCodePicker() {
        // A 202 result only changes the main-number label. No main-number code is among the values
        // saveClient sends, and bindClientDetail disables tv_country_code.
        ChooseCountryCodeActivity.start(this, 202)
    }

    @SuppressLint("SetTextI18n")
    private fun bindClientDetail() {
        gender = mClientDetail.gender

        // Name, main number and its code are shown read-only. onSaveClick sends none of them.
        et_new_client_name.isEnabled = false
        et_new_client_tel.isEnabled = false
        tv_country_code.isEnabled = false
        et_new_client_name.setText(mClientDetail.name)
        et_new_client_address.setText(mClientDetail.address)
        et_new_client_company.setText(mClientDetail.company)
        et_new_client_job.setText(mClientDetail.position)
        et_new_client_job_category.setText(mClientDetail.industry)
        et_new_client_remark.setText(mClientDetail.remark)
        et_new_client_tel.setText(mClientDetail.tel)
        et_new_client_other_tel.setText(mClientDetail.alternate_tel)
        // The rating seeds the level. saveClient rejects a level of 0, so a client stored with
        // level 0 must be rated before saving.
        rb_level.setRating(mClientDetail.level.toFloat())

        // Any code other than 1 is shown as "女". The gender field still keeps the stored value
        // until the user picks one.
        if (1 == mClientDetail.gender) {
            vc_gender.setItemSubName("男")
        } else {
            vc_gender.setItemSubName("女")
        }

        sourceId = mClientDetail.source

        // The delete listener is set before the images are loaded, so every card shown can be
        // deleted.
        view_client_cards.setOnPhotoDeleteListener { onCardPhotoDeleted(it) }
        view_client_cards.setImages(mClientDetail.cards)
        vc_birthday.setItemSubName(mClientDetail.birthday)

        intention_view.setIntentionList(mClientDetail.intentions)

        // The defaults "86"/"中国" are replaced only when an alternate number exists. Otherwise the
        // defaults go with an empty alternate number on save.
        if (!TextUtils.isEmpty(mClientDetail.alternate_tel)) {
            countryName = mClientDetail.alternate_tel_country
            countryCode = mClientDetail.alternate_country_code
            tv_alternate_country_code.text =
                "+${mClientDetail.alternate_country_code}(${mClientDetail.alternate_tel_country})"
        }

        // The main-number label needs both the code and the country name. If either is empty, the
        // no-code label is shown.
        if (TextUtils.isEmpty(mClientDetail.country_code) || TextUtils.isEmpty(mClientDetail.tel_country)) {
            tv_country_code.text = "区号（无）"
        } else {
            tv_country_code.text = "+${mClientDetail.country_code}(${mClientDetail.tel_country})"
        }
    }

    private fun onCardPhotoDeleted(index: Int) {
        // The card id is read by grid position before the request. The id may be null, since
        // deleteCard takes Int?.
        val cardId = view_client_cards.gridImages[index].id
        deleteCard(index, cardId)
    }

    private fun loadSourceOptions() {
        requestWithCallback(GolfApplication.getDataComponent().clientSourceOption,
            object : BasePresenter<ClientSourceOptionResBody>() {
                override fun onResult(body: ClientSourceOptionResBody?, msg: String) {
                    // If the body or its list is null, vc_source never gets a click listener, so
                    // the source cannot be changed on this screen.
                    body ?: return
                    val source = body.source ?: return

                    // A pick changes the label and sourceId at once, but the server sees it only
                    // when the client is saved.
                    vc_source.setOnClickListener {
                        DialogHelper.showBottomSheetList(
                            this@EditClientActivity,
                            body.source
                        ) { _, _, p2 ->
                            vc_source.setItemSubName(body.source[p2].label)
                            // p2 is the picked position in body.source. For example, picking the
                            // second entry stores body.source[1].value.
                            sourceId = body.source[p2].value
                        }
                    }

                    // This shows the label of the option whose value equals the current sourceId.
                    // With no match the label is left unchanged, and with duplicate values the
                    // last match wins.
                    for (bean in source) {
                        if (bean.value == sourceId) {
                            vc_source.setItemSubName(bean.label)
                        }
                    }
                }
            })
    }

    private fun loadIntentionOptions() {
        requestWithCallback(GolfApplication.getDataComponent().clientIntentionOption(),
            object : BasePresenter<ClientIntentionOptionResBody>() {
                override fun onResult(res: ClientIntentionOptionResBody?, msg: String) {
                    // The row listeners are installed only after this response arrives, using its
                    // operate list. A null response throws here.
                    setupIntentionOptions(res!!.operate)
                }
            })
    }

    private fun setupIntentionOptions(options: List<LabelValueBean>) {
        intention_view.setOnItemClickListener(object : ClientIntentionView.ItemClickListener {
            // This remembers which row asked for a product, so the 201 result in onActivityResult
            // fills that row.
            override fun onItemAdded(index: Int) {
                intentionIndex = index
                ChooseTradeProductActivity.start(this@EditClientActivity, 201)
            }

            // A row with id 0 exists only locally and is removed at once. A saved row is removed
            // only after the server delete succeeds.
            override fun onItemRemoved(index: Int) {
                val intention = intention_view.getIntention(index)
                if (intention.id == 0) {
                    intention_view.removeIntention(index)
                } else {
                    deleteIntentionRecord(intention.id, index)
                }
            }

            override fun onItemSelected(index: Int, status: Int) {
                // bean is the row object itself. The fields changed below are written back with
                // setIntention.
                val bean = intention_view.getIntention(index)
                intentionIndex = index
                DialogHelper.showBottomSheetList(this@EditClientActivity,
                    options) { _, _, p2 ->
                    if (bean.operate != options[p2].value) {
                        bean.operate = options[p2].value
                        bean.operate_text = options[p2].label
                        intention_view.setIntention(index, bean)

                        // A request is sent only once the row has a product. Without one, the
                        // operate stays local until the 201 result adds a product and sends both.
                        // Either order therefore ends in one create or update call.
                        if (!TextUtils.isEmpty(bean.type_name)) {
                            if (bean.id == 0) {
                                // 如果已经新建，添加物品之后，立即执行创建操作，而不是执行更新意向操作
                                createIntentionRecord(bean, intentionIndex)
                            } else {
                                updateIntention(bean)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun saveClient(clientId: Int, gender: Int, sourceId: Int, countryCode: String,
                           countryName: String, tel: String, birthday: String, position: String,
                           company: String, address: String, industry: String, remark: String, level: Int) {
        // This guard drops a tap while an update request is still between showLoading and
        // hideLoading.
        if (saving) {
            return
        }
        // The level is the rating truncated to an int. For example, 2.5 stars sends 2, and
        // anything below 1 star gives 0, which blocks the save with a toast.
        if (level == 0) {
            ToastUtils2.getInstance().show("请设置客户重要程度 :)")
            return
        }

        //校验生日日期
        if (!TextUtils.isEmpty(birthday)) {
            // The birthday text is parsed as "yyyy-MM-dd". The !! throws if parseCalendar returns
            // null. A positive compareToNow is treated as a future date and blocks the save.
            val birthdayCalendar = DateUtils.parseCalendar(birthday, "yyyy-MM-dd")!!
            if (DateUtils.compareToNow(birthdayCalendar) > 0) {
                //生日不能大于当前时间
                ToastUtils2.getInstance().show("生日不能大于当前时间")
                return
            }
        }

        // Source 0 is sent as null. Any other value is sent as its decimal text, for example 3
        // becomes "3".
        val source = when (sourceId) {
            0 -> null
            else -> sourceId.toString()
        }

        requestWithCallback(GolfApplication.getDataComponent()
            .updateClient(clientId,
                gender,
                source,
                countryCode, countryName, tel,
                birthday,
                position, company, address, industry, remark, level),
            object : BasePresenter<ClientDetail>(this@EditClientActivity) {
                // The saving flag follows the loading indicator, so it clears when hideLoading is
                // called.
                override fun showLoading() {
                    saving = true
                    super.showLoading()
                }

                override fun hideLoading() {
                    super.hideLoading()
                    saving = false
                }

                override fun onResult(body: ClientDetail?, msg: String) {
                    onClientUpdated()
                }
            })
    }

    private fun onClientUpdated() {
        // Success makes the same unregisterEvents call that the intention and card edits make for
        // ClientDetailActivity, here also for two more screens. It then posts the clients-update
        // event and closes this screen.
        unregisterEvents(ClientDetailActivity::class.java)
        unregisterEvents(RelateClubMemberActivity::class.java)
        unregisterEvents(ClientSearchActivity::class.java)
        EventBus.post("event_local_clients_update")
        ToastUtils2.getInstance().show("更新客户成功！")
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log("requestCode" + requestCode + "resultCode:" + resultCode)
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled picker, change nothing.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                202 -> {
                    // data!! throws if a picker returns RESULT_OK without data.
                    val countryCodeBean = data!!.getSerializableExtra("countryBean") as CountryCodeBean
                    tv_country_code.text =
                        "+" + countryCodeBean.code + "(" + countryCodeBean.name + ")"
                }
                203 -> {
                    val countryCodeBean = data!!.getSerializableExtra("countryBean") as CountryCodeBean
                    tv_alternate_country_code.text =
                        "+" + countryCodeBean.code + "(" + countryCodeBean.name + ")"
                    // Only the alternate code updates the fields that are sent on save.
                    countryCode = countryCodeBean.code
                    countryName = countryCodeBean.name

                }
                201 -> {
                    val product = data!!.getSerializableExtra("product") as ProductBean
                    // The row's bean is changed in place through apply and then written back at
                    // the same index.
                    val intention = intention_view.getIntention(intentionIndex).apply {
                        type_name = product.name
                        type = product.type
                        type_id = product.id
                    }
                    intention_view.setIntention(intentionIndex, intention)

                    // An operate of 0 means none has been picked yet. The product then stays local
                    // until onItemSelected sets an operate and sends the request.
                    if (intention.operate != 0) {
                        if (intention.id == 0) {
                            // 如果已经新建，添加物品之后，立即执行创建操作，而不是执行更新意向操作
                            createIntentionRecord(intention, intentionIndex)
                        } else {
                            updateIntention(intention)
                        }
                    }
                }
            }
        }
    }

    /**
     * This sends the saved row's full current operate and product. On a non-null body it shows the
     * server message.
     */
    private fun updateIntention(bean: IntentionBean) {
        requestWithCallback(GolfApplication.getDataComponent()
            .updateClientIntention(bean.id, bean.operate, bean.type, bean.type_id, bean.type_name),
            object : BasePresenter<MsgResBody>() {
                override fun onResult(body: MsgResBody?, msg: String) {
                    if (null != body) {
                        ToastUtils2.getInstance().show(body.msg)
                        unregisterEvents(ClientDetailActivity::class.java)
                    }
                }
            })
    }

    /**
     * On success the returned id is stored in the bean. Later edits then go through
     * updateIntention, and removal goes through deleteIntentionRecord. The index is the one
     * captured when the call was made.
     */
    private fun createIntentionRecord(bean: IntentionBean, index: Int) {
        requestWithCallback(GolfApplication.getDataComponent()
            .createClientIntention(mClientDetail.id, bean.type, bean.operate, bean.type_id,
                bean.type_name),
            object : BasePresenter<ClientIntentionCreateResBody>() {
                override fun onResult(body: ClientIntentionCreateResBody?, msg: String) {
                    if (null != body) {
                        ToastUtils2.getInstance().show(msg)
                        bean.id = body.id
                        intention_view.setIntention(index, bean)
                        unregisterEvents(ClientDetailActivity::class.java)
                    }
                }
            })
    }

    /**
     * The row leaves the list only in onResult, after the server confirms the delete.
     */
    private fun deleteIntentionRecord(id: Int, index: Int) {
        requestWithCallback(GolfApplication.getDataComponent()
            .clientIntentionDelete(id), object : BasePresenter<MsgResBody>(this@EditClientActivity) {
            override fun onResult(body: MsgResBody?, msg: String) {
                onIntentionDeleted(index, msg)
                EventBus.post("event_local_clients_update")
            }
        })
    }

    private fun onIntentionDeleted(index: Int, msg: String) {
        intention_view.removeIntention(index)
        ToastUtils2.getInstance().show(msg)
        unregisterEvents(ClientDetailActivity::class.java)
    }

    /**
     * 删除一张名片
     */
    private fun deleteCard(position: Int, cardId: Int?) {
        // A null cardId becomes the text "null" through toString.
        requestWithCallback(golfApi.deleteClientCard(cardId.toString()),
            object : BasePresenter<EmptyResBody>(this@EditClientActivity) {
                override fun onResult(body: EmptyResBody?, msg: String) {
                    onCardDeleted(position)
                }

                // On failure the image stays in the grid. The toast is shown after the base error
                // handling.
                override fun onError(errorCode: String, errorMsg: String) {
                    super.onError(errorCode, errorMsg)
                    ToastUtils2.getInstance().show("删除失败")
                }
            })
    }

    private fun onCardDeleted(position: Int) {
        unregisterEvents(ClientDetailActivity::class.java)
        ToastUtils2.getInstance().show("删除名片成功")
        view_client_cards.removeImage(position)
    }

    /**
     * 上传名片
     */
    private fun uploadCards(clientId: Int, cards: MultipartBody.Part) {
        // The map carries only the client_id text part. The picture travels as the separate
        // multipart part.
        val params = HashMap<String, RequestBody>(16)
        params["client_id"] = clientId.toString().toRequestBody("text/plain".toMediaType())
        requestWithCallback(golfApi.clientCardCreate(params, cards),
            object : BasePresenter<CardBean>(this@EditClientActivity) {
                override fun onResult(body: CardBean?, msg: String) {
                    // The !! throws if the upload result has no body.
                    onCardUploaded(body!!)
                }
            })
    }

    /**
     * The card is added from the server's reply, so its id is there for a later delete.
     */
    private fun onCardUploaded(bean: CardBean) {
        unregisterEvents(ClientDetailActivity::class.java)
        view_client_cards.addImage(bean)
    }

    private fun openCardPicker() {
        // The selection limit is three minus the cards already shown. For example, one existing
        // card allows two more.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .isDisplayCamera(false)
            .setMaxSelectNum(3 - view_client_cards.gridImages.size)
            .setCropEngine(CropEngine())
            .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                override fun requestPermission(fragment: Fragment?,
                                               permissionArray: Array<out String>?,
                                               call: OnRequestPermissionListener?) {
                    // When the permissions are already granted, the picker continues at once
                    // without the explanation dialog.
                    if (hasPermissions(fragment, permissionArray)) {
                        call!!.onCall(permissionArray, true)
                        return
                    }

                    // containAlbum is true when CAMERA is requested. The explanation dialog is
                    // only for requests without CAMERA, and only while the stored flag is still
                    // false.
                    val containAlbum = permissionArray!!.contains(Manifest.permission.CAMERA)

                    var dialog: AlertDialog? = null
                    if (!containAlbum && !KeyValueStore.getBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", false)) {
                        dialog =
                            DialogHelper.createPermissionDialog(fragment!!.requireContext(), 3)
                        dialog?.show()
                    }

                    PermissionChecker.getInstance().requestPermissions(fragment, permissionArray,
                        object : PermissionResultCallback {
                            override fun onGranted() {
                                // The flag is set whether the request is granted or denied, so the
                                // explanation dialog is not shown again after either callback.
                                KeyValueStore.putBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", true)
                                if (true == dialog?.isShowing) {
                                    dialog?.dismiss()
                                }
                                // The boolean tells PictureSelector whether to go on with the
                                // gallery.
                                call!!.onCall(permissionArray, true)
                            }

                            override fun onDenied() {
                                KeyValueStore.putBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", true)
                                if (true == dialog?.isShowing) {
                                    dialog?.dismiss()
                                }
                                call!!.onCall(permissionArray, false)
                            }
                        })
                }

                override fun hasPermissions(fragment: Fragment?, permissionArray: Array<out String>?): Boolean {
                    return PermissionChecker.isCheckSelfPermission(fragment!!.requireContext(),
                        permissionArray)
                }
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // An empty selection uploads nothing.
                    if (result.isEmpty()) return

                    result.forEach {
                        Logger.logObject(it)
                        // Each picked image is sent from its cropped path as its own request under
                        // the form field "pic". Three picks send three uploads, and each success
                        // adds one card.
                        val file = File(it.cutPath)
                        val requestBody = file.asRequestBody("multipart/form-data".toMediaType())
                        val body = MultipartBody.Part.createFormData("pic", file.name, requestBody)
                        uploadCards(mClientDetail.id, body)
                    }
                }

                override fun onCancel() {
                }
            })
    }

    private fun onScrollChanged(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int,
                                oldScrollY: Int) {
        // Only a downward change of more than 100 in one callback hides the keyboard. For example,
        // 300→420 hides it, while 300→380 or any upward scroll does not.
        if (scrollY - oldScrollY > 100) {
            ViewUtils.hideSoftInput(v)
        }
    }

    private fun showBirthdayPicker() {
        // The current birthday text is split on "-" to preselect the date in the dialog.
        val dateBundle =
            DialogHelper.parseDateBundle(vc_birthday.getItemSubName(), "-")
        val dialog = GolfSelectDateDialog.newInstanceWithBirthdayFlag(
            GolfSelectDateDialog.SelectType.YEAR_MONTH_DAY, dateBundle, true).apply {
            setDateListener { year, monthOfYear, dayOfMonth ->
                onBirthdaySelected(year, monthOfYear, dayOfMonth)
            }
        }

        dialog.showDialog(this.supportFragmentManager)
    }

    private fun onBirthdaySelected(year: Int, month: Int, dayOfMonth: Int) {
        // The parts are written as given, without zero padding. For example, 1990, 3, 5 becomes
        // "1990-3-5".
        vc_birthday.setItemSubName("$year-$month-$dayOfMonth")
    }

    private fun showGenderPicker() {
        // genderIndex preselects the last picked row. Position 0 is "男" and position 1 is "女".
        DialogHelper.showBottomSheetList(this, arrayListOf("男", "女"), genderIndex) { _, _, pos ->
            onGenderSelected(pos)
        }
    }

    private fun onSaveClick() {
        // The alternate number and its code are what is sent as tel. The name and main number are
        // not part of the update.
        saveClient(
            mClientDetail.id,
            gender,
            sourceId,
            countryCode,
            countryName,
            et_new_client_other_tel.text.toString(),
            vc_birthday.getItemSubName(),
            et_new_client_job.text.toString(),
            et_new_client_company.text.toString(),
            et_new_client_address.text.toString(),
            et_new_client_job_category.text.toString(),
            et_new_client_remark.text.toString(),
            rb_level.rating.toInt(),
        )
    }

    private fun onGenderSelected(position: Int) {
        genderIndex = position
        // Position 0 stores 1, matching how bindClientDetail shows 1 as "男". Any other position
        // stores 2.
        if (position == 0) {
            vc_gender.setItemSubName("男")
            gender = 1
        } else {
            vc_gender.setItemSubName("女")
            gender = 2
        }
    }

    companion object Launcher {
        /**
         * The client detail is passed as a serializable extra and read back in handleIntent. The
         * activity is started for result with request code 1111.
         */
        fun start(fromActivity: Activity, clientDetail: ClientDetail) {
            val intent = Intent(fromActivity, EditClientActivity::class.java).apply {
                putExtra("client_detail", clientDetail)
            }
            fromActivity.startActivityForResult(intent, 1111)
        }
    }
}
