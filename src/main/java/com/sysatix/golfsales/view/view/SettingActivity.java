/*
 * Builds the user settings screen: it fills a header with the current user's area, name and
 * avatar, and draws animated orbit rings in a SolarSystemView once the first layout pass has given
 * the content its size. Clicks open a logout confirmation, a pick-crop-compress-upload flow for
 * the avatar, or other account screens. The avatar flow runs through one lazily created TakePhoto
 * proxy that is set up in onCreate and also receives activity results. Permission checks it needs
 * pass through invoke(), which keeps a pending InvokeParam for onRequestPermissionsResult to
 * resume.
 */
package com.sysatix.golfsales.view.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.imageloader.ImageLoader;
import com.sysatix.golfsales.network.RequestHelper;
import com.sysatix.golfsales.utils.AppUtils;
import com.sysatix.golfsales.utils.UserManager;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.view.base.BaseLoadWebActivity;
import com.sysatix.golfsales.view.module.User;
import com.sysatix.golfsales.view.view.company.FeedbackActivity;
import com.sysatix.golfsales.view.view.company.PersonalInfoActivity;
import com.sysatix.golfsales.view.view.company.ResetPasswordActivity;
import com.sysatix.golfsales.widget.SolarSystemView;

import java.io.File;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/*
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    TextView mTvLogout;

    FrameLayout mFlUserHeader;

    TextView mTvUserArea;

    TextView mTvUserName;

    ImageView mIvAvatar;

    SolarSystemView mSolarSystem;

    TextView tvFeedback;

    TextView tvSettingPassword;

    LinearLayout llHeaderTop;
    TextView tvPersonalInfo;
    TextView tvVersion;

    /**
     * Both orbit bounds are written by the global-layout listener and must be set before
     * generateOrbits reads them; they are not persisted.
     */
    int minOrbit;

    int maxOrbit;

    private TakePhoto takePhoto;
    /**
     * Holds the TakePhoto call only while its permission check answered WAIT, so the permission
     * result callback can resume it.
     */
    private InvokeParam invokeParam;
    /**
     * Centre of the orbit rings and the origin of every distance computed in observeLayout; the
     * values are in the content view's pixel coordinates.
     */
    float startX;
    float startY;

    @Override
    protected void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(null);
    }

    @Override
    public int getTitleRes() {
        return R.string.user_setting;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        super.mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.qh_gray_667080));
        tvVersion.setText(getString(R.string.version, AppUtils.getVersionName(mContext)));
        User user = UserManager.INSTANCE.getUser();
        mTvUserArea.setText(String.format("区域：%s", user.user_area));
        mTvUserName.setText(String.format("姓名：%s", user.user_name));
        ImageLoader.getInstance().load(user.user_header, mIvAvatar);
        observeLayout(view);
    }

    /**
     * Sizes are only known after layout, so the orbit bounds are computed in a one-shot
     * global-layout listener and then handed to generateOrbits.
     */
    private void observeLayout(View content) {
        if (content != null) {
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = content.getWidth();
                    int height = content.getHeight();

                    int _headListHigth = llHeaderTop.getHeight();

                    // The outer limit starts at half the shorter side, e.g. 540 for a 1080x1920
                    // view.
                    int _maxOrbit = (width > height) ? height / 2 : width / 2;
                    int leftTopRadius = (int) Math.sqrt((startX * startX) + (startY * startY));

                    int rightTopRadius = (int) Math.sqrt(((width - startX) * (width - startX)) + (startY * startY));

                    // Despite its name, this keeps the larger of the two top-corner distances, so
                    // the first ring clears both top corners; with centre (540, 200) both are 575.
                    int min = leftTopRadius > rightTopRadius ? leftTopRadius : rightTopRadius;

                    // The inner bound is also pushed past the header's height, so rings never
                    // start inside the header block.
                    int min_ = min > _headListHigth ? min : _headListHigth;
                    minOrbit = min_;

                    // Half the horizontal and vertical space beyond the centre; for 1080x1920 with
                    // centre (540, 200) that is 270 and 860, whose diagonal is about 901.
                    float spaceWidth = (width - startX) / 2;
                    float spaceHeight = (height - startY) / 2;
                    //四角的距离
                    float leftBottomRadius = (float) Math.sqrt((spaceWidth * spaceWidth + spaceHeight * spaceHeight));

                    // Removing the listener keeps later layout passes from rebuilding the orbits;
                    // the older method name is needed below API 16.
                    if (Build.VERSION.SDK_INT >= 16) {
                        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // The outer bound is the smaller of half the short side and that diagonal, so
                    // 540 in the example; if minOrbit exceeds it, no ring is drawn.
                    maxOrbit = (int) (_maxOrbit > leftBottomRadius ? leftBottomRadius : _maxOrbit);
                    generateOrbits(startX, startY);
                }
            });
        }
    }


    /**
     * Places rings from minOrbit outward with gaps growing by a factor of 1.4. For min 100 and max
     * 300: dis starts at 40, giving radii 140, 196 and 274, then 383 passes 300 and the loop
     * stops.
     */
    private void generateOrbits(float centerX, float centerY) {
        SolarSystemView solarSystem = mSolarSystem;
        Random random = new Random(System.currentTimeMillis());
        int maxRadio = maxOrbit;
        int minRadio = minOrbit;
        // Clearing first keeps a rerun from stacking a second set of planets on the old ones.
        solarSystem.clearPlanets();

        int dis = 40;
        int i = minRadio + dis;
        while (i <= maxRadio) {
            SolarSystemView.Planet planet = new SolarSystemView.Planet();
            // nextInt(10) gives 0 to 9, and the five even values make a ring clockwise, so about
            // half turn each way.
            planet.setClockwise(random.nextInt(10) % 2 == 0);
            planet.setColor(ContextCompat.getColor(mContext, R.color.qh_ccdde4));
            planet.setTrackColor(ContextCompat.getColor(mContext, R.color.qh_ccdde4));
            // Speed falls between 0.001 and 0.035, since 1 + nextInt(35) ranges from 1 to 35.
            planet.setSpeed((1 + random.nextInt(35)) / 1000f);
            planet.setRadius(i);
            solarSystem.addPlanet(planet);

            // The compound assignment truncates back to int, so 40 becomes 56, then 78, then 109.
            dis *= 1.4;
            i += dis;
        }
        solarSystem.setCenter(centerX, centerY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1111:
                    ImageLoader.getInstance().load(UserManager.INSTANCE.getUser().user_header, mIvAvatar);
                    break;

            }
        }
    }

    /**
     * Logout asks for confirmation first: the cancel button does nothing beyond closing the
     * dialog, and the confirm button hands off to LogoutConfirmListener.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_logout:
                new AlertDialog.Builder(mContext).setMessage("确定退出登录吗?").setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(getString(R.string.logout), new LogoutConfirmListener(this)).create().show();
                break;
            case R.id.iv_avatar:
                // Compression is configured on the same proxy before the pick starts; the pick is
                // capped at one image, and crop settings come from CropOptions.
                configureTakePhoto(getTakePhoto());
                CropOptions cropOptions = new CropOptions.Builder().a(100).b(100).c(100).d(100).create();
                getTakePhoto().onPickMultipleWithCrop(1, cropOptions);
                break;
            case R.id.tv_personal_info:
                PersonalInfoActivity.start(this);
                break;
            case R.id.tv_feedback:
                FeedbackActivity.start(this);
                break;
            case R.id.tv_setting_password:
                ResetPasswordActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getTakePhoto().b(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置压缩规则
     */
    private void configureTakePhoto(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder()
                .a(100 * 1024)
                .b(true)
                .create();
        takePhoto.onEnableCompress(config, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.b());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void takeSuccess(TResult result) {
        String imgPath = result.a().b();
        ImageLoader.getInstance().load(imgPath, mIvAvatar);
        uploadAvatar(imgPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    /**
     * Sends the file as multipart form field "pic" with its own file name, next to a fixed text
     * part; the response is handled by AvatarUploadObserver.
     */
    private void uploadAvatar(String imgPath) {
        File imgFile = new File(imgPath);
        RequestBody imgBody = RequestBody.create(MediaType.b("multipart/form-data"), imgFile);
        MultipartBody.Part imgBodyPart = MultipartBody.Part.createFormData("pic", imgFile.getName(), imgBody);

        RequestBody nameBody = RequestBody.create(
                MediaType.b("multipart/form-data"), "修改用户头像");

        RequestHelper.execute(this, GolfApplication.getApiService().updateUserHeader(nameBody, imgBodyPart), new AvatarUploadObserver(this));
    }

    /**
     * Requests the current user's info; the response goes to UserInfoObserver with this activity
     * as its context.
     */
    final void fetchUserInfo() {
        RequestHelper.execute(this, GolfApplication.getApiService().getUserInfo(), new UserInfoObserver(this));
    }

    public void setIvBack() {
        onBackPressed();
    }

    public void setTvRules() {
        BaseLoadWebActivity.start(this,"https://www.company.example/site/system","公司制度");
    }

    /**
     * Lazily wraps TakePhotoImpl in TakePhotoInvocationHandler bound to this listener, so every
     * call goes through invoke() for permissions; one instance is reused for the activity's life.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
