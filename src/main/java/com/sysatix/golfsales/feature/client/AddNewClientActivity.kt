package com.sysatix.golfsales.feature.client

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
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
import com.sysatix.golfsales.model.ClientSourceOptionResBody
import com.sysatix.golfsales.model.CountryCodeBean
import com.sysatix.golfsales.model.IntentionBean
import com.sysatix.golfsales.model.LabelValueBean
import com.sysatix.golfsales.model.ProductBean
import com.sysatix.golfsales.model.response.ClientIntentionOptionResBody
import com.sysatix.golfsales.model.response.EmptyResBody
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.widget.ClientIntentionView
import kotlinx.android.synthetic.main.activity_new_client.*
import presenter.BasePresenter
import engine.GlideEngine
import event.EventBus
import cropengine.ImageCropEngine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

private const val PERMISSIONS_REQUEST_GROUP_PICTURES_FILE = 3
private const val PERMISSIONS_REQUEST_CONTACTS = 1
private const val RESULT_CODE_CONTACTS = 202
private const val REQUEST_CODE_ADD_PRODUCT = 201
private const val REQUEST_CODE_COUNTRY_CODE = 203
private const val REQUEST_CODE_ALTERNATE_COUNTRY_CODE = 204

class AddNewClientActivity : BaseKActivity() {

    private var selectedIntentionIndex = 0
    private var permissionDialog: AlertDialog? = null
    /**
     * -1 means no source has been chosen yet.
     */
    private var sourceId = -1     //来源
    private var genderValue = 1      //性别
    private val cardPaths = ArrayList<String>()
    /**
     * Both phone numbers default to country code 86 until another is picked.
     */
    private var countryCode = "86"
    private var countryName = "中国"
    private var alternateCountryCode = "86"
    private var alternateCountryName = "中国"

