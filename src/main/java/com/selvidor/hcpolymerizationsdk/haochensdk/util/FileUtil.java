/*
 * Helpers for files on external storage: writing and reading text files under Constants.FILPATH,
 * deleting a file in a hidden package-named folder, deleting directory trees and summing folder
 * sizes. Errors are logged or printed rather than thrown, so callers see an empty string, false or
 * a partial size instead of an exception. Deletion goes through deleteFileSafely, which renames
 * each entry to a timestamp name in the same folder before deleting it, and delete recurses
 * depth-first so a folder is removed only after its children.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.selvidor.hcpolymerizationsdk.haochensdk.common.Constants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Description 文件相关的操作工具
 */
public class FileUtil {
    /**
     * 返回log地址
     * @return log文件目录路径
     */
    public static String getLogPath()
    {
        String Path = Environment.getExternalStorageDirectory().getPath() + "/Selvidor/";
        // Returns "<external storage>/Selvidor/log/" with a trailing slash, so a file name can be
        // appended directly; the folder is not created here.
        return Path + "log/";
    }

    /**
     * 写入文件到sd卡
     *
     * @param msg 内容
     * @param filename 文件保存路径
     */
    public static void writeTextFile(String msg, String filename)

    {

        DataOutputStream out = null;
        try
        {
            // filename is appended to Constants.FILPATH with no separator added, so one of them
            // must supply the slash.
            File file = new File(Constants.FILPATH + filename);
            // Missing parent folders are created first; the FileOutputStream then truncates any
            // existing file, so each call replaces the whole content.
            file.getParentFile().mkdirs();
            out = new DataOutputStream(new FileOutputStream(file));
            out.write(msg.getBytes());
        }
        catch (Exception e)
        {
            Log.e("file", "Exception:" + e.getMessage());
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    Log.e("file", "Exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 获取文件内容
     * @param filename 文件地址
     * @return 文件内容
     */
    public static String readTextFile(String filename)
    {
        File file = new File(Constants.FILPATH + filename);
        if (!file.exists())
        {
            // A missing file reads as an empty string, the same result as an empty file or a read
            // failure.
            return "";
        }
        String content = "";
        InputStream instream = null;
        try
        {
            instream = new FileInputStream(file);
            BufferedReader reader = null;
            try
            {
                StringBuilder sb = new StringBuilder();
                String json = null;
                reader = new BufferedReader(new InputStreamReader(instream));
                while ((json = reader.readLine()) != null)
                {
                    sb.append(json);
                    // Every line, the last included, ends with \r\n whatever the file used, so
                    // "a\nb" reads back as "a\r\nb\r\n".
                    sb.append("\r\n");
                }
                reader.close();
                content = sb.toString();
            }
            finally
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
        }
        catch (Exception e)
        {
            Log.e("file", "Exception:" + e.getMessage());
        }
        finally
        {
            if (instream != null)
            {
                try
                {
                    instream.close();
                }
                catch (Exception e)
                {
                    Log.e("file", "Exception:" + e.getMessage());
                }
            }
        }
        return content;
    }

    /**
     * 删除绑定的当前activity指定文件名文件
     * @param context 当前activity
     * @param file 文件名
     */
    public static void deletefile(Context context,String file){
        try {
            File target =new File(Environment.getExternalStorageDirectory()
                    +"/."+context.getPackageName(),file);
            target.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除目录(文件夹)以及目录下的文件
     *
     * @param dir
     *            将要删除的文件目录
     * @return boolean Returns "true" if all deletions were successful. If a
     *         deletion fails, the method stops attempting to delete and returns
     *         "false".
     */
    public static boolean delete(File dir)
    {
        Log.e("", "删除文件-->" + dir.getAbsolutePath());
        // A directory with no entries, or whose listing returns null, is deleted at once;
        // otherwise each child is deleted first, depth-first, and the first failure returns false,
        // leaving the remaining entries in place.
        if (dir.isDirectory())
        {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0)
            {
                return deleteFileSafely(dir);
            }
            for (File file : files)
            {
                if (!delete(file)) {
                    return false;
                }
            }
            return deleteFileSafely(dir);
        }
        else
        {
            return deleteFileSafely(dir);
        }
    }

    private static boolean deleteFileSafely(File source)
    {
        if (source != null)
        {
            // 使用时间戳剪切原文件
            String newPath = source.getParent() + File.separator + System.currentTimeMillis();
            // The file is renamed within its own parent, e.g. /a/x.txt becomes /a/<current
            // millis>, and that new path is deleted.
            File target = new File(newPath);
            boolean rename = source.renameTo(target);
            // 删除剪切后的文件
            boolean delete = target.delete();
            // True only when both the rename and the delete succeed.
            return rename && delete;
        }
        return false;
    }

    /**
     * 取得文件大小
     *
     * @param folder
     *            当前文件夹目录路径
     * @return 文件夹目录大小
     */
    public static long getFolderSize(File folder)
    {
        long size = 0;
        try
        {
            File[] flist = folder.listFiles();
            // A folder that cannot be listed gives a null array, whose access throws; the
            // exception is caught and the size summed so far is returned, while nested folders are
            // summed recursively.
            for (int i = 0; i < flist.length; i++)
            {
                if (flist[i].isDirectory())
                {
                    size = size + getFolderSize(flist[i]);
                }
                else
                {
                    size = size + flist[i].length();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return size;
    }
}
