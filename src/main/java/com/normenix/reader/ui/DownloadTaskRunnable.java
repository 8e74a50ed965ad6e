/*
 * When run, deletes every user record through UserInfoDao, using the download screen as its
 * context.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.database.UserInfoDao;

class DownloadTaskRunnable implements Runnable {
	final DownLoad_Act activity;

	DownloadTaskRunnable(DownLoad_Act downLoad_act) {
		activity = downLoad_act;
	}

	@Override
	public void run() {
		UserInfoDao userDao = new UserInfoDao(activity);
		userDao.deleteAllUsers();
	}
}
