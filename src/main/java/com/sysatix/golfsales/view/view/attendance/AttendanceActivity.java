/*
 * Drives the attendance check-in screen: once permissions are granted, a Baidu LocationClient
 * reports a fix every five seconds. Each good fix stores the time, coordinates and street address,
 * recenters the map on the first fix, and asks the server for the attendance index at that point.
 * showLocationOnMap draws the allowed circle, both markers and an info window, then stops location
 * updates. A Handler with ClockHandlerCallback runs the time display and disableAttendance stops
 * it. Tapping the attendance area opens a bottom dialog, and submission sends whatever coordinates
 * and address were last stored.
 */
package com.sysatix.golfsales.view.view.attendance;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.adapter.AttendanceUpAdapter;
import com.sysatix.golfsales.dialog.AttendanceBottomDialog;
import com.sysatix.golfsales.dialog.LoadingDialog;
import com.sysatix.golfsales.network.RequestHelper;
import com.sysatix.golfsales.utils.PreferencesStore;
import com.sysatix.golfsales.utils.ToastUtils;
import com.sysatix.golfsales.utils.UserManager;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.view.module.AttendanceIndex;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import common.log.output.LogPrinter;

/*
 * 考勤
 */
public class AttendanceActivity extends BaseActivity implements Runnable {

    TextureMapView mMapView;
    ImageView ivRelocation;
    RelativeLayout rlAttendanceMore;
    TextView viewEmpty;
    ListView lvList;
    RelativeLayout rlAttendance;
    TextView tvCurrentTime;
    TextView tvAttendanceState;
    private LoadingDialog loadingDialog;

    /**
     * Backed by the recentRecords list instance, so changes to that list reach the view once the
     * adapter is notified.
     */
    AttendanceUpAdapter adapter;

    AttendanceIndex attendanceIndex;

    BaiduMap baiduMap;
    LocationClient locationClient;
    private LocationReceiver locationListener;

    /**
     * 更新的时间
     */
    Handler mHandler;

    //经度
    float longitude;
    //纬度
    float latitude;

    String address;

    /**
     * Only the first accepted fix moves the camera; later fixes update data without recentering
     * the map.
     */
    boolean firstLocate = true;

    //当前的位置信息
    private LatLng currentLatLng = null;

    @Override
    protected void initRightText(TextView rightTextView) {
        super.initRightText(rightTextView);
        ViewUtils.setRightButton(rightTextView, getString(R.string.history_record), R.mipmap.icon_record, new HistoryRecordClickAction(this));
    }

