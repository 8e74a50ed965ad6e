/*
 * When run, calls UserInfoDao.deleteAllUsers, using the ordering activity as the database context.
 */
package com.normenix.reader.ui;

class OrderChapterRunnable implements Runnable {
    final Order_Chapter_Act activity;

    OrderChapterRunnable(Order_Chapter_Act activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        com.normenix.reader.ui.database.UserInfoDao userInfoDao = new com.normenix.reader.ui.database.UserInfoDao(activity);
        userInfoDao.deleteAllUsers();
    }
}
