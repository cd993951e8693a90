/*
 * Collects a new client's details on one form and passes them to the injected presenter, which
 * creates the client. createPresenter injects the presenter, then onPresenterCreated starts two
 * loads whose results come back through setIntentionOptions and setClientSources to wire up their
 * pickers. Card photos come from TakePhoto, a contact from the system picker, and country codes
 * from ChooseCountryCodeActivity. Each result returns through takeSuccess or onActivityResult and
 * is stored in fields that submitClient reads later. On success, refreshList is called for three
 * list screens and the activity finishes with RESULT_OK.
 */
package com.sysatix.golfsales.view.view.client;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.di.component.PresenterComponent;
import com.sysatix.golfsales.di.module.PresenterModule;
import com.sysatix.golfsales.presenter.impl.AddClientPresenter;
import com.sysatix.golfsales.kotlin.bean.ClientSourceOptionResBody;
import com.sysatix.golfsales.kotlin.bean.CountryCodeBean;
import com.sysatix.golfsales.kotlin.bean.ProductBean;
import com.sysatix.golfsales.kotlin.view.client.ChooseCountryCodeActivity;
import com.sysatix.golfsales.kotlin.view.client.MyClientsActivity;
import com.sysatix.golfsales.utils.DatePickerUtils;
import com.sysatix.golfsales.utils.ListUtils;
import com.sysatix.golfsales.utils.ToastUtils;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.view.base.BaseContract;
import com.sysatix.golfsales.view.base.BaseMVPActivity;
import com.sysatix.golfsales.view.module.IntentionBean;
import com.sysatix.golfsales.view.module.LabelValueBean;
import com.sysatix.golfsales.view.view.client.intent.IntentClientListActivity;
import com.sysatix.golfsales.view.view.dialog.GolfSelectDateDialog;
import com.sysatix.golfsales.widget.ClientIntentionView;
import com.sysatix.golfsales.widget.UploadCardView;
import com.sysatix.golfsales.widget.ViewChoiceItem;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * 添加新客户
 */

