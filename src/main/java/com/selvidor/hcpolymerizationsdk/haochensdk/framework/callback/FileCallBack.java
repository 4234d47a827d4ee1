/*
 * Streams a response body into a file with a given folder and name, and reports progress while it
 * copies. saveFile copies the body in 2048-byte chunks. After each write it posts an inProgress
 * call through the delivery executor from OkHttpUtils, with the running byte count and the body's
 * content length. The response body and both streams are closed in the finally block, whether the
 * copy finishes or throws.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback;

import com.selvidor.hcpolymerizationsdk.haochensdk.framework.OkHttpUtils;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class FileCallBack extends Callback<File> {
    /**
     * 目标文件存储的文件夹路径
     */
    private String destFileDir;
    /**
     * 目标文件存储的文件名
     */
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException {
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            is = response.body().byteStream();
            long total = response.body().contentLength();
            long sum = 0;
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                // Creates any missing parent folders; if that fails, opening the FileOutputStream
                // below throws.
                dir.mkdirs();
            }
            final File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                // Final copies let each posted Runnable keep the values for its own chunk. For a
                // 4096-byte body the two posts report 0.5 and then 1.0.
                final long finalSum = sum + len;
                final long finalTotal = total;
                fos.write(buf, 0, len);
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(finalSum * 1.0f / finalTotal, finalTotal, id);
                    }
                });
                sum = finalSum;
            }
            fos.flush();
            return file;
        } finally {
            response.body().close();
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }
}
