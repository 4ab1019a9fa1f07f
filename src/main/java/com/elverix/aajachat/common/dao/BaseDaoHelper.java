package com.elverix.aajachat.common.dao;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.greendao.AbstractDao;

/**
 * Base of the db helpers: holds the DAO they work on and a handler that posts their results to the
 * main thread.
 */
public class BaseDaoHelper<D extends AbstractDao<?, ?>> {
    protected D mDao;
    protected Handler mUIHandler = new Handler(Looper.getMainLooper());

    public BaseDaoHelper(D dao) {
        mDao = dao;
    }
}
