/*
 * Shows one image whose URL comes from the "picUrl" intent extra. initView puts the EmptyLayout
 * into its loading state, then asks Glide to decode the URL as a bitmap and delivers it to a
 * PictureLoadTarget built on this activity.
 */
package com.sysatix.golfsales.view.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.widget.EmptyLayout;
import com.sysatix.golfsales.widget.RatioImageView;

public class PictureActivity extends BaseActivity {
    RatioImageView mRatioImageView;

    EmptyLayout view_empty;

    private String picUrl;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Null when the extra is absent. initView reads this field, so it has to be set before
        // initView runs.
        picUrl = intent.getStringExtra("picUrl");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        view_empty.showLoading();
        // Loading is shown first so the screen is not blank while Glide fetches; the
        // PictureLoadTarget receives the decoded bitmap.
        Glide.with(this)
                .load(picUrl)
                .asBitmap()
                .into(new PictureLoadTarget(this));
    }

    @Override
    @Nullable
    public int getTitleRes() {
        return R.string.picture;
    }

    @Override
    @NonNull
    public int getLayoutId() {
        return R.layout.activity_picture;
    }
}
