/*
 * Downloads one file over HttpURLConnection into a directory and reports start, completion or
 * failure to a FileCallBack. The public downLoadFromUrl stores the callback and starts a
 * background thread, which runs the private overload with the values given to the three-argument
 * constructor. The worker posts message codes to myHandler, and handleMessage turns them into
 * callback calls on the Looper thread the Handler was bound to when this manager was created. The
 * callback's progress method is never called here.
 */
package me.obraro.pantilt.upgrade.modul.net;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadUpdateFileMgr {

    private String mUrlStr;
    private String mFileName;
    private String mSavePath;

    /**
     * savePath is a directory and saveFileName is the name of the file written inside it.
     */
    public DownloadUpdateFileMgr(String urlStr, String saveFileName, String savePath)
    {
        mUrlStr = urlStr;
        mFileName = saveFileName;
        mSavePath = savePath;
    }

    public DownloadUpdateFileMgr()
    {

    }

    public void downLoadFromUrl(FileCallBack fileCallBack)
    {
        // The callback is set before the thread starts, so it is in place when the handler
        // dispatches the first message.
        nFileCallBack = fileCallBack;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downLoadFromUrl(mUrlStr, mFileName, mSavePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Posts code 3 before connecting, then exactly one of 1 (body fully written and flushed) or 0
     * (status other than 200, bad URL or any exception). The stream, input and connection are
     * released in finally whatever the outcome.
     */
    private void downLoadFromUrl(String urlStr, String fileName, String savePath) {
        Message msgStart = new Message();
        msgStart.what = 3;
        myHandler.sendMessage(msgStart);

        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            // 建立联接
            conn = (HttpURLConnection) url.openConnection();
            // The 3000 ms limit applies to each blocking read, not to the whole download.
            conn.setReadTimeout(3000);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

            // Any other status, for example 206 or 404, is reported as failure without reading the
            // body.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                File file1 = new File(savePath);//创建文件夹
                if (!file1.exists()) {
                    // mkdir creates only the last directory level and its result is not checked;
                    // if the directory is still missing, FileOutputStream throws and the catch
                    // posts code 0.
                    file1.mkdir();
                }

                File file = new File(file1 + File.separator + fileName);
                // An existing file with the same name is overwritten.
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[2046];
                int len = 0;
                // Copies in chunks of at most 2046 bytes until read returns -1 at end of stream.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                Message msgEnd = new Message();
                msgEnd.what = 1;
                myHandler.sendMessage(msgEnd);

                System.out.println("下载成功");
            } else {
                System.out.println("下载失败");
                Message msgEnd = new Message();
                msgEnd.what = 0;
                myHandler.sendMessage(msgEnd);
            }
        } catch (MalformedURLException e) {
            Message msgEnd = new Message();
            msgEnd.what = 0;
            myHandler.sendMessage(msgEnd);
            e.printStackTrace();
        } catch (Exception e) {
            Message msgEnd = new Message();
            msgEnd.what = 0;
            myHandler.sendMessage(msgEnd);
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failing close on one stream does not skip the
            // others or the disconnect.
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null)
                conn.disconnect();
        }
    }

    private FileCallBack nFileCallBack;

    // 3 = started, 1 = completed, 0 = failed
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    nFileCallBack.onStart();
                    break;
                case 1:
                    nFileCallBack.onCompleted();
                    break;
                case 0:
                    nFileCallBack.onError();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
