/*
 * Turns a list of chat media beans into an upload task for the current account. The caller
 * supplies the task id, and the task gets one file per bean, each with the bean's local path,
 * media type 0 and the account's uid.
 */
package com.elverix.aajachat.business.main.moment.upload;

import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.main.moment.upload.model.UploadFile;
import com.elverix.aajachat.business.main.moment.upload.model.UploadTask;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadTaskFactory {

  public static UploadTask createTask(int taskId, List<ChatMediaBean> info) {
    int appUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
    UploadTask task = new UploadTask();
    task.id = taskId;
    task.appUid = appUid;
    task.files = new ArrayList<>();
    int count = 0;
    for (ChatMediaBean child : info) {
      UploadFile file = new UploadFile();
      file.appUid = appUid;
      // Ids run 0, 1, 2 and so on, so each file's id equals its list position. The scheduler uses
      // this as the key in the file's id map.
      file.id = count++;
      file.mediaType = 0;
      file.path = child.localPath;
      new File(file.path).length();
      task.files.add(file);
    }
    return task;
  }
}
