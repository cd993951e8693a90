/*
 * Form screen for writing and publishing a notice with a title, a body, up to three images, and an
 * audience that is either company-wide or a chosen set of departments and people. Users allowed to
 * notify everyone get two mutually exclusive checkboxes; other users get the partial option locked
 * on. Choosing an audience opens a picker screen, and its result is flattened into department ids,
 * user ids and the chips shown in the grid. Publishing validates the fields and builds multipart
 * data from the shared id lists, image paths and noticeRange. It sends the request only after that
 * build completes.
 */
package com.sysatix.golfsales.feature.notice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.model.RangePerson;
import com.sysatix.golfsales.model.ReportDepart;
import com.sysatix.golfsales.model.ReportDepartItem;
import com.sysatix.golfsales.model.ReportDepartItems;
import com.sysatix.golfsales.model.response.EmptyResBody;
import com.sysatix.golfsales.utils.AppUtils;
import com.sysatix.golfsales.utils.BoolUtils;
import com.sysatix.golfsales.utils.DialogHelper;
import com.sysatix.golfsales.utils.KeyValueStore;
import com.sysatix.golfsales.utils.ListUtils;
import com.sysatix.golfsales.utils.ToastUtils2;
import com.sysatix.golfsales.utils.UserManager;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.widget.NoticeAddNameViewRange;
import com.sysatix.golfsales.widget.UploadCardView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.BasePresenter;
import api.DownloadHelper;
import api.SchedulerUtils;

import base.BaseView;

