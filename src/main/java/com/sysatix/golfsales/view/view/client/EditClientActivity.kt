/*
 * Lets the user edit an existing client taken from the launch intent. The form is filled from the
 * ClientDetail with name, main phone and its country code locked, and the "完成" menu sends the
 * edited fields to the server. Business cards are picked from the gallery through TakePhoto,
 * compressed, and uploaded one request per image, while deletions go to the server after a
 * confirmation dialog. Intentions are added, edited through SelectGolfItemActivity (request 201)
 * or deleted, each saved at once, with intentionIndex carrying the row position across the round
 * trip. Country codes come back from SearchCountryCodeActivity under requests 202 and 203.
 */
package com.sysatix.golfsales.view.view.client

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import c.b.a.e_2
import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.app.TakePhotoImpl
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.InvokeParam
import com.jph.takephoto.model.TContextWrap
import com.jph.takephoto.model.TImage
import com.jph.takephoto.model.TResult
import com.jph.takephoto.permission.InvokeListener
import com.jph.takephoto.permission.PermissionManager
import com.jph.takephoto.permission.TakePhotoInvocationHandler
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.api.RequestHelper
import com.sysatix.golfsales.kotlin.bean.CountryCodeBean
import com.sysatix.golfsales.kotlin.bean.ProductBean
import com.sysatix.golfsales.kotlin.view.client.MyClientsActivity
import com.sysatix.golfsales.utils.ToastUtils
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseActivity
import com.sysatix.golfsales.view.module.CardBean
import com.sysatix.golfsales.view.module.IntentionBean
import com.sysatix.golfsales.view.module.LabelValueBean
import com.sysatix.golfsales.view.module.response.ClientDetail
import com.sysatix.golfsales.widget.ClientIntentionView
import com.sysatix.golfsales.widget.EditUploadCardView
import kotlinx.android.synthetic.main.activity_edit_client.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements TakeResultListener so TakePhoto reports picked images back through takeSuccess, and
 * InvokeListener so permission checks go through invoke before a picker opens.
 */
