/*
 * Downloads one file over HttpURLConnection on a background thread and writes it into a folder,
 * reporting progress to a FileCallBack. The URL, file name and folder come from the three-argument
 * constructor. downLoadFromUrl(FileCallBack) stores the callback and runs the private overload on
 * a new thread. The worker posts codes to myHandler, which calls the callback: 3 for start, 1 for
 * completion and 0 for error.
 */
package com.aldetro.photo.net;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载更新文件的类
 */
public class DownloadUpdateFileMgr {


    private String mUrlStr = null;
    private String mSavePath = null;
    private String mFileName = null;
    private FileCallBack nFileCallBack;


    /**
     * Created with no Looper, so it binds to the Looper of the thread that constructs this object.
     * That thread must have one, and the callbacks run on it. Codes other than 0, 1 and 3 only
     * reach the default handling.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    nFileCallBack.onError();
                    break;
                }
                case 1: {
                    nFileCallBack.onCompleted();
                    break;
                }
                case 3: {
                    nFileCallBack.onStart();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * fileCallBack must not be null, since the handler calls it without a check. The method
     * returns at once, and the outcome arrives later through the handler.
     */
    public void downLoadFromUrl(FileCallBack fileCallBack){
        nFileCallBack = fileCallBack;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downLoadFromUrl(mUrlStr, mFileName,mSavePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }


    /**
     * Leaves URL, name and folder null, so a later download fails inside the worker's try block
     * and is reported as an error.
     */
    public DownloadUpdateFileMgr() {
    }

    public DownloadUpdateFileMgr(String urlSt, String fileName, String savePath){
        mUrlStr = urlSt;
        mFileName = fileName;
        mSavePath = savePath;
    }



    private void downLoadFromUrl(String urlStr, String fileName, String savePath ) {
        // Start is posted before any network work, and the handler processes messages in order, so
        // onStart comes before onCompleted or onError.
        Message message_start = new Message();
        message_start.what = 3;
        myHandler.sendMessage(message_start);
        FileOutputStream fos = null;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection)url.openConnection();
            conn.setReadTimeout(3000);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            //得到输入流
            if (conn.getResponseCode() == 200){
                inputStream = conn.getInputStream();

                //目标文件目录
                File file1 = new File(savePath);
                // mkdirs also creates missing parent folders. If the folder still does not exist
                // afterwards, opening the stream below throws and the error path runs.
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                //在指定的文件夹中创建文件
                File file = new File(file1 + File.separator + fileName);
                fos = new FileOutputStream(file);
                // Copies in 2046-byte chunks until read returns -1 at end of stream; an existing
                // file of the same name is overwritten.
                byte[] buffer = new byte[2046];
                int len = 0;
                //将输入流写入文件
                while((len = inputStream.read(buffer)) != -1){
                    fos.write(buffer, 0, len);
                }
                // 刷新缓冲区
                fos.flush();
                Message message_ok = new Message();
                message_ok.what = 1;
                myHandler.sendMessage(message_ok);
                System.out.println("下载成功");
            }else{
                // Any status other than 200 takes this path without reading the body, including
                // other 2xx codes such as 206.
                System.out.println("下载失败");
                Message message_error = new Message();
                message_error.what = 0;
                myHandler.sendMessage(message_error);
            }
        } catch (MalformedURLException e) {
            // Both catch blocks send code 0, so any exception from the URL, connection, folder or
            // copy ends in onError.
            Message message_error = new Message();
            message_error.what = 0;
            myHandler.sendMessage(message_error);
            e.printStackTrace();
        } catch (Exception e) {
            Message message_error = new Message();
            message_error.what = 0;
            myHandler.sendMessage(message_error);
            e.printStackTrace();
        } finally {
            // Closes the file, then the input stream, then drops the connection. Each close
            // failure is only printed, so the remaining steps still run.
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(conn != null){
                conn.disconnect();
            }
        }
    }




}
