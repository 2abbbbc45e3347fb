/*
 * Downloads an APK from a URL on a background task and hands it to the system package installer.
 * startUpdate queues downloadApk on a TaskExecutor. downloadApk stores the file under the external
 * storage download directory, streams the body in 4 KB chunks while reporting fractional progress
 * to the listener, then calls installApk. installApk posts launchInstaller onto the main looper,
 * which fires an ACTION_VIEW intent for the file and, one second later on the same handler,
 * terminates the process.
 */
package cm.logic.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cm.lib.LibContext;
import cm.lib.core.im.ObservableBase;
import cm.lib.core.service.ConfigService;
import cm.lib.core.service.Task;
import cm.lib.core.service.TaskExecutor;
import cm.lib.utils.EncryptUtils;
import cm.lib.utils.FileUtils;
import cm.logic.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkUpdater extends ObservableBase<Object> implements UpdateTask {

    private ConfigService configService =
            LibContext.getFactory().createInstance(ConfigService.class);

    @Override
    public void startUpdate(final String url, final ProgressListener listener) {
        // The download runs off the caller's thread, so startUpdate returns at once and results
        // arrive only through the listener and the installer launch.
        LibContext.getFactory().createInstance(TaskExecutor.class).execute(new Task() {
            @Override
            public void run() {
                downloadApk(url, listener);
            }
        });
    }

    private void downloadApk(String url, ProgressListener listener) {
        // A null or empty URL ends silently, with no progress callback and no install.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Creates the apks directory under the external storage root before the target path is
        // built; the parent check further down repeats this as a fallback.
        if (!FileUtils.exists(Environment.getExternalStorageDirectory().getPath() + "/download_file_path/apks")) {
            FileUtils.createDir(Environment.getExternalStorageDirectory().getPath() + "/download_file_path", "/apks");
        }

        // The file name depends only on the URL, so a file already present for the same URL is
        // treated as a finished download and installed without any network request.
        String name = EncryptUtils.digest(url) + ".apk";
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/download_file_path/apks/", name);

        if (file.exists()) {
            installApk(file.getAbsolutePath());
            return;
        }

        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        HttpURLConnection urlConnection = null;
        FileOutputStream fos = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 20 seconds (20 * 1000 ms); a timeout throws
            // into the catch, which deletes the partial file.
            urlConnection.setConnectTimeout(20 * 1000);
            urlConnection.setReadTimeout(20 * 1000);
            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200 returns without installing and without touching the file.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                int contentLength = urlConnection.getContentLength();
                if (file.exists()) {
                    if (contentLength == file.length()) {
                        installApk(file.getAbsolutePath());
                    } else {
                        file.delete();
                    }
                }
                file.createNewFile();
                inputStream = urlConnection.getInputStream();
                fos = new FileOutputStream(file, false);
                // Progress is totalBytes / contentLength as a float, e.g. 8192 bytes of 16384
                // gives 0.5; when the server gives no length (getContentLength returns -1) the
                // listener is never called.
                byte[] buf = new byte[1024 * 4];
                int readBytes;
                int totalBytes = 0;
                // Loops until read returns 0 or -1, writing each chunk of up to 4096 bytes as it
                // arrives.
                while ((readBytes = inputStream.read(buf)) > 0) {
                    fos.write(buf, 0, readBytes);
                    totalBytes += readBytes;
                    float progress = totalBytes * 1f / contentLength;
                    if (listener != null && contentLength > 0) {
                        listener.updateProgress(progress);
                    }
                }
            } else {
                // download fail
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partial file keeps the existence check at the top from later installing
            // a truncated APK.
            file.delete();
            return;
        } finally {
            // Cleanup runs on every path, including the early return for non-200 responses and the
            // exception path.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when the copy loop finishes without an exception and the response was 200.
        installApk(file.getAbsolutePath());
    }


    private void installApk(String file) {
        // Posts to the main looper because downloadApk runs on a worker thread; the same handler
        // is passed along so the exit can be scheduled on it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> launchInstaller(file, handler));
    }

    private static void launchInstaller(String file, Handler handler) {
        Context context = AppContext.getContext();
        // Without a context neither the installer nor the exit is started.
        if (context == null) {
            return;
        }
        final File apkfile = new File(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity be called from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24 (N) file URIs may not be shared with other apps, so a FileProvider content
        // URI with authority "<package>.provider" plus a read grant is used; older versions use
        // the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkfile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        // exit the app shortly after handing off to the installer
        handler.postDelayed(() -> exitApp(), 1000);
    }

    private static void exitApp() {
        // Ends the whole process with status 0; anything not persisted by then is lost.
        System.exit(0);
    }


    /**
     * Called on the download worker thread with totalBytes divided by the reported content length.
     */
    public interface ProgressListener {
        void updateProgress(float progress);
    }
}