public class AddNewClientActivity extends BaseMVPActivity<AddClientPresenter> implements AddClientView, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Null until createPresenter runs inject(this), which assigns it.
     */
    @Inject
    AddClientPresenter presenter;
    /**
     * These views are assigned by AddNewClientActivity_ViewBinding and set back to null by its
     * unbind, so they can only be used between those two calls.
     */
    TextView tvNewClientName;
    EditText etNewClientName;
    TextView tvNewClientTel;
    EditText etNewClientTel;
    UploadCardView viewClientCards;
    TextView tvOtherTel;
    EditText etNewClientOtherTel;
    TextView tvNewClientCompany;
    EditText etNewClientCompany;
    TextView tvNewClientJobCategory;
    EditText etNewClientJobCategory;
    TextView tvNewClientAddress;
    EditText etNewClientAddress;
    TextView tvNewClientJob;
    EditText etNewClientJob;
    TextView tvNewClientRemark;
    EditText etNewClientRemark;
    RatingBar mRbLevel;
    ClientIntentionView mClientIntentionView;
    /**
     * The sub-name holds the text year-month-day joined by '-'; setTvNewClientBirthday writes it
     * and submitClient sends it unchanged.
     */
    ViewChoiceItem mVcBirthday;  // 生日
    /**
     * Clicks do nothing until setClientSources attaches a listener.
     */
    ViewChoiceItem mVcSource;
    ViewChoiceItem mVcGender;
    TextView mTvCountryCode;     // 客户手机国家码
    TextView mTvAlternateCountryCode; // 备用手机号国家码

    ScrollView vScroll;
    View vEditEnd;

    private TakePhoto takePhoto;
    /**
     * Read by case 201 of onActivityResult to choose which intention row gets the picked product.
     */
    int intentionIndex;
    /**
     * Stays -1 until a source is picked, so -1 is sent when no source was chosen.
     */
    private int sourceId = -1;
    /**
     * Either 1 or 2, computed as the gender picker index plus one; 1 is shown as 男 and is the
     * default.
     */
    private int gender = 1;
    /**
     * Cards picked so far. The select handler limits each new pick to 3 minus this size, and
     * submitClient turns each entry into an upload part.
     */
    private ArrayList<TImage> selectedImages = new ArrayList<>();
    /**
     * Main phone defaults; a request-code 203 result replaces both.
     */
    private String countryCode = "86";
    private String countryName = "中国";
    /**
     * Alternate phone defaults; a request-code 204 result replaces both.
     */
    private String alternateCountryCode = "86";
    private String alternateCountryName = "中国";

    /**
     * The call that TakePhoto put on hold while a permission was pending, kept so
     * onRequestPermissionsResult can resume it.
     */
    private InvokeParam pendingInvokeParam;

    @Override
    @Nullable
    public int getTitleResId() {
        return R.string.title_add_client;
    }

    @Override
    public BaseContract.ContractView getViewContract() {
        return AddNewClientActivity.this;
    }

    @Override
    @NonNull
    public int getLayoutResId() {
        return R.layout.activity_add_new_client;
    }

    @Override
    protected AddClientPresenter createPresenter() {
        // The module is given this activity as the view. inject(this) fills the presenter field,
        // which is then returned.
        PresenterComponent.Builder builder = PresenterComponent.builder();
        builder.presenterModule(new PresenterModule(this));
        builder.build().inject(this);
        return presenter;
    }

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        // Both loads start as soon as the presenter exists; their results arrive in
        // setIntentionOptions and setClientSources.
        presenter.loadIntentionOptions();
        presenter.loadClientSources();  // 获得客户来源列表
    }

    @Override
    protected void initViews(View mRootView) {
        super.initViews(mRootView);
        // Starts at one star, so the zero-rating check in submitClient is only reached if the user
        // lowers the rating to zero.
        mRbLevel.setRating(1);
        viewClientCards.setRatio(0.6f);
        viewClientCards.setOnSelectPhotoListener(view -> {
            // Compression is set again before every pick, ahead of building the crop options.
            configureTakePhoto(getTakePhoto());
            //设置拍照尺寸
            CropOptions.Builder builder = new CropOptions.Builder();
            int width = ViewUtils.getScreenWidth(this);
            // The crop size is full screen width by half that width, e.g. 1080 by 540 on a screen
            // 1080 pixels wide.
            int height = width / 2;
            builder.a(width);
            builder.b(height);
            builder.c(width);
            builder.d(height);
            CropOptions cropOptions = builder.a();

            // Caps the total at three cards. With one card already picked, at most 2 more can be
            // chosen now.
            int selectCount = 3 - ListUtils.size(selectedImages);
            getTakePhoto().onPickMultipleWithCrop(selectCount, cropOptions);
        });
        viewClientCards.setOnPhotoDeleteListener(index -> {
            // Removes the deleted card from the list, then redraws the view from that list.
            selectedImages.remove(index);
            viewClientCards.setImages(selectedImages);
        });
        // 通讯录选人
        findViewById(R.id.iv_contacts).setOnClickListener(this::pickContact);
        // 性别
        mVcGender.setOnClickListener(v -> {
            String[] genders = new String[]{"男", "女"};
            DatePickerUtils.showOptionsPicker(this, Arrays.asList(genders), (options1, tvSource) -> {
                // Picker index 0 or 1 becomes gender 1 or 2, in the same order as the genders
                // array.
                gender = ++options1;
                mVcGender.setItemSubName(gender == 1 ? "男" : "女");
            });
        });
        // 客户手机国家码
        mTvCountryCode.setOnClickListener(v -> ChooseCountryCodeActivity.Companion.startForResult(AddNewClientActivity.this, 203));
        // 备用手机号国家码
        mTvAlternateCountryCode.setOnClickListener(v -> ChooseCountryCodeActivity.Companion.startForResult(AddNewClientActivity.this, 204));
    }

    @Override
    protected void initRightButton(TextView mRightButton) {
        super.initRightButton(mRightButton);
        // Tapping this button is the only way submitClient gets called.
        ViewUtils.setupTextButton(mRightButton, getString(R.string.finish), Color.WHITE, view -> submitClient());
    }

    /**
     * 创建客户
     */
    private void submitClient() {
        // The checks run in order and stop at the first failure with a toast: name present, name 2
        // to 20 characters, phone present, rating above zero. The name is not trimmed, so a
        // one-letter name fails the length check, but a letter plus a space passes.
        String name = etNewClientName.getText().toString();
        if(TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().showToast(getString(R.string.name_can_not_empty));
            return;
        }

        if(name.length() < 2 || name.length() > 20) {
            ToastUtils.getInstance().showToast(getString(R.string.client_name_lenth_cat_be));
            return;
        }

        String phone = etNewClientTel.getText().toString();
        if(TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_phone));
            return;
        }

        if(mRbLevel.getRating() == 0) {
            ToastUtils.getInstance().showToast("请设置客户重要程度 :)");
            return;
        }

        // All card parts share the form field name cards[] and keep each file's own name.
        List<MultipartBody.Part> cardList = new ArrayList<>();
        if(selectedImages != null && selectedImages.size() > 0) {
            for(int i = 0; i < selectedImages.size(); i++) {
                File file = new File(selectedImages.get(i).b());
                RequestBody body = RequestBody.create(MediaType.b("image/*"), file);
                cardList.add(MultipartBody.Part.createFormData("cards[]", file.getName(), body));
            }
        }

        // Optional fields are sent as raw text, which may be empty. The rating is cast to int, so
        // 3.0 stars is sent as 3.
        List<IntentionBean> items = mClientIntentionView.getIntentionList();
        presenter.addClient(name, countryCode, countryName, phone, gender, sourceId, alternateCountryCode, alternateCountryName,
                etNewClientOtherTel.getText().toString(), mVcBirthday.getItemSubName(), etNewClientJob.getText().toString(),
                etNewClientCompany.getText().toString(), etNewClientAddress.getText().toString(), etNewClientJobCategory.getText().toString(),
                etNewClientRemark.getText().toString(), cardList, (int) mRbLevel.getRating(), items);
    }

    /***
     * 打开通讯录
     */
    private void pickContact(View view) {
        // The contact picker opens with request code 202 only after READ_CONTACTS is granted; if
        // it is refused, only a toast is shown.
        new RxPermissions(this).c(Manifest.permission.READ_CONTACTS).c(aBoolean -> {
            if(aBoolean) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 202);
            } else {
                ToastUtils.getInstance().showToast("请授予查看通讯录的权限~");
            }
        });
    }

    /**
     * 选择有意购买的产品
     */
    @Override
    public void setIntentionOptions(List<LabelValueBean> intentionOptions) {
        // Intention rows only get a click listener after the options have loaded.
        mClientIntentionView.setOnItemClickListener(new IntentionItemClickListener(this, intentionOptions));
    }

    @Override
    public void setClientSources(ClientSourceOptionResBody body) {
        // The picked index is used to look up the same list for both the label shown and the id
        // saved in sourceId.
        mVcSource.setOnClickListener(tv -> DatePickerUtils.showOptionsPicker(this, body.getSource(), (options1, tvSource) -> {
            mVcSource.setItemSubName(body.getSource().get(options1).label);
            sourceId = body.getSource().get(options1).value;   //客户来源ID
        }));
    }

    /**
     * 客户创建成功
     */
    @Override
    public void onSubmitSuccess() {
        //刷新列表
        refreshList(IntentClientListActivity.class);
        // refreshList is called for three list screens before this one closes.
        refreshList(NewClientActivity.class);
        refreshList(MyClientsActivity.class);
        ToastUtils.getInstance().showToast(getString(R.string.client_create_succeed));
        // Callers that used startForResult receive RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto is handed the bundle here and again in onCreate, so its state goes along with
        // the activity's saved state.
        this.getTakePhoto().a(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that TakePhoto gets the saved bundle, which is null on a
        // first launch.
        getTakePhoto().b(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public TakePhoto getTakePhoto() {
        if(takePhoto == null) {
            // Created lazily, once. The invocation handler wraps the implementation, so permission
            // checks go through this activity's invoke.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 配置TakePhoto的压缩参数
     */
    private void configureTakePhoto(TakePhoto takePhoto) {
        CompressConfig.Builder builder = new CompressConfig.Builder();
        //设置压缩参数
        int maxSize = 1024 * 100;
        builder.a(maxSize);
        builder.b(true);
        takePhoto.onEnableCompress(builder.a(), true);
    }

    @Override
    public void takeSuccess(TResult result) {
        // New cards are added after the earlier ones, so previous picks are kept.
        selectedImages.addAll(result.b());
        viewClientCards.setImages(selectedImages);
    }

    /**
     * Failures and cancels are ignored and leave selectedImages unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * The view binding calls this when the birthday row is clicked. The dialog opens on the date
     * currently shown, parsed with '-', and writes the chosen date back as year-month-day.
     */
    public void setTvNewClientBirthday() {
        GolfSelectDateDialog dialog = GolfSelectDateDialog.newInstance(GolfSelectDateDialog.DateType.YEAR_MONTH_DAY,
                DatePickerUtils.parseDate(mVcBirthday.getItemSubName(), "-"), true);
        dialog.setOnDateSelectedListener((yearName, monthName, dayName) -> mVcBirthday.setItemSubName(yearName + "-" + monthName + "-" + dayName));
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType result = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.b());
        // WAIT means a permission request is still open. The param is kept so it can be resumed in
        // onRequestPermissionsResult.
        if(PermissionManager.TPermissionType.WAIT.equals(result)) {
            pendingInvokeParam = invokeParam;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands back the held call so TakePhoto can continue once the user answers the permission
        // prompt.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), pendingInvokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result, cancelled ones included, because the RESULT_OK check comes
        // afterwards.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if(Activity.RESULT_OK != resultCode) return;
        switch (requestCode) {
            case 202:
                // 解析数据
                if(data != null && data.getData() != null) {
                    readContact(data);
                }
                break;
            case 201:
                // 选择了产品
                ProductBean product = (ProductBean) data.getSerializableExtra("product");
                IntentionBean item = mClientIntentionView.getIntention(intentionIndex);
                item.type = product.getType();
                item.type_name = product.getName();
                item.type_id = product.getId();
                mClientIntentionView.setIntention(intentionIndex, item);
                break;
            case 203:
                // 客户手机国家码
                CountryCodeBean countryBean = (CountryCodeBean) data.getSerializableExtra("countryBean");
                // With the defaults, the label reads +86(中国).
                mTvCountryCode.setText("+" + countryBean.getCode() + "(" + countryBean.getName() + ")");
                countryCode = countryBean.getCode();
                countryName = countryBean.getName();
                break;
            case 204:
                // 备用手机国家码
                countryBean = (CountryCodeBean) data.getSerializableExtra("countryBean");
                mTvAlternateCountryCode.setText("+" + countryBean.getCode() + "(" + countryBean.getName() + ")");
                alternateCountryCode = countryBean.getCode();
                alternateCountryName = countryBean.getName();
                break;
        }
    }

    /**
     * 解析联系人
     */
    private void readContact(Intent data) {
        Uri uri = data.getData();
        if(uri == null) return;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        // Both start empty, so a contact that yields nothing clears the name and phone fields.
        String name = "";
        String phone = "";
        if(cursor != null && cursor.moveToFirst()) {
            try {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // The numbers are queried only when the contact reports having at least one phone.
                if("1".equalsIgnoreCase(hasPhone)) {
                    Cursor phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    if(phones != null) {
                        // Each row overwrites phone, so the last number listed is the one that
                        // ends up in the form.
                        while (phones.moveToNext())
                            phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phones.close();
                    }
                }
            } catch (Exception e) {
                // Errors are only logged; name and phone keep whatever was read before the
                // failure.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        etNewClientName.setText(name);
        // Spaces are removed, so 138 0000 0000 becomes 13800000000. The cursor then moves to the
        // end of the number.
        etNewClientTel.setText(phone.replace(" ", ""));
        etNewClientTel.requestFocus();
        etNewClientTel.setSelection(etNewClientTel.getText().length());
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddNewClientActivity.class));
    }

    /**
     * The caller receives RESULT_OK through setResult in onSubmitSuccess.
     */
    public static void startForResult(Activity activity, int reqCode) {
        activity.startActivityForResult(new Intent(activity, AddNewClientActivity.class), reqCode);
    }
}
