/*
 * Builds DownloadTask records, either from explicit fields or from a chat resource media bean.
 * Each record gets a download id generated by DownloadIdUtils from its url, directory and file
 * name. The executor and DownloadTaskDb both key on that id.
 */
package com.elverix.aajachat.download;

import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceVideoBean;
import com.elverix.aajachat.business.offlinefile.FileType;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.util.MediaTypeUtils;
import com.downloader.utils.DownloadIdUtils;
import elverix.file.FileUtils;

public class DownloadTaskFactory {
    public static DownloadTask createTask(FileType fileType, String cover, String url,
                                          String fileDir, String fileName, int width, int height, int duration) {
        DownloadTask task = new DownloadTask.Builder().coverUrl(cover).url(url)
                .name(fileName).type(fileType.getCode()).fileDir(fileDir).width(width)
                .height(height).duration(duration).build();
        task.setDownloadId(DownloadIdUtils.generateId(url, fileDir, fileName));
        return task;
    }

    public static DownloadTask createTask(ResourceMediaBean mediaBean) {
        String fileName = FileUtils.getFileNameFromUrl(mediaBean.mFileUrl);
        // The mapped type decides the directory: only code 1, which DownloadTaskDb.markAllRead
        // also treats as video, passes true to getPrivateDir.
        int type = MediaTypeUtils.fromStorageType(mediaBean.mType);
        String fileDir = DownloadPaths.getPrivateDir(type == 1);
        // Only ResourceVideoBean carries a duration; other beans use 0, and the long value is
        // narrowed to int for the builder.
        long duration = (mediaBean instanceof ResourceVideoBean ?
                ((ResourceVideoBean) mediaBean).mDuration : 0L);
        DownloadTask task = new DownloadTask.Builder().coverUrl(mediaBean.mThumbnail).url(mediaBean.mFileUrl)
                .name(fileName).type(type).fileDir(fileDir).width(mediaBean.mWidth)
                .height(mediaBean.mHeight).duration((int) duration).build();

        task.setDownloadId(DownloadIdUtils.generateId(mediaBean.mFileUrl, fileDir, fileName));
        return task;
    }


}