class EditClientActivity : BaseActivity(), TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Set only in readIntentExtras; initViews, the uploads and the saves all read it, so touching
     * it before the extra is read throws.
     */
    private lateinit var mClientDetail: ClientDetail
    /**
     * Defaults stay in use until fillClientDetail copies the client's code or the picker under
     * request 202 returns one.
     */
    private var countryCode = "86"
    /**
     * Replaced from the client only when it already has an alternate number, otherwise by the
     * picker under request 203.
     */
    private var alternateCountryCode = "86"
    /**
     * Joined with alternateCountryCode and the typed number into the single alternate_tel string
     * sent on save.
     */
    private var alternateTelCountry = "中国"
    /**
     * The first dialog item stores 1 and the second stores 0, and fillClientDetail reads the
     * client's value the same way.
     */
    private var gender = 0
    /**
     * Copied from the client and sent back unchanged; 0 is sent as null by saveClient.
     */
    private var source = 0
    private var takePhoto: TakePhoto? = null
    /**
     * Row in intention_view being added, edited or deleted, kept in a field because the edit
     * result only arrives later in onActivityResult.
     */
    private var intentionIndex = 0
    /**
     * Kept by invoke when a permission prompt is pending and handed back to PermissionManager in
     * onRequestPermissionsResult.
     */
    private var pendingInvokeParam: InvokeParam? = null
    private var submitting = false
    /**
     * Remembers which card a delete request was for, so onCardDeleted can remove that card from
     * the view.
     */
    private var deletingCardId: Int? = null

    override fun readIntentExtras(intent: Intent) {
        super.readIntentExtras(intent)
        // The cast throws if the extra is missing or of another type, so callers must launch
        // through start.
        mClientDetail = intent.getSerializableExtra("client_detail") as ClientDetail
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(mainContent: View) {
        super.initViews(mainContent)
        vc_gender.setOnClickListener {
            AlertDialog.Builder(this@EditClientActivity)
                    .setTitle("性别")
                    .setItems(arrayOf("男", "女")) { _, which ->
                        if (which == 0) {
                            gender = 1
                            vc_gender.setItemSubName("男")
                        } else {
                            gender = 0
                            vc_gender.setItemSubName("女")
                        }
                    }
                    .setPositiveButton("确定", null)
                    .create()
                    .show()
        }
        // 滚动时无需处理
        v_scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> })

        // The picker opens on the client's stored birthday when it parses as yyyy-MM-dd, otherwise
        // on today, and it never starts from a date already picked on this screen.
        vc_birthday.setOnClickListener {
            val cal = Calendar.getInstance()
            if (!TextUtils.isEmpty(mClientDetail.birthday)) {
                val date: Date
                try {
                    date = SimpleDateFormat("yyyy-MM-dd").parse(mClientDetail.birthday)
                    cal.time = date
                } catch (e: Exception) {
                    // 日期格式不对时使用当前日期
                }
            }
            // Calendar months are zero-based, hence month + 1; picking 5 March 2020 gives
            // "2020-3-5" without zero padding, and that text is what saveClient sends.
            DatePickerDialog(this@EditClientActivity, { _, year, month, dayOfMonth ->
                vc_birthday.setItemSubName("$year-${month + 1}-$dayOfMonth")
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                    .show()
        }

        // Each tap configures compression and opens the gallery; chosen images come back through
        // takeSuccess, which uploads them.
        view_client_cards.setOnSelectPhotoListener(object : EditUploadCardView.SelectPhotoListener {
            override fun onSelectPhotoClicked(image_list: List<String>) {
                val takePhoto = getTakePhoto()
                configCompress(takePhoto)
                takePhoto.onPickFromGallery() // 打开图库
            }
        })

        // Fills the form from the client before the lists load, so the default country codes are
        // already replaced by the client's.
        fillClientDetail()
        loadCountryCodes()
        loadProductList()

        // Request codes 202 and 203 tell onActivityResult whether the main or the alternate
        // country code was chosen.
        tv_country_code.setOnClickListener {
            startActivityForResult(SearchCountryCodeActivity::class.java, 202)
        }
        tv_alternate_country_code.setOnClickListener {
            startActivityForResult(SearchCountryCodeActivity::class.java, 203)
        }
    }

    override fun getLayoutId(): Int {
        return 2131689629
    }

    override fun getTitleLayoutId(): Int {
        return 2131492940
    }

    override fun setupRightMenu(tvBaseMenu: TextView) {
        ViewUtils.setupMenu(tvBaseMenu, "完成", 0) {
            // The alternate phone is sent as code, country and number joined by hyphens: code 86,
            // country 中国 and number 123 give "86-中国-123", and an empty field still sends "86-中国-".
            // The rating is truncated, so 2.5 becomes 2.
            saveClient(mClientDetail.id,
                    gender,
                    source,
                    et_new_client_name.text.toString().trim(),
                    et_new_client_tel.text.toString().trim(),
                    et_new_client_address.text.toString().trim(),
                    et_new_client_company.text.toString().trim(),
                    et_new_client_job.text.toString().trim(),
                    et_new_client_job_category.text.toString().trim(),
                    et_new_client_remark.text.toString().trim(),
                    vc_birthday.getItemSubName(),
                    alternateCountryCode + "-" + alternateTelCountry + "-" + et_new_client_other_tel.text.toString().trim(),
                    rb_level.rating.toInt())
        }
    }

    private fun loadCountryCodes() {
        val apiService = GolfApplication.getApiService()
        RequestHelper.request<MutableList<CountryCodeBean>>(this, apiService.getCountryCodes(), CountryCodeCallback(this))
    }

    @SuppressLint("SetTextI18n")
    private fun fillClientDetail() {
        // Inside run the client's properties are the receiver, so plain names such as name and tel
        // read the client, and this@EditClientActivity is needed to set the activity's own gender
        // and source.
        mClientDetail.run {
            this@EditClientActivity.gender = this.gender
            // Name, main phone and its country code are shown but cannot be changed here.
            et_new_client_name.isEnabled = false
            et_new_client_tel.isEnabled = false
            tv_country_code.isEnabled = false
            et_new_client_name.setText(name)
            et_new_client_address.setText(this.address)
            et_new_client_company.setText(company)
            et_new_client_job.setText(position)
            et_new_client_job_category.setText(industry)
            et_new_client_remark.setText(remark)
            et_new_client_tel.setText(tel)
            et_new_client_other_tel.setText(alternate_tel)
            rb_level.rating = level.toFloat()
            if (this.gender == 1) vc_gender.setItemSubName("男")
            else vc_gender.setItemSubName("女")
            this@EditClientActivity.source = this.source
            // Deletion asks for confirmation first and passes the card id given by the view to
            // deleteCardOnServer.
            view_client_cards!!.setOnPhotoDeleteListener(object : EditUploadCardView.DeleteCardClickListener {
                override fun onDeleteClicked(id: Int?) {
                    AlertDialog.Builder(this@EditClientActivity).setTitle("删除")
                            .setMessage("确认删除此名片吗?")
                            .setPositiveButton("确定") { _, _ -> deleteCardOnServer(mClientDetail.id, id) }
                            .setNegativeButton("取消", null)
                            .show()
                }
            })
            view_client_cards!!.setImages(cards)
            vc_birthday.setItemSubName(this.birthday)
            countryCode = country_code
            intention_view.setIntentionList(intentions)
            // Without an alternate number the defaults stay, so the alternate label keeps its
            // initial text.
            if (!TextUtils.isEmpty(alternate_tel)) {
                alternateTelCountry = alternate_tel_country
                alternateCountryCode = alternate_country_code
                tv_alternate_country_code.text = "+" + alternate_country_code + "(" + alternate_tel_country +")"
            }
            tv_country_code.text = "+" + countryCode + "(" + tel_country +")"
        }
    }

    /**
     * Closes ClientDetailActivity and MyClientsActivity through the base finishActivity, shows a
     * toast, then closes this screen.
     */
    private fun finishAfterUpdate() {
        finishActivity(ClientDetailActivity::class.java)
        finishActivity(MyClientsActivity::class.java)
        ToastUtils.getInstance().show("更新客户成功！")
        finish()
    }

    //获取意向产品列表
    private fun loadProductList() {
        val apiService = GolfApplication.getApiService()
        val call = apiService.getProductList()
        RequestHelper.request<MutableList<ProductBean>>(this, call, ProductListCallback(this))
    }

    private fun setIntentionItemClickListener(intention_types: List<LabelValueBean>) {
        intention_view.setOnItemClickListener(object : ClientIntentionView.IntentionItemClickListener {
            override fun onAddIntentionClicked() {
                // Labels keep the order of intention_types, so the dialog index which maps
                // straight back to the chosen entry.
                val labels = intention_types.map { it.label }.toTypedArray()
                AlertDialog.Builder(this@EditClientActivity)
                        .setTitle("选择意向")
                        .setItems(labels) { _, which ->
                            val intention = IntentionBean()
                            intention.type_name = intention_types[which].label
                            // A new intention gets operate 1 so it is saved at once; with three
                            // rows the new one lands at count - 1 = 3, which becomes
                            // intentionIndex.
                            intention.operate = 1
                            intention_view.addIntention(intention)
                            intentionIndex = intention_view.getIntentionCount() - 1
                            saveIntentionAt(intention, intentionIndex)
                        }
                        .create()
                        .show()
            }

            // Opens the product picker under request 201 with the current intention; the chosen
            // product is applied to the row at intentionIndex.
            override fun onEditIntentionClicked(position: Int) {
                intentionIndex = position
                val intention = intention_view.getIntention(intentionIndex)
                startActivityForResult(Intent(this@EditClientActivity, SelectGolfItemActivity::class.java)
                        .putExtra(SelectGolfItemActivity.INTENTION, intention), 201)
            }

            override fun onDeleteIntentionClicked(position: Int) {
                intentionIndex = position
                val intention = intention_view.getIntention(intentionIndex)
                AlertDialog.Builder(this@EditClientActivity).setTitle("删除")
                        .setMessage("考虑清楚了？")
                        .setPositiveButton("确定") { _, _ ->
                            if (intention.id == 0) {
                                // 未保存的意向无需提交
                                intention_view.removeIntentionAt(position)
                            } else RequestHelper.request(this@EditClientActivity,
                                    GolfApplication.getApiService().clientIntentionDelete(intention.id)) {
                                // Runs only after the server call returns, removing the row and
                                // showing the server's message.
                                removeIntention(position, it.msg)
                            }
                        }
                        .setNegativeButton("取消", null)
                        .show()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        e_2.a("requestCode" + requestCode + "resultCode:" + resultCode)
        // Every result goes to TakePhoto first so gallery picks reach takeSuccess; only then are
        // this screen's own request codes handled.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                201 -> {
                    // Assumes a RESULT_OK result always carries the product extra; a missing extra
                    // throws here.
                    val product = data!!.getSerializableExtra("product") as ProductBean
                    val intention = intention_view.getIntention(intentionIndex)
                    intention.type_name = product.name
                    intention.type = product.type
                    intention.type_id = product.id
                    intention_view.updateIntention(intentionIndex, intention)
                    // operate is the intention's option code; 0 means none is chosen yet, so only
                    // the local row is updated.
                    if (intention.operate == 0) {
                        // 未操作的意向无需提交
                    } else {
                        // An id of 0 means the server has not stored the intention yet, so it is
                        // added; otherwise the existing record is edited.
                        if (intention.id == 0) {
                            saveIntentionAt(intention, intentionIndex)
                        } else {
                            saveIntention(intention)
                        }
                    }
                }
                202 -> {
                    // Requests 202 and 203 differ only in which label and fields are updated; only
                    // the alternate one also keeps the country name for saving.
                    val countryBean = data!!.getSerializableExtra("countryBean") as CountryCodeBean
                    tv_country_code.text = "+" + countryBean.code + "(" + countryBean.name +")"
                    countryCode = countryBean.code
                }
                203 -> {
                    val countryBean = data!!.getSerializableExtra("countryBean") as CountryCodeBean
                    tv_alternate_country_code.text = "+" + countryBean.code + "(" + countryBean.name +")"
                    alternateCountryCode = countryBean.code
                    alternateTelCountry = countryBean.name
                }
            }
        }
    }

    /**
     * 获取TakePhoto实例
     */
    private fun getTakePhoto(): TakePhoto {
        // Created on first use and kept, so the lifecycle, result and permission calls all reach
        // the same instance.
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.a(this).a(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    /**
     * 设置图片压缩参数
     */
    private fun configCompress(takePhoto: TakePhoto) {
        val builder = CompressConfig.Builder()
        builder.a(5 * 1024 * 1024) // 5M
        builder.b(true)
        takePhoto.onEnableCompress(builder.a(), true) // 启用压缩并设置压缩参数
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the TakePhoto instance exists before the base class sets
        // up views.
        getTakePhoto().b(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onReload() {}

    override fun initData() {}

    /**
     * 权限申请的回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resumes the pending TakePhoto action kept by invoke once the user has answered the
        // permission prompt.
        PermissionManager.a(this, PermissionManager.a(requestCode, permissions, grantResults), pendingInvokeParam, this)
    }

    /**
     * 保存数据
     */
    override fun onSaveInstanceState(outState: Bundle) {
        getTakePhoto().a(outState)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Request code 1111 is what the calling activity sees in its own onActivityResult.
         */
        fun start(fromActivity: Activity, clientDetail: ClientDetail) {
            fromActivity.startActivityForResult(Intent(fromActivity, EditClientActivity::class.java)
                    .putExtra("client_detail", clientDetail), 1111)
        }
    }

    /**
     * 失败回调
     */
    override fun takeFail(result: TResult, msg: String) {}

    /**
     * 权限申请回调
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.a(TContextWrap.a(this), invokeParam.b())
        // WAIT means a permission prompt is showing, so the parameter must be kept until the
        // answer arrives.
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.pendingInvokeParam = invokeParam
        }
        return type
    }

    /**
     * 添加返回图片的处理
     */
    override fun takeSuccess(result: TResult) {
        result.b().forEach { disposeImage(it) }
    }

    /**
     * 上传图片
     */
    private fun disposeImage(image: TImage) {
        // Each picked image is sent as its own upload, as the form field "pic" with the file's
        // name.
        val file = File(image.b())
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val photo = MultipartBody.Part.createFormData("pic", file.name, requestFile)
        val clientId = mClientDetail.id
        uploadPhoto(clientId, photo)
    }

    /**
     *取消
     */
    override fun takeCancel() {}

    //上传名片
    private fun uploadPhoto(clientId: Int, photo: MultipartBody.Part) {
        // The only text part is client_id; the client id is sent as plain decimal text, e.g. 42
        // becomes "42".
        val bodyParams = HashMap<String, RequestBody>(16).apply {
            val idBodyType = RequestBody.create(MediaType.parse("text/plain"), clientId.toString())
            put("client_id", idBodyType)
        }

        val apiService = GolfApplication.getApiService()
        val uploadPhoto = apiService.uploadCard(bodyParams, photo)
        RequestHelper.request<CardBean>(this, uploadPhoto, UploadCallback(this))
    }

    //删除名片
    private fun deleteCardOnServer(clientId: Int, cardId: Int?) {
        val apiService = GolfApplication.getApiService()
        // Stored before the request is sent, so the delete callback can find out which card to
        // remove.
        deletingCardId = cardId
        val call = apiService.deleteCard(cardId.toString())
        RequestHelper.request<Any>(this, call, DeleteCardOnServerCallback(this, clientId))
    }

    private fun onCardDeleted(clientId: Int) {
        // Closes ClientDetailActivity, shows the toast and removes the card locally without
        // reloading the list.
        finishActivity(ClientDetailActivity::class.java)
        ToastUtils.getInstance().show("删除名片成功")
        // removeCard is passed the id of the card sent for deletion.
        deletingCardId?.let { view_client_cards.removeCard(it) }
    }

    //加载意向选项
    private fun loadIntentionOptions(resourceId: Int, position: Int) {
        val apiService = GolfApplication.getApiService()
        val call = apiService.getIntentionOptions(resourceId)
        RequestHelper.request<MutableList<ProductBean>>(this, call, IntentionOptionsCallback(this, position))
    }

    //添加名片
    private fun addCard(cardBean: CardBean) {
        finishActivity(ClientDetailActivity::class.java)
        // Closes ClientDetailActivity and shows the uploaded card in the card view.
        view_client_cards!!.addCard(cardBean)
    }

    //编辑客户信息
    private fun saveClient(id: Int, gender: Int, source: Int, name: String, tel: String,
                           address: String?, company: String?, position: String?,
                           industry: String?, remark: String?, birthday: String,
                           alternate_tel: String?, level: Int) {
        // Returns early while a submit is flagged; a rating below 1 truncates to 0 and is rejected
        // with a toast before any request.
        if (submitting) {
            return
        } else if (level == 0) {
            ToastUtils.getInstance().show("请设置客户重要程度 :)")
            return
        }

        val apiService = GolfApplication.getApiService()
        // Source 0 is sent as null, any other value as its decimal string, e.g. 3 becomes "3".
        val call = apiService.editClient(id, gender, if (source == 0) null else source.toString(),
                name, tel, address, company, position, industry, remark, birthday,
                alternate_tel, level)
        RequestHelper.request<Any>(this, call, SaveClientCallback(this))
    }

    //新增意向
    private fun saveIntentionAt(intention: IntentionBean, position: Int) {
        val apiService = GolfApplication.getApiService()
        val call = apiService.addIntention(mClientDetail.id, intention.type, intention.operate,
                intention.type_id, intention.type_name)
        // The callback gets the intention and its row position, so the server's result can be
        // matched to that row.
        RequestHelper.request<IntentionBean>(this, call, SaveIntentionAtCallback(this, intention, position))
    }

    //修改意向
    private fun saveIntention(intention: IntentionBean) {
        val apiService = GolfApplication.getApiService()
        val call = apiService.editIntention(intention.id, intention.operate, intention.type,
                intention.type_id, intention.type_name)
        // Editing needs no position; only the intention's id identifies the record on the server.
        RequestHelper.request<IntentionBean>(this, call, SaveIntentionCallback(this))
    }

    private fun removeIntention(position: Int, message: String) {
        // Removes the local row first, then shows the server's message and closes
        // ClientDetailActivity.
        intention_view.removeIntentionAt(position)
        ToastUtils.getInstance().show(message)
        finishActivity(ClientDetailActivity::class.java)
    }
}
