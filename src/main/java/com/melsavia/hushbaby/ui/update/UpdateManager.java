/*
 * A process-wide singleton that downloads an APK and hands it to the system installer. Call init
 * once, before download or install, because both use the stored context and download manager.
 * download records the queued id, and the receiver registered in init reads that id to match the
 * completion broadcast. install can also be called later with a saved id, and it checks again that
 * the file exists.
 */
package com.melsavia.hushbaby.ui.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import com.melsavia.hushbaby.model.event.InstallAppEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 新版本安装包下载与安装。下载交给DownloadManager，完成后：
 * 已允许安装未知应用（或API 26以下）时直接安装并发出installed事件；
 * 否则发出install事件（带downloadId），由MainActivity打开授权页后再调用install。
 */
public class UpdateManager {
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final String APK_NAME = "update.apk";
    /**
     * Created lazily under the class lock in getInstance and never released.
     */
    private static UpdateManager instance;

    private Context context;
    private DownloadManager downloadManager;
    /**
     * Stays -1 until download enqueues; a newer download overwrites it, so completion of an
     * earlier one is then ignored.
     */
    private long downloadId = -1;

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // getUriForDownloadedFile gives null when the download did not finish successfully, so
            // no event is posted then.
            if (id != downloadId || downloadManager.getUriForDownloadedFile(id) == null) {
                return;
            }
            InstallAppEvent event = new InstallAppEvent();
            // canRequestPackageInstalls exists only from API 26, so the version test must run
            // first and short-circuit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !context.getPackageManager().canRequestPackageInstalls()) {
                event.install = true;
                event.downloadId = id;
            } else {
                install(id);
                event.installed = true;
            }
            EventBus.getDefault().post(event);
        }
    };

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 只保存Application Context，调用的页面可以随即关闭
     */
    public void init(Context ctx) {
        // A non-null context marks that init already ran, which keeps the receiver from being
        // registered twice.
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver flag constants exist from API 33, so older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * Uses the same fixed file name every time, so the install fallback below can rebuild the path
     * without the id.
     */
    public void download(String url) {
        // 先删掉上次的安装包，文件名保持不变
        new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME).delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        // Replacing the id makes the receiver act only on this download.
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * 打开系统安装界面安装已下载完成的安装包
     */
    public void install(long id) {
        // Checked again because the id may come back through an event after the file was removed.
        Uri uri = downloadManager.getUriForDownloadedFile(id);
        if (uri == null) {
            return;
        }
        // API 24以下的安装程序只接受file://
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // NEW_TASK is needed to start an activity from the application context, and the read grant
        // lets the installer open a content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