    private fun onClientSaved() {
        ToastUtils2.getInstance().show(getString(R.string.client_added))
        // Lets the client list screens refresh after the new client is saved.
        EventBus.post("event_local_clients_update")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getPageTitle(): String {
        return "添加新客户"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_client;
    }

    override fun initRightText(rightText: TextView) {
        super.initRightText(rightText);
        ViewUtils.setTextButton(rightText, getString(R.string.save),
            com.sysatix.golfsales.R.color.colorPrimary, Color.WHITE) {
            submitForm()
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        rb_level.setRating(1.0f)
        view_client_cards.setRatio(0.6f)
        view_client_cards.setOnSelectPhotoListener {
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(false)
                .setMaxSelectNum(3 - cardPaths.size)
                .setCropEngine(ImageCropEngine())
                .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                    override fun hasPermissions(fragment: Fragment?, ss: Array<String>?): Boolean {
                        return PermissionChecker.isCheckSelfPermission(fragment!!.requireContext(), ss)
                    }

                    override fun requestPermission(
                        fragment: Fragment?,
                        ss: Array<String>?,
                        listener: OnRequestPermissionListener?
                    ) {
                        // 先检查是否存在权限，有则继续，没有则申请，保证回调 onCall 及时且必调
                        if (hasPermissions(fragment, ss)) {
                            listener!!.onCall(ss, true)
                            return // 早返回，避免无效逻辑执行
                        }
                        val requiredCamera = ss!!.any { it == Manifest.permission.CAMERA } //判断是不是相机的权限请求
                        var dialog: AlertDialog? = null
                        // The storage explanation dialog appears only for non-camera requests, and
                        // only until the stored flag is set. That makes it a one-time tip shown
                        // alongside the system prompt.
                        if (!requiredCamera && !KeyValueStore.getBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", false)) {
                            dialog = DialogHelper.createPermissionDialog(fragment!!.requireContext(),  PERMISSIONS_REQUEST_GROUP_PICTURES_FILE)
                            dialog?.show()
                        }
                        PermissionChecker.getInstance().requestPermissions(fragment, ss, object :
                            PermissionResultCallback {
                            override fun onGranted() {
                                // The flag is set on grant and on denial alike, so the tip never
                                // shows again whatever the user answered.
                                KeyValueStore.putBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", true)
                                if (dialog?.isShowing == true) {
                                    dialog?.dismiss()
                                }
                                listener!!.onCall(ss, true)
                            }

                            override fun onDenied() {
                                KeyValueStore.putBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", true)
                                if (dialog?.isShowing == true) {
                                    dialog?.dismiss()
                                }
                                // Reports the denial to the picker so it can stop waiting instead
                                // of hanging.
                                listener!!.onCall(ss, false)
                            }
                        })
                    }
                })
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                        if (result.isEmpty()){
                            return
                        }
                        for (localMedia in result) {
                            // Stores cutPath, the cropped output from ImageCropEngine, so the
                            // uploaded file is the cropped image.
                            cardPaths.add(localMedia.cutPath)
                            view_client_cards.setImages(cardPaths)
                        }
                    }

                    override fun onCancel() {
                    }
                })
        }

        // The position comes from the card view, and it indexes the same list passed to setImages.
        // cardPaths and the displayed images therefore stay in step.
        view_client_cards.setOnPhotoDeleteListener { position ->
            cardPaths.removeAt(position)
            view_client_cards.setImages(cardPaths)
        }
        val readContactsPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                permissionDialog?.dismiss()
                if (result) {
                    // 权限被授予，在这里处理相应的代码逻辑
                    pickContact()
                } else {
                    // 权限被拒绝，在这里处理相应的代码逻辑
                    ToastUtils2.getInstance().show("请授予查看通讯录的权限~")
                }
            }
        findViewById<View>(R.id.iv_new_client_add).setOnClickListener {
            // The system prompt is launched first. The explanation dialog is then drawn on top,
            // and the launcher callback closes it once the user answers.
            readContactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
            val keyValueStore = KeyValueStore
            // The contacts tip is shown only on the first tap. The flag is written right away,
            // regardless of the permission result.
            if (!keyValueStore.getBoolean("KEY_SHOW_REQUEST_CONTACTS_TIP", false)) {
                // One dialog instance is created lazily and reused, so the callback's dismiss
                // always targets the dialog that was shown.
                if (permissionDialog == null) permissionDialog = DialogHelper.createPermissionDialog(this, PERMISSIONS_REQUEST_CONTACTS)
                permissionDialog?.show()
                keyValueStore.putBoolean("KEY_SHOW_REQUEST_CONTACTS_TIP", true)
            }
        }

        vc_gender.setOnClickListener {
            DialogHelper.showBottomSheetList(this,
                mutableListOf("男", "女")) { dialog, view, which ->
                genderValue = which + 1 //（1 男 2女）
                vc_gender.setItemSubName(if(genderValue==1) "男" else "女")
            }
        }

        tv_country_code.setOnClickListener {
            ChooseCountryCodeActivity.startForResult(this, REQUEST_CODE_COUNTRY_CODE)
        }

        tv_alternate_country_code.setOnClickListener {
            ChooseCountryCodeActivity.startForResult(this, REQUEST_CODE_ALTERNATE_COUNTRY_CODE)
        }

        vc_birthday.setOnClickListener {
            showBirthdayPicker()
        }
    }

    private fun showBirthdayPicker() {
        val dateType = GolfSelectDateDialog.DateType.YEAR_MONTH_DAY
        // Parses the current "yyyy-M-d" text so the picker opens on the date already chosen. When
        // the field is empty, the dialog gets whatever parseDateBundle returns for blank input.
        val dateBundle = DialogHelper.parseDateBundle(vc_birthday.getItemSubName(), "-")
        val dialog = GolfSelectDateDialog.newInstanceWithBirthdayFlag(dateType, dateBundle, true)
        dialog.setOnDateSelectedListener { year, month, day ->
            vc_birthday.setItemSubName("$year-$month-$day")
        }
        dialog.showDialog(supportFragmentManager)
    }

    override fun initData() {
        super.initData()
        loadSourceOptions()
        loadIntentionOptions()
    }

    private fun loadIntentionOptions() {
        requestWithCallback(GolfApplication.getDataComponent().clientIntentionOption(),
            object : BasePresenter<ClientIntentionOptionResBody>() {
                override fun onResult(result: ClientIntentionOptionResBody?, tip: String) {
                    setupIntentionView(result!!.operate)
                }
            }
        )
    }

    private fun setupIntentionView(options: List<LabelValueBean>) {
        intention_view.setOnItemClickListener(object : ClientIntentionView.ItemClickListener {
            override fun onItemSelected(position: Int, childPosition: Int) {
                DialogHelper.showOptionListDialog(this@AddNewClientActivity,
                    options, selectedIntentionIndex) { _, _, which ->
                    selectedIntentionIndex = position
                    val bean = intention_view.intentionList[position]
                    // Only rewrites the row when the chosen operate value differs, which avoids
                    // redrawing an unchanged item.
                    if (bean.operate != options[which].value) {
                        bean.operate = options[which].value
                        bean.operate_text = options[which].label
                        intention_view.setIntention(position, bean)
                    }
                }
            }

            override fun onItemRemoved(position: Int) {
                intention_view.removeIntention(position)
            }

            override fun onItemAdded(position: Int) {
                // Remembers which row asked for a product. The REQUEST_CODE_ADD_PRODUCT result is
                // written into that row in onActivityResult.
                selectedIntentionIndex = position
                ChooseTradeProductActivity.startForResult(
                    this@AddNewClientActivity,
                    REQUEST_CODE_ADD_PRODUCT
                )
            }
        })
    }

    private fun loadSourceOptions() {
        requestWithCallback(golfApi.clientSourceOption, object : BasePresenter<ClientSourceOptionResBody>() {
            override fun onResult(result: ClientSourceOptionResBody?, tip: String) {
                setupSourceView(result!!)
            }
        })
    }

    private fun setupSourceView(sourceBody: ClientSourceOptionResBody) {
        vc_source.setOnClickListener {
            DialogHelper.showBottomSheetList(this, sourceBody.source) { _, _, which ->
                vc_source.setItemSubName(sourceBody.source[which].label)
                // sourceId stays -1 until a source is picked. createClient2 then leaves the
                // "source" field out.
                sourceId = sourceBody.source[which].value
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored entirely, so no field changes when the user
        // backs out of a chooser.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                RESULT_CODE_CONTACTS -> {
                    if (data != null && data.data != null) {
                        handleContactPicked(data)
                    }
                }

                REQUEST_CODE_ADD_PRODUCT -> {
                    // Fills the product into the row saved in selectedIntentionIndex, not into the
                    // last row.
                    val bean = data!!.getSerializableExtra("product") as ProductBean?
                    val intention = intention_view.getIntention(selectedIntentionIndex)
                    intention.type = bean!!.type
                    intention.type_name = bean.name
                    intention.type_id = bean.id
                    intention_view.setIntention(selectedIntentionIndex, intention)
                }

                REQUEST_CODE_COUNTRY_CODE -> {
                    val countryBean = data!!.getSerializableExtra("countryBean") as CountryCodeBean
                    // Shown as "+code(name)", for example "+86(中国)". The plain code and name are
                    // kept separately for the request.
                    tv_country_code.text = "+" + countryBean.code + "(" + countryBean.name + ")"
                    countryCode = countryBean.code
                    countryName = countryBean.name
                }

                REQUEST_CODE_ALTERNATE_COUNTRY_CODE -> {
                    val countryBean = data!!.getSerializableExtra("countryBean") as CountryCodeBean
                    tv_alternate_country_code.text = "+" + countryBean.code + "(" + countryBean.name + ")"
                    alternateCountryCode = countryBean.code
                    alternateCountryName = countryBean.name
                }
            }
        }
    }

    private fun submitForm() {
        val name = et_new_client_name.text.toString()
        if (TextUtils.isEmpty(name)) {
            ToastUtils2.getInstance().show(getString(R.string.client_name_is_required))
            return
        }
        // A name must be 2 to 20 characters long, inclusive.
        if (name.length < 2 || name.length > 20) {
            ToastUtils2.getInstance().show(getString(R.string.client_name_length_tip))
            return
        }
        val contactTel = et_new_client_tel.text.toString()
        if (TextUtils.isEmpty(contactTel)) {
            ToastUtils2.getInstance().show(getString(R.string.client_contact_tel_is_required))
            return
        }
        // A zero rating is treated as unset. rb_level starts at 1.0 in initView, so this only
        // triggers if the user clears it.
        if (rb_level.rating == 0.0f) {
            ToastUtils2.getInstance().show("请设置客户重要程度 :)")
            return
        }
        //关于生日，做个校验，生日不可以>当前时间
        val birthdayText = vc_birthday.getItemSubName()
        if (!TextUtils.isEmpty(birthdayText)) {
            val birthday = DateUtils.parseCalendar(birthdayText, "yyyy-MM-dd")
            // A positive result means the birthday is later than now, which is rejected.
            if (DateUtils.compareToNow(birthday!!) > 0) { //生日不得大于当前时间
                ToastUtils2.getInstance().show("生日不能大于当前时间")
                return
            }
        }


        val  cards = ArrayList<MultipartBody.Part>()
        if (cardPaths.size > 0) {
            for (path in cardPaths) {
                val file = File(path)
                // Each card becomes its own part under the same "cards[]" name, so the server
                // receives them as an array in selection order.
                val fileBody = file.asRequestBody("image/*".toMediaType())
                val body = MultipartBody.Part.createFormData("cards[]", file.name, fileBody)
                cards.add(body)
            }
        }
        val intentionList = intention_view.intentionList
        createClient2(
            name, countryCode, countryName,contactTel, genderValue, sourceId,alternateCountryCode, alternateCountryName,
            et_new_client_other_tel.text.toString(),
            vc_birthday.getItemSubName(),
            et_new_client_job.text.toString(),
            et_new_client_company.text.toString(),
            et_new_client_address.text.toString(),
            et_new_client_job_category.text.toString(),
            et_new_client_remark.text.toString(),
            cards ,
            rb_level.rating.toInt(), intentionList
        )
    }

    @SuppressLint("Range")
    private fun handleContactPicked(data: Intent) {
        val uri = data.data ?: return
        val c = contentResolver.query(uri, null, null, null, null)
        var contactName = ""
        var phoneNumber = ""
        // The cursor is read only when it has a first row. Otherwise the name and phone stay empty
        // and still overwrite the form fields below.
        if (c != null && c.moveToFirst()) {
            try {
                contactName = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                val hasPhone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))
                val contactId = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID))
                // Phone rows are queried only when the contact reports HAS_PHONE_NUMBER as "1".
                if ("1".equals(hasPhone, ignoreCase = true)) {
                    val phones = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                        null,
                        null
                    )
                    if (phones != null) {
                        // Each pass overwrites phoneNumber, so the number kept is the one on the
                        // last phone row returned.
                        while (phones.moveToNext()) {
                            phoneNumber = phones.getString(phones.getColumnIndex("data1"))
                        }
                        phones.close()
                    }
                }
            } catch (e: Exception){
                e.printStackTrace()
            } finally {
                // The contact cursor is closed in finally, even if a column lookup throws.
                c.close()
            }
        }
        et_new_client_name.setText(contactName)
        // Spaces are stripped from the stored number, so "138 0000 0000" becomes "13800000000".
        et_new_client_tel.setText(phoneNumber.replace(" ", ""))
        et_new_client_tel.requestFocus()
        // Puts the cursor at the end of the filled number so the user can keep editing it.
        et_new_client_tel.setSelection(et_new_client_tel.text.length)
    }

    private fun pickContact() {
        val pickContactIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        startActivityForResult(pickContactIntent, RESULT_CODE_CONTACTS)
    }

    private fun createClient2(
        name: String, countryCode: String,countryName: String,contactTel: String, genderValue: Int, sourceId: Int,alternateCountryCode: String,alternateCountryName: String,alternateContactTel: String,
        birthday: String, role: String, company: String, addr: String, industry: String,remark: String, cards: List<MultipartBody.Part>,
        level: Int, intentionList: List<IntentionBean>) {
        // LinkedHashMap keeps the form fields in insertion order in the multipart body.
        val params = LinkedHashMap<String, RequestBody>()
        params["name"] = AppUtils.toRequestBody(name)
        params["country_code"] = AppUtils.toRequestBody(countryCode)
        params["tel_country"] = AppUtils.toRequestBody(countryName)
        params["tel"] = AppUtils.toRequestBody(contactTel)
        params["gender"] = AppUtils.toRequestBody(genderValue.toString())
        if (sourceId != -1) {
            params["source"] = AppUtils.toRequestBody(sourceId.toString())
        }
        // The three alternate fields are sent only together, and only when an alternate number was
        // entered. The chosen alternate country is otherwise dropped.
        if (!TextUtils.isEmpty(alternateContactTel)) {
            params["alternate_country_code"] = AppUtils.toRequestBody(alternateCountryCode)
            params["alternate_tel_country"] = AppUtils.toRequestBody(alternateCountryName)
            params["alternate_tel"] = AppUtils.toRequestBody(alternateContactTel)
        }
        // Optional text fields are sent even when empty, so the server receives blank values
        // rather than missing keys.
        params["birthday"] = AppUtils.toRequestBody(birthday)
        params["position"] = AppUtils.toRequestBody(role)
        params["company"] = AppUtils.toRequestBody(company)
        params["address"] = AppUtils.toRequestBody(addr)
        params["industry"] = AppUtils.toRequestBody(industry)
        params["remark"] = AppUtils.toRequestBody(remark)
        params["level"] = AppUtils.toRequestBody(level.toString())  // 客户重要程度

        if (!ListUtils.isEmpty(intentionList)) {
            for (i in intentionList.indices) {
                val intentionBean = intentionList[i]
                // Rows without an operate value or a product name are skipped. Kept rows retain
                // their original index, so the sent keys can have gaps, for example intentions[0]
                // and intentions[2].
                if (intentionBean.operate > 0 && !TextUtils.isEmpty(intentionBean.type_name)) {
                    params["intentions[$i][operate]"] = AppUtils.toRequestBody(intentionBean.operate.toString())
                    params["intentions[$i][type]"] = AppUtils.toRequestBody(intentionBean.type.toString())
                    params["intentions[$i][type_name]"] = AppUtils.toRequestBody(intentionBean.type_name)
                    params["intentions[$i][type_id]"] = AppUtils.toRequestBody(intentionBean.type_id.toString())
                }
            }
        }
        val apiCall = GolfApplication.getDataComponent().createClient(params, cards)
        requestWithCallback(apiCall,
            object : BasePresenter<EmptyResBody>(this) {
                override fun onResult(result: EmptyResBody?, tip: String) {
                    // Runs only on a successful response. It posts the update event, returns
                    // RESULT_OK and closes the screen.
                    onClientSaved()
                }
            }
        )
    }

    companion object {

        fun start(fromActivity: Activity) {
            val starter = Intent(fromActivity, AddNewClientActivity::class.java)
            fromActivity.startActivity(starter)
        }
    }
}
