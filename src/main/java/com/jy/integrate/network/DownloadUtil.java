/*
 * Downloads an update package on a new thread into the app's files directory, then installs it
 * through a PackageInstaller session. A receiver is registered before commit to listen for the
 * session's status broadcast. When the installer needs the user's consent, the receiver opens the
 * confirmation screen; any other status ends the flow and unregisters the receiver. Any
 * IOException during download or install is logged and shown as a short toast on the UI thread.
 */
package com.jy.integrate.network;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.widget.Toast;

import com.jy.integrate.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载游戏更新包到应用目录，再交给系统的安装器
 */
public class DownloadUtil {

    /**
     * Action of the status broadcast; the receiver's filter and the PendingIntent must use this
     * same string.
     */
    private static final String ACTION_INSTALL_STATUS = "com.jy.integrate.INSTALL_STATUS";

    public void download(final Activity activity, final String url, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A file with the same name is overwritten, because FileOutputStream truncates it.
                File file = new File(activity.getFilesDir(), fileName);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Only 200 counts as success; any other code, even another 2xx, ends in the
                    // failure toast.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                    // Runs on the download thread after both streams are closed, so the file is
                    // complete.
                    install(activity, file);
                } catch (IOException e) {
                    LogUtil.e("download " + url + " failed: " + e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "更新包下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * 把安装包写入安装会话并提交；安装器要用户确认时打开它的确认页
     */
    private void install(final Activity activity, File file) throws IOException {
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        // MODE_FULL_INSTALL makes the session install a whole package rather than adding to the
        // installed one.
        int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                // A pending user action is not final, so the receiver stays registered for the
                // status that follows the user's choice.
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    activity.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    LogUtil.i("install status " + status + " " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
                    // Unregistered through the context passed to onReceive, which belongs to the
                    // application context it was registered on.
                    context.unregisterReceiver(this);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_INSTALL_STATUS);
        // From API 33 the receiver is registered as not exported, so other apps' broadcasts cannot
        // reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.getApplicationContext().registerReceiver(receiver, filter);
        }
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            try (InputStream in = new FileInputStream(file); OutputStream out = session.openWrite(file.getName(), 0, file.length())) {
                copy(in, out);
                // fsync pushes the written bytes to disk before the stream closes and the session
                // is committed.
                session.fsync(out);
            }
            // setPackage makes the status broadcast explicit, aimed only at this app.
            Intent status = new Intent(ACTION_INSTALL_STATUS).setPackage(activity.getPackageName());
            // Using sessionId as the request code keeps the PendingIntents of different sessions
            // apart; FLAG_MUTABLE lets the installer add its status extras.
            PendingIntent sender = PendingIntent.getBroadcast(activity, sessionId, status,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            // commit returns at once, and the outcome arrives later at the receiver.
            session.commit(sender.getIntentSender());
        }
    }
}
