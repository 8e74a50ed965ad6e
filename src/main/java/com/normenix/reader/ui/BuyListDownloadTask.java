/*
 * Runnable that, when run, builds a UserInfoDao on the BuyList_Act and calls deleteAllUsers on it,
 * doing nothing else.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.database.UserInfoDao;

class BuyListDownloadTask implements Runnable {
    final BuyList_Act activity;

    BuyListDownloadTask(BuyList_Act activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserInfoDao userInfoDao = new UserInfoDao(activity);
        userInfoDao.deleteAllUsers();
    }
}
