/*
 * Keeps the signed-in user as the first User row in a LitePal table, reached through the single
 * INSTANCE constant. getUser reads that row on every call and falls back to a blank User when the
 * table is empty. The login checks combine the user id, both tokens and expiry times stored in
 * seconds. saveUser inserts when no row exists and otherwise overwrites the stored row, so the
 * table keeps one user.
 */
package com.sysatix.golfsales.utils;

import android.text.TextUtils;
import android.util.Log;

import logging.Logger;

import com.sysatix.golfsales.model.User;
import com.sysatix.golfsales.model.response.LoginUser;

import org.litepal.crud.DataSupport;

public enum UserManager {

    INSTANCE;

    private boolean isAccessTokenValid() {
        // Expiry is in seconds, so it is scaled to milliseconds, e.g. 1700000000 becomes
        // 1700000000000. The long literal keeps the product from overflowing int.
        return getUser().access_token_expire_at * 1000l > System.currentTimeMillis();
    }

    public void deleteAllUsers() {
        // deleteAll returns the number of rows removed, which is logged.
        int del_user_account = DataSupport.deleteAll(User.class);
        Logger.log("user db delete rows count  " + del_user_account);
    }

    /**
     * Copies field by field into a new User. Nothing is stored until saveUser is called.
     */
    public User convertLoginUser(LoginUser user){
        User castUser = new User();
        castUser.access_token = user.access_token;
        castUser.access_token_expire_at = user.access_token_expire_at;
        castUser.can_send_notification = user.can_send_notification;
        castUser.client_last_update_timestamp = user.client_last_update_timestamp;
        castUser.code = user.code;
        castUser.department = user.department;
        castUser.department_id = user.department_id;
        castUser.is_manager = user.is_manager;
        castUser.position = user.position;
        castUser.refresh_token = user.refresh_token;
        castUser.refresh_token_expire_at = user.refresh_token_expire_at;
        castUser.send_notification_to_all = user.send_notification_to_all;
        castUser.user_area = user.user_area;
        castUser.user_header = user.user_header;
        castUser.user_id = user.user_id;
        castUser.user_name = user.user_name;
        castUser.user_tel = user.user_tel;
        castUser.workflow_url = user.workflow_url;
        return castUser;
    }

    public User getUser() {
        User user = DataSupport.findFirst(User.class);
        // Callers never get null, so the checks below can read fields directly.
        return user == null ? new User() : user;
    }

    public int getUserId() {
        return getUser().user_id;
    }

    public boolean isLoggedIn() {
        // Each getUser call queries the database again, so this check can read the row up to four
        // times.
        return getUserId() > 0
                && !TextUtils.isEmpty(getUser().access_token)
                && !TextUtils.isEmpty(getUser().refresh_token) && isAccessTokenValid();
    }

    /**
     * Same checks, but against refresh expiry, so a session whose access token expired while its
     * refresh token is live passes here and fails isLoggedIn.
     */
    public boolean isRefreshTokenValid() {
        return getUserId() > 0
                && !TextUtils.isEmpty(getUser().access_token)
                && !TextUtils.isEmpty(getUser().refresh_token)
                && getUser().refresh_token_expire_at * 1000l > System.currentTimeMillis();
    }

    public void saveUser(User user) {
        User existUser = DataSupport.findFirst(User.class);
        if (existUser == null) {
            // saveThrows throws on failure instead of returning false.
            user.saveThrows();
        } else {
            // The condition matches the stored row's own user_id, so that row is overwritten with
            // the new user's values even if the ids differ.
            boolean updateUser = user.saveOrUpdate("user_id = ?", existUser.user_id + "");
            Log.d("golf", "update user = " + updateUser + "  content = " + existUser.toString());
        }
    }
}
