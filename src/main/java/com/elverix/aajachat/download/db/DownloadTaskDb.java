/*
 * Persists DownloadTask rows with greenDAO in a per-user SQLite database, which is opened lazily
 * for the current account. Every public method except open runs its work on a background
 * ThreadTask. Query methods post their result or error to the main thread through a
 * ResultCallback. Writes give the caller no completion signal, and their failures are logged or
 * printed. The shared dao field is set by open; most operations return quietly when it is still
 * null after ensureOpen.
 */
package com.elverix.aajachat.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.log2.LogFacade;
import app.thread.task.ThreadTask;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.db.ChatDbOpenHelper;
import com.elverix.aajachat.common.dao.DaoMaster;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.dao.DownloadTaskDao;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import lib.base.ui.toast.ToastUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadTaskDb {
    /**
     * Stays null until open succeeds; each background job calls ensureOpen before touching it.
     */
    private DownloadTaskDao dao;
    /**
     * Used to post callbacks and toasts onto the main thread, because queries run on a worker
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void upsert(final DownloadTask download) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ensureOpen();
                if (dao == null) {
                    return;
                }
                List<DownloadTask> list = dao.queryBuilder()
                        .where(DownloadTaskDao.Properties.DownloadId.eq(download.getDownloadId())).list();
                // When rows with this id already exist, only their download time is refreshed from
                // the passed task; the task is inserted only when no row matches.
                if (list != null && list.size() > 0) {
                    for (DownloadTask task : list) {
                        task.setDownloadTime(download.getDownloadTime());
                    }
                    dao.updateInTx(list);
                } else {
                    dao.insert(download);
                }
            }
        }).execute();
    }

    /**
     * Runs on the caller's thread. On failure it only logs and leaves dao null, so the next
     * operation tries again through ensureOpen.
     */
    public void open(Context context, int userId) {
        try {
            // The file name carries the user id, for example user 42 opens "42_download.db", so
            // each account keeps separate download rows.
            SQLiteDatabase db = new ChatDbOpenHelper(context, userId + "_download.db").getWritableDatabase();
            dao = new DaoMaster(db).newSession().getDownloadTaskDao();
        } catch (Exception e) {
            Log.e("DownloadDb", "DownloadDb init " + e.toString());
            e.printStackTrace();
        }
    }

    public void updateProgress(final DownloadTask download) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ensureOpen();
                try {
                    DownloadTask task = dao.queryBuilder()
                            .where(DownloadTaskDao.Properties.DownloadId.
                                    eq(download.getDownloadId()))
                            .unique();
                    // Copies only status and progress size onto the stored row, leaving its other
                    // columns as they were; a task with no row yet is inserted whole.
                    if (task != null) {
                        task.setStatus(download.getStatus());
                        task.setProgressSize(download.getProgressSize());
                        dao.update(task);
                    } else {
                        dao.insert(download);
                    }
                } catch (SQLiteFullException e) {
                    LogFacade.logError("DownloadDb", "database full");
                    // A full disk is reported to the user with a toast, which Android requires to
                    // be shown from the main thread.
                    mainHandler.post(() -> ToastUtils.show(AajaChatApplication.getAppContext(), TagStyles.getString(R.string.storage_full_download_fail), Toast.LENGTH_LONG));
                }
            }
        }).execute();
    }

    public void update(final DownloadTask download) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ensureOpen();
                if (dao == null) {
                    return;
                }
                try {
                    dao.update(download);
                } catch (Exception e) {
                    LogFacade.logError("DownloadDb", "update fail " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    public void insertAll(final List<DownloadTask> downloads) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ensureOpen();
                if (dao == null) {
                    return;
                }
                try {
                    dao.insertInTx(downloads);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    public void updateAll(final List<DownloadTask> downloads) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ensureOpen();
                try {
                    dao.updateInTx(downloads);
                } catch (Exception e) {
                    LogFacade.logError("DownloadDb", "update fail " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Opens the database with the application context and the current account's uid whenever dao
     * is null, so the first operation after start opens it.
     */
    private void ensureOpen() {
        if (dao == null) {
            open(AajaChatApplication.getAppContext(), UserAccountManager.getInstance().getAccountRaw().mAppUid);
        }
    }

    public void queryByTypes(final ResultCallback<List<DownloadTask>> callback, List<Integer> types) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ensureOpen();
                if (dao == null) {
                    return;
                }
                try {
                    List<DownloadTask> list = dao.queryBuilder()
                            .where(DownloadTaskDao.Properties.Type.in(types))
                            .orderDesc(DownloadTaskDao.Properties.DownloadTime).list();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(list);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).execute();
    }

    public void delete(final DownloadTask download) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ensureOpen();
                if (dao == null) {
                    return;
                }
                try {
                    dao.delete(download);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    public void deleteAll(final List<DownloadTask> downloads) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ensureOpen();
                if (dao == null) {
                    return;
                }
                try {
                    dao.deleteInTx(downloads);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    public void markAllRead(boolean isVideo) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ensureOpen();
                if (dao == null) {
                    return;
                }
                try {
                    QueryBuilder<DownloadTask> builder = dao.queryBuilder()
                            .where(DownloadTaskDao.Properties.IsRead.eq(0));
                    List<DownloadTask> list;
                    // isVideo picks type code 1 only; otherwise every other type is marked read.
                    if (isVideo) {
                        list = builder.where(DownloadTaskDao.Properties.Type.eq(1)).list();
                    } else {
                        list = builder.where(DownloadTaskDao.Properties.Type.notEq(1)).list();
                    }
                    if (list == null) {
                        return;
                    }
                    for (DownloadTask task : list) {
                        task.setIsRead(true);
                    }
                    dao.updateInTx(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    public void queryAll(final ResultCallback<List<DownloadTask>> callback) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ensureOpen();
                if (dao == null) {
                    return;
                }
                try {
                    List<DownloadTask> list = dao.queryBuilder().list();

                    if (list == null) {
                        // A null list is delivered as a successful null result rather than as an
                        // error.
                        mainHandler.post(() -> callback.onSuccess(null));
                        return;
                    }
                    mainHandler.post(() -> callback.onSuccess(list));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(() -> callback.onError(e));
                }
            }
        }).execute();
    }

    /**
     * Returns one page of rows with status 3 among the given types, using downloadTime as the
     * cursor. With asc it returns rows strictly after time, oldest first; otherwise it returns
     * rows strictly before time, newest first. For example, passing the last row's time from the
     * previous page gives the next page, and rows sharing that exact time are excluded by the
     * strict comparison.
     */
    public void queryPage(long time, int pageSize, boolean asc, final ResultCallback<List<DownloadTask>> callback, List<Integer> types) {
        ThreadTask.fromRunnable(() -> {
            // The database is opened on first use; if that fails, a null dao throws inside the try
            // and reaches the callback as an error.
            ensureOpen();
            try {
                QueryBuilder<DownloadTask> builder = dao.queryBuilder()
                        .where(DownloadTaskDao.Properties.Status.eq(3))
                        .where(DownloadTaskDao.Properties.Type.in(types));
                if (asc) {
                    builder = builder.where(DownloadTaskDao.Properties.DownloadTime.gt(time)).orderAsc(DownloadTaskDao.Properties.DownloadTime);
                } else {
                    builder = builder.where(DownloadTaskDao.Properties.DownloadTime.lt(time)).orderDesc(DownloadTaskDao.Properties.DownloadTime);
                }
                // pageSize caps how many rows one call returns.
                List<DownloadTask> list = builder.limit(pageSize).list();

                mainHandler.post(() -> callback.onSuccess(list));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        }).execute();
    }
}