import engine.GlideEngine;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddNoticeActivity extends BaseActivity {

    @BindView(R.id.et_notice_content)
    EditText etNoticeContent;
    @BindView(R.id.et_notice_title)
    EditText etNoticeTitle;
    @BindView(R.id.view_upload_card)
    UploadCardView viewUploadCard;
    @BindView(R.id.view_notice_grid)
    NoticeAddNameViewRange viewNoticeGrid;
    @BindView(R.id.ck_company_notice)
    CheckBox ckCompanyNotice;
    @BindView(R.id.ck_part_notice)
    CheckBox ckPartNotice;

    /**
     * Holds the latest range-loading subscription, which onDestroy disposes if it is still live.
     * Each new picker result overwrites it.
     */
    private Disposable disposable;
    /**
     * Menu view taken from initMenuAction; it is disabled while the publish request is loading.
     */
    private TextView mMenuView;
    /**
     * Local file paths of the picked images, in pick order. The picker's limit is derived from
     * this list's size so that the total stays at three.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Sent as department_ids and user_ids. Both lists are replaced with fresh ones on each picker
     * result and then filled while members are collected.
     */
    private ArrayList<String> departmentIds = new ArrayList<>();
    private ArrayList<String> userIds = new ArrayList<>();
    /**
     * Sent as the request's type: 1 for the company-wide option and 2 for the partial option,
     * whose grid is shown.
     */
    private int noticeRange = 1;
    /**
     * Last picker result, passed back to the picker the next time it is opened.
     */
    private ReportDepart reportDepart;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddNoticeActivity.class));
    }

    /**
     * Any result carrying a request_result extra is read as a picker result, whatever its request
     * or result code. It is stored for the next picker open and turned into ids and chips.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null && data.hasExtra("request_result")) {
            ReportDepart reportDepart = (ReportDepart) data.getSerializableExtra("request_result");
            this.reportDepart = reportDepart;
            loadRangeMembers(reportDepart);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending range load so that its callback does not touch views after the screen is
        // gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int getTitleResId() {
        return R.string.text_add_notice;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.statusBarColor).statusBarDarkFont(true).fitsSystemWindows(true, R.color.light_mask_status_bar_color_l2).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_add;
    }

    @Override
    protected void initMenuAction(TextView menuView) {
        this.mMenuView = menuView;

        // The right-hand menu text acts as the submit button.
        ViewUtils.setRightText(menuView, "完成", -1, this::onSubmitClick);

    }

    @Override
    protected void onContentReady(View contentView) {
        super.onContentReady(contentView);

        viewUploadCard.setOnSelectPhotoListener(this::openImagePicker);
        viewUploadCard.setOnPhotoDeleteListener(this::removeImage);

        viewNoticeGrid.setOnHeaderClickListener(this::openRangePicker);
        viewNoticeGrid.setOnRemoveListener(this::removeRangePerson);

        // Both boxes are cleared before any listener is attached, so this reset triggers no
        // handler.
        resetCheckBoxes();

        // With permission to notify everyone, the listeners are attached first. Checking the
        // company box then runs onCompanyNoticeChecked, which hides the grid and sets range 1.
        if (BoolUtils.isTrue(UserManager.INSTANCE.getUser().send_notification_to_all)) {
            ckCompanyNotice.setOnCheckedChangeListener(this::onCompanyNoticeChecked);
            ckPartNotice.setOnCheckedChangeListener(this::onPartNoticeChecked);
            ckCompanyNotice.setChecked(true);
        } else {
            // Otherwise the company box is hidden and the partial box is checked before its
            // listener exists. That listener then re-checks the box on any uncheck, so the range
            // stays 2 and the grid stays visible.
            ckCompanyNotice.setVisibility(View.GONE);
            ckPartNotice.setChecked(true);
            ckPartNotice.setOnCheckedChangeListener(this::onPartNoticeUnchecked);
            viewNoticeGrid.setVisibility(View.VISIBLE);
            noticeRange = 2;
        }
    }

    private void onSubmitClick(View view) {
        publishNotice();
    }

    private void openImagePicker(View view) {
        // Opens the gallery for images only, with no camera entry, and allows 3 minus the images
        // already picked; with one already picked, two more can be chosen.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(false)
                .setMaxSelectNum(3 - selectedImagePaths.size())
                .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                        return PermissionChecker.isCheckSelfPermission(fragment.requireContext(), permissionArray);
                    }

                    @Override
                    public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
                        if (hasPermissions(fragment, permissionArray)) {
                            call.onCall(permissionArray, true);
                        } else {
                            // 判断需要申请的是否包含相机
                            boolean isContainCamera = false;
                            if (permissionArray != null && permissionArray.length > 0) {
                                for (String permission : permissionArray) {
                                    if (permission.equals(Manifest.permission.CAMERA)) {
                                        isContainCamera = true;
                                        break;
                                    }
                                }
                            }
                            // The tip dialog appears only for requests without the camera
                            // permission, and only until the flag is stored. Both grant and deny
                            // store the flag, so after the first answer the tip is not shown
                            // again.
                            AlertDialog tipDialog = !isContainCamera && !KeyValueStore.INSTANCE.getBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", false)
                                    ? DialogHelper.INSTANCE.createPermissionDialog(fragment.requireContext(), 3) : null;
                            if (tipDialog != null) {
                                tipDialog.show();
                            }
                            PermissionChecker.getInstance().requestPermissions(fragment, permissionArray, new PermissionResultCallback() {
                                @Override
                                public void onGranted() {
                                    KeyValueStore.INSTANCE.putBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", true);
                                    if (tipDialog != null && tipDialog.isShowing()) {
                                        tipDialog.dismiss();
                                    }
                                    call.onCall(permissionArray, true);
                                }

                                @Override
                                public void onDenied() {
                                    KeyValueStore.INSTANCE.putBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", true);
                                    if (tipDialog != null && tipDialog.isShowing()) {
                                        tipDialog.dismiss();
                                    }
                                    call.onCall(permissionArray, false);
                                }
                            });
                        }
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null) {
                            for (LocalMedia media : result) {
                                // New picks are appended to the existing paths, and the whole list
                                // is pushed to the upload card again.
                                selectedImagePaths.add(media.getRealPath());
                            }
                            viewUploadCard.setImages(selectedImagePaths);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                });
    }

    private void removeImage(int index) {
        // Removes by position, so the index must match the order last passed to setImages.
        selectedImagePaths.remove(index);
        viewUploadCard.setImages(selectedImagePaths);
    }

    private void openRangePicker() {
        // Opens the range picker with the last picker result, which is null before the first one.
        NoticeRangeActivity.Companion.start(this, 0x01, this.reportDepart, "添加@");
    }

    private void removeRangePerson(RangePerson person) {
        // The id is removed from both lists because a chip may stand for either a department or a
        // user.
        userIds.remove(person.getId());
        departmentIds.remove(person.getId());
    }

    /**
     * Checking this box unchecks the partial box, whose handler runs in between and sets the grid
     * visible and range 2. The two writes after it then win, leaving the grid hidden and range 1.
     * Unchecking this box directly also hides the grid and leaves both boxes clear, which
     * publishNotice rejects.
     */
    private void onCompanyNoticeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ckPartNotice.setChecked(false);
        }
        viewNoticeGrid.setVisibility(View.GONE);
        noticeRange = 1;
    }

    /**
     * Mirror of onCompanyNoticeChecked: after the nested uncheck of the company box, these writes
     * leave the grid shown and range 2.
     */
    private void onPartNoticeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ckCompanyNotice.setChecked(false);
        }
        viewNoticeGrid.setVisibility(View.VISIBLE);
        noticeRange = 2;
    }

    /**
     * Used only when the company option is hidden; it undoes every uncheck so the partial option
     * stays selected.
     */
    private void onPartNoticeUnchecked(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            ckPartNotice.setChecked(true);
        }
    }

    /**
     * Fresh id lists are created before collecting, so ids from an earlier picker result are
     * dropped. collectRangeMembers fills persons, and the list is read once the signal arrives.
     */
    private void loadRangeMembers(ReportDepart depart) {
        this.departmentIds = new ArrayList<>();
        this.userIds = new ArrayList<>();
        ArrayList<RangePerson> persons = new ArrayList<>();

        // The result is observed on the io scheduler and then on the main thread; the emitted
        // value is only a signal that collection is done.
        disposable = Observable.create(emitter -> collectRangeMembers(depart, persons, emitter)).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ignored -> showSelectedRange(persons, ignored), Throwable::printStackTrace);
    }

    /**
     * Walks every department group. A checked department contributes its id and one chip standing
     * for the whole department, and its users are skipped. In an unchecked department, each
     * checked user contributes a chip and a user id. For example, department D checked plus user U
     * checked inside unchecked department E gives departmentIds [D], userIds [U] and two chips.
     */
    private void collectRangeMembers(ReportDepart depart, ArrayList<RangePerson> persons, ObservableEmitter emitter) throws Exception {
        List<ReportDepartItems> departItemList = depart.getItems();
        for (ReportDepartItems departItems : departItemList) {
            List<ReportDepartItem> items = departItems.getItems();
            for (ReportDepartItem item : items) {
                if (item.isChecked()) {
                    this.departmentIds.add(item.getDepartment_id());
                    persons.add(new RangePerson(item.getDepartment_id(), item.isChecked(), item.getDepartment_name(), ""));
                } else {
                    List<RangePerson> up = item.getUser_info();
                    for (RangePerson p : up) {
                        if (p.isChecked()) {
                            persons.add(p);
                            this.userIds.add(p.getId());
                        }
                    }
                }
            }
        }
        emitter.onNext(1);
        emitter.onComplete();
    }

    /**
     * Hands the collected chips to the grid; the second argument is the signal and is not read.
     */
    private void showSelectedRange(ArrayList<RangePerson> persons, Object ignored) throws Exception {
        viewNoticeGrid.setPersons(persons);
    }

    /**
     * Fills the text fields and image parts that addNotice sends, then signals completion.
     * publishNotice starts the request only after onComplete, so the params and parts are full by
     * then.
     */
    private void buildUploadParams(Map params, String noticeTitle, String noticeContent, List<MultipartBody.Part> parts, ObservableEmitter emitter) throws Exception {
        params.put("title", AppUtils.toRequestBody(noticeTitle));
        params.put("content", AppUtils.toRequestBody(noticeContent));
        params.put("type", AppUtils.toRequestBody(String.valueOf(noticeRange)));
        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
            for (int i = 0; i < selectedImagePaths.size(); i++) {
                File file = new File(selectedImagePaths.get(i));
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("images[]", file.getName(), requestFile);
                parts.add(body);
            }
        }
        // Ids are comma-joined, so ["3","7"] becomes "3,7"; an empty list leaves its key out
        // entirely.
        if (ListUtils.size(departmentIds) > 0) {
            params.put("department_ids", AppUtils.toRequestBody(ListUtils.join(departmentIds, ",")));
        }

        if (ListUtils.size(userIds) > 0) {
            params.put("user_ids", AppUtils.toRequestBody(ListUtils.join(userIds, ",")));
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Validation stops at the first failure, each with its own toast: an empty title, then empty
     * content, then no audience box checked.
     */
    @SuppressLint("CheckResult")
    private void publishNotice() {
        String content = etNoticeContent.getText().toString();
        String title = etNoticeTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils2.getInstance().show("标题不能为空");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils2.getInstance().show("内容不能为空");
            return;
        }
        if (!ckCompanyNotice.isChecked() && !ckPartNotice.isChecked()) {
            ToastUtils2.getInstance().show(" 请选择通知范围");
            return;
        }

        // Both collections are filled by buildUploadParams and then handed unchanged to addNotice.
        Map uploadParams = new HashMap<>(16);
        List<MultipartBody.Part> imageFiles = new ArrayList<>();

        Observable
                .create(emitter -> buildUploadParams(uploadParams, title, content, imageFiles, emitter))
                .compose(SchedulerUtils.schedulerTransformer())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        DownloadHelper.request(AddNoticeActivity.this,
                                GolfApplication.getDataComponent().addNotice(uploadParams, imageFiles),
                                new BasePresenter<EmptyResBody>() {

                                    @Override
                                    public BaseView getView() {
                                        return AddNoticeActivity.this;
                                    }

                                    @Override
                                    public void hideLoading() {
                                        super.hideLoading();
                                        // The loading hooks toggle the submit menu: it is disabled
                                        // when loading shows and enabled again when loading hides.
                                        mMenuView.setEnabled(true);
                                    }

                                    @Override
                                    public void showLoading2() {
                                        super.showLoading2();
                                        mMenuView.setEnabled(false);
                                    }

                                    @Override
                                    public void onResult(EmptyResBody emptyRes, String code) {
                                        // On success, a toast is shown, the notice list screen
                                        // opens and this form closes.
                                        ToastUtils2.getInstance().show("发布成功");
                                        AddNoticeActivity.this.openPage(NoticeActivity.class);
                                        AddNoticeActivity.this.finish();
                                    }
                                });
                    }
                })
                .subscribe();

    }

    private void resetCheckBoxes() {
        ckCompanyNotice.setChecked(false);
        ckPartNotice.setChecked(false);
    }

}
