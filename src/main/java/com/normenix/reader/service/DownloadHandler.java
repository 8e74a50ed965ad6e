/*
 * Reacts to the single result message that the download worker of UpdateService posts. On code 0
 * it renames the downloaded file with an .apk suffix, posts a notification whose tap opens the
 * package installer, launches the installer at once and stops the service. On code 1 it builds a
 * fresh notification showing a failure text. Any other code only stops the service. It reads and
 * writes the service's package-private fields, so it depends on onStartCommand having set them
 * first.
 */
package com.normenix.reader.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.normenix.reader.R;

import java.io.File;

class DownloadHandler extends Handler {

    final UpdateService service;

    DownloadHandler(UpdateService service) {
        // The no-argument Handler constructor binds to the looper of the constructing thread. The
        // service creates this handler in a field initializer, so messages are handled on the main
        // thread.
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 0 and 1 match MSG_SUCCESS and MSG_FAILURE in UpdateService.
            case 0:

                // The new path is the old path plus ".apk", for example
                // .../XinHuaReader/XinHuaReader becomes .../XinHuaReader/XinHuaReader.apk. The
                // install intent below points at this path, so the rename has to come first.
                File file = new File(service.apkFile + ".apk");
                service.apkFile.renameTo(file);

                Uri uri = Uri.fromFile(file);
                Intent installIntent = new Intent(android.content.Intent.ACTION_VIEW);
                // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK;
                // startActivity below relies on it.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

                service.installPendingIntent = PendingIntent.getActivity(service, 0, installIntent,
                        0);
                service.notification.defaults = Notification.DEFAULT_SOUND;
                // AUTO_CANCEL removes the notification when it is tapped, and NO_CLEAR keeps it
                // through a clear-all.
                service.notification.flags = Notification.FLAG_AUTO_CANCEL
                        | Notification.FLAG_NO_CLEAR;
                service.notification.setLatestEventInfo(service, "新华阅读", "下载完成,点击安装!",
                        service.installPendingIntent);

                // Id 0 is the same id downloadFile uses for progress, so this replaces the
                // progress notification.
                service.notificationManager.notify(0, service.notification);

                service.startActivity(installIntent);
                service.stopService(service.serviceIntent);
                break;
            // The failure path builds a new notification with the same layout and sets only the
            // text view, leaving the progress bar unset.
            case 1:
                service.notificationManager = (NotificationManager) service
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                service.notification = new Notification();
                service.notification.icon = R.drawable.ic_launcher;
                service.notification.contentView = new RemoteViews(service.getPackageName(),
                        R.layout.notify_content);
                service.notification.contentIntent = PendingIntent.getActivity(service, 0, new Intent(), 0);
                service.notification.contentView.setTextViewText(R.id.textView1, "下载失败");
                service.notification.flags = Notification.FLAG_AUTO_CANCEL
                        | Notification.FLAG_NO_CLEAR;
                // 刷新消息的显示
                service.notificationManager.notify(0, service.notification);
                service.stopService(service.serviceIntent);
                break;
            default:
                service.stopService(service.serviceIntent);
                break;
        }
    }

}