    @Override
    protected void initView(View content) {
        super.initView(content);
        loadingDialog = LoadingDialog.newInstance();
        // Check-in starts disabled; setRlAttendance also ignores taps until attendanceIndex is
        // set.
        rlAttendance.setEnabled(false);

        mHandler = new Handler(getMainLooper(), new ClockHandlerCallback(this));
        // Posting this runnable makes run() send message 1 to ClockHandlerCallback on the main
        // looper.
        mHandler.post(this);
        // recentRecords is declared further down but is set when the object is built, so it is
        // non-null here.
        adapter = new AttendanceUpAdapter(mContext, recentRecords);
        lvList.setAdapter(adapter);

        baiduMap = mMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(false);
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));

        startLocation(true);
    }

    @SuppressLint("CheckResult")
    private void startLocation(final boolean showHint) {
        new RxPermissions(this)
                .c(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .c(granted -> {
                    if (granted) {
                        locationClient = new LocationClient(getApplicationContext());
                        locationClient.setLocOption(createLocationOption());
                        locationListener = new LocationReceiver();
                        locationClient.registerLocationListener(locationListener);
                        locationClient.start();
                    } else if (showHint) {
                        new AlertDialog.Builder(mContext).setMessage(getString(R.string.attendance_permission_hint)).setPositiveButton(R.string.go_open, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                // Settings is opened with request code 16061 so onActivityResult
                                // can retry location when the user comes back.
                                startActivityForResultCompat(AttendanceActivity.this, intent);
                            }
                        }).setNegativeButton(R.string.dont_open, null).create().show();
                    }
                });
    }

    private LocationClientOption createLocationOption() {
        // Uses GPS and high-accuracy mode, bd09ll coordinates and a 5000 ms scan span, and asks
        // for the address and location description that LocationReceiver reads.
        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(true);
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        mOption.setCoorType("bd09ll");
        mOption.setScanSpan(1000 * 5);
        mOption.setIsNeedAddress(true);
        mOption.setNeedDeviceDirect(true);
        mOption.setIsNeedLocationDescribe(true);
        return mOption;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void startActivityForResultCompat(Object instance, Intent intent) {
        if (instance instanceof Activity) {
            ((Activity) instance).startActivityForResult(intent, 16061);
        } else if (instance instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) instance).startActivityForResult(intent, 16061);
        } else if (instance instanceof android.app.Fragment) {
            ((android.app.Fragment) instance).startActivityForResult(intent, 16061);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The retry passes false, so a second refusal after visiting settings does not open the
        // dialog again.
        if (16061 == requestCode) {
            startLocation(false);
        }
    }

    @Nullable
    @Override
    public int getTitleRes() {
        return R.string.attendance;
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onDestroy() {
        // Location updates are stopped before the map view is destroyed and nulled, and the clock
        // runnable is removed so it cannot fire after destruction.
        if (locationClient != null) {
            locationClient.stop();
        }
        baiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // TextureMapView needs the activity's pause and resume forwarded to it.
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    public void relocation() {
        moveToCurrentLocation();
    }

    private void moveToCurrentLocation() {
        // Before any fix there is no position, so the relocate button does nothing.
        if (currentLatLng == null) {
            return;
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zooms to 17 on the last fix and animates the move.
        builder.target(currentLatLng).zoom(17.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void run() {
        // Runs on the main looper, and only turns the tick into message 1 for
        // ClockHandlerCallback.
        mHandler.sendEmptyMessage(1);
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive after onDestroy nulled the map view are dropped.
            if (location == null || mMapView == null) {
                return;
            }
            switch (location.getLocType()) {
                // Only GPS, network and offline fixes count; any other type logs the location
                // description and shows a toast that check-in must wait.
                case BDLocation.TypeGpsLocation:
                case BDLocation.TypeNetWorkLocation:
                case BDLocation.TypeOffLineLocation:
                    // This timestamp is what isLocatedRecently compares against.
                    PreferencesStore.INSTANCE.put("last_time_baidu_located", System.currentTimeMillis());
                    longitude = (float) location.getLongitude();
                    latitude = (float) location.getLatitude();
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    Address originalAddress = location.getAddress();
                    // Joins province, city, district, street and number with no separators; this
                    // string is the address later sent by submitAttendance.
                    address = originalAddress.province + originalAddress.city + originalAddress.district + originalAddress.street + originalAddress.streetNumber;
                    // Every accepted fix sends a request, so with the five-second scan span
                    // requests repeat until locationClient.stop() runs, as in showLocationOnMap.
                    queryAddress(longitude, latitude, location);
                    if (firstLocate) {
                        firstLocate = false;
                        moveToCurrentLocation();
                    }
                    break;
                default:
                    String description = location.getLocationDescribe();
                    LogPrinter.print((Object) description);
                    ToastUtils.getInstance().show("定位失败,暂不能进行打卡,请等待定位完成或重新进入此页面重试");
                    break;
            }
        }
    }

    private void queryAddress(float longitude, float latitude, final BDLocation location) {
        RequestHelper.execute(this, GolfApplication.getApiService().getAttendanceIndex(longitude, latitude), new AttendanceIndexObserver(this, location));

    }

    private void showLocationOnMap(AttendanceIndex info, BDLocation location) {
        // Draws the server's attendance point as a circle of radius normal_distance plus a marker,
        // and draws the device position as a second marker.
        Address currentAddress = location.getAddress();

        AttendanceIndex.AddressBean attendanceAddress = info.address;

        LatLng attendanceLatlng = new LatLng(attendanceAddress.latitude, attendanceAddress.longitude);
        LatLng currentLatlng = new LatLng(location.getLatitude(), location.getLongitude());

        CircleOptions circleOptions = new CircleOptions().fillColor(ContextCompat.getColor(mContext, R.color.baidu_map_circle_fill)).center(attendanceLatlng).stroke(new Stroke(1, ContextCompat.getColor(mContext, R.color.baidu_map_circle_stroke))).radius(info.normal_distance);
        MarkerOptions oTarget = new MarkerOptions().position(attendanceLatlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.baidu_map_target_small)).animateType(MarkerOptions.MarkerAnimateType.grow).title(attendanceAddress.location).alpha(0.8f);

        String currentPositionText;
        // The range test is strict: distance 299 with normal_distance 300 counts as in range,
        // while 300 shows the current street address instead.
        if (attendanceAddress.distance < info.normal_distance) {
            currentPositionText = getString(R.string.baidu_map_in_attendance_range);
        } else {
            currentPositionText = String.format("当前位置:\n%s", currentAddress.city + currentAddress.district + currentAddress.street + currentAddress.streetNumber);
        }
        MarkerOptions oMe = new MarkerOptions().position(currentLatlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_baidu_map_me)).animateType(MarkerOptions.MarkerAnimateType.grow).title(currentPositionText).alpha(1f);

        // Clearing first removes the overlays from the previous fix, so only one circle and one
        // pair of markers show.
        baiduMap.clear();
        baiduMap.addOverlay(circleOptions);
        baiduMap.addOverlay(oMe);
        baiduMap.addOverlay(oTarget);

        View container = View.inflate(mContext, R.layout.baidu_map_info_window, null);
        TextView tvMessage = container.findViewById(R.id.tv_message);
        tvMessage.setText(currentPositionText);

        // The info window is anchored on the device position with a y offset of -100, so it sits
        // above the marker.
        InfoWindow mInfoWindow = new InfoWindow(container, currentLatlng, -100);
        baiduMap.showInfoWindow(mInfoWindow);
        // Stops location updates once the map is drawn, which also ends the repeated index
        // requests.
        locationClient.stop();
    }

    public void seeMoreAttendanceRecord() {
        AttendanceCalendarDataActivity.start(this, UserManager.INSTANCE.getUserId(), UserManager.INSTANCE.getUser().user_name, 1);
    }

    List<AttendanceIndex.RecentRecordsBean> recentRecords = new ArrayList<>();

    public void setRlAttendance() {
        // Taps are ignored until the server has returned the attendance index.
        if (attendanceIndex == null) {
            return;
        }
        showAttendanceDialog();
    }

    private void showAttendanceDialog() {
        // The dialog gets the index and the last stored address; its submit listener receives the
        // dialog.
        AttendanceBottomDialog dialog = new AttendanceBottomDialog(mContext, attendanceIndex, address);
        dialog.setOnSubmitListener(new AttendanceSubmitListener(this, dialog));
        dialog.show();
    }

    /**
     * Greys out and disables check-in and hides the clock. The clock runnable is removed and the
     * handler nulled, so onDestroy and later checks skip it.
     */
    final void disableAttendance() {
        rlAttendance.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_setting_btn_disable));
        rlAttendance.setEnabled(false);
        tvCurrentTime.setVisibility(View.GONE);
        tvAttendanceState.setText(R.string.can_not_attendance_outside);
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
            mHandler = null;
        }
    }

    private void submitAttendance(final int type, int state, String reason) {
        // Sends the stored address and coordinates from the last accepted fix, not a new reading;
        // the response goes to AttendanceSubmitObserver with the type.
        RequestHelper.execute(this, GolfApplication.getApiService().submitAttendance(type, address, longitude, latitude, state, reason), new AttendanceSubmitObserver(this, type));
    }

    @Override
    public void showLoading() {
        // The isAdded check keeps the same dialog fragment from being shown twice; hideLoading
        // dismisses only an added one.
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLocatedRecently() {
        // Returns true when the stored time is 0 or lies within 300000 ms of now: stored 1000000
        // with now 1240000 gives 240000, which is true, while now 1400000 gives 400000, which is
        // false.
        BigDecimal t = new BigDecimal(PreferencesStore.INSTANCE.getLong("last_time_baidu_located"));
        return 0 == PreferencesStore.INSTANCE.getLong("last_time_baidu_located") || Math.abs(System.currentTimeMillis() - t.longValue()) < 1000 * 60 * 5;
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance;
    }


}
