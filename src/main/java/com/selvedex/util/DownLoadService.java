/*
 * IntentService that downloads an app package for an AppDataManager entry and then opens it with
 * the package installer. The intent carries a url and an index: -1 selects the manager's sale app,
 * 0 and up select getApp(index), and anything lower is ignored. An existing file whose size is
 * above the entry's packageSize, or within 1 KB of it, is opened without downloading. The read
 * loop updates the entry's progress and reports it through notifyProgress. At the end, progress is
 * reset to 0 and finished records whether the download succeeded.
 */
package com.selvedex.util;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import com.selvedex.storage.StoragePaths;
import com.selvedex.wifishare.date.AppDataManager;
import com.selvedex.wifishare.date.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * android应用下载服务
 * 
 */
public class DownLoadService extends IntentService
{
    private AppDataManager downloadManager = AppDataManager.getInstance(null, null);

    public DownLoadService()
    {
        // Both constructors set AppDataManager.pinned, which onDestroy clears before releasing the
        // manager.
        super(null);
        AppDataManager.pinned = true;
    }

    public DownLoadService(String name)
    {
        super(name);
        AppDataManager.pinned = true;
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        int currentProgress = 0;
        boolean downloaded = false;

        String url = intent.getStringExtra("url");
        if (url == null)
            return;

        // -2 is the default when the extra is absent, so a missing index or any value below -1
        // ends the request.
        int index = intent.getIntExtra("index", -2);
        if (url == null || index <= -2)
            return;

        AppInfo finishedInfo = null;
        if (index == -1)
        {
            finishedInfo = downloadManager.getSaleApp();
        } else
        {
            finishedInfo = downloadManager.getApp(index);
        }

        String apkName = finishedInfo.appName + ".apk";
        // 大小以KB计，每次读取256字节
        float totalProgress = Integer.parseInt(finishedInfo.packageSize) * 1024.0f / 256;

        if (StoragePaths.getFileDir() == null)
            return;

        File fileDir = new File(StoragePaths.getFileDir());
        if (!fileDir.exists())
        {
            fileDir.mkdir();
        }

        File file = new File(fileDir, apkName);
        if (!file.exists())
        {
            try
            {
                file.createNewFile();
            } catch (IOException e1)
            {
                e1.printStackTrace();
            }
        } else
        {
            // Example: a 511.4 KB file against packageSize 512 truncates to 511, differs by 1, and
            // is opened as complete; a 300 KB file is deleted and re-created empty.
            float dif = file.length() / 1024.0f;
            if (((long) (dif) >= Long.parseLong(finishedInfo.packageSize))
                    || Math.abs((long) (dif) - Long.parseLong(finishedInfo.packageSize)) <= 1)
            {
                openApk(file);
                finishedInfo.progress = 0.0f;
                return;
            } else
            {
                file.delete();
                try
                {
                    file.createNewFile();
                } catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }

        try
        {
            URL urlDownLoad = new URL(url);

            try
            {
                HttpURLConnection conn = (HttpURLConnection) urlDownLoad.openConnection();
                // getInputStream already opens the connection, so the later connect() call has no
                // further effect.
                InputStream in = conn.getInputStream();
                // FileOutputStream truncates the file, so any earlier content is overwritten.
                FileOutputStream os = new FileOutputStream(file);
                byte[] buffer = new byte[256];
                int length = -1;

                conn.connect();
                int responseCode = conn.getResponseCode();
                // Status codes below 400 count as success; otherwise a short toast is shown and
                // downloaded stays false.
                if (responseCode < 400)
                {
                    while (in != null)
                    {
                        length = in.read(buffer);
                        if (length <= 0)
                            break;

                        // Each read adds one step even when fewer than 256 bytes arrive, so the
                        // percentage is clamped at 100.
                        currentProgress++;
                        finishedInfo.progress = currentProgress / totalProgress * 100;
                        finishedInfo.progress = Math.min(100, finishedInfo.progress);
                        downloadManager.notifyProgress(index, finishedInfo.progress);
                        os.write(buffer, 0, length);
                    }
                } else
                {
                    Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
                }
                conn.disconnect();
                os.close();
                in.close();
                downloaded = responseCode < 400;
            } catch (IOException e)
            {
                // On an I/O failure the partial file is removed, so the next request starts over.
                file.delete();
                e.printStackTrace();
            }
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        if (downloaded)
            openApk(file);
        // Progress is reset on every path that reaches here, whether or not the download
        // succeeded.
        finishedInfo.progress = 0.0f;
        finishedInfo.finished = downloaded;
    }

    @Override
    public void onDestroy()
    {
        // inUse is read before release, and the process exits only when AppDataManager.inUse was
        // false.
        boolean notUsed = !AppDataManager.inUse;
        AppDataManager.pinned = false;
        downloadManager.release();
        super.onDestroy();

        if (notUsed)
        {
            System.exit(0);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private boolean openApk(File file)
    {
        Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from a service, which has no
        // activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
        return true;
    }
}
