/*
 * Measures wall-clock milliseconds between start and stop calls that share a tag, using a
 * concurrent map. While logging is disabled nothing is recorded and stop returns -1.
 */
package app.timing;

import app.log2.LogFacade;
import java.util.concurrent.ConcurrentHashMap;

/** 
 * @description 用来计算操作耗时的时间，例如写文件、数据库操作
 */

public class ElapsedTimer {
	private static final ElapsedTimer instance = new ElapsedTimer();
	private ConcurrentHashMap<String, Long> startTimes;

	private ElapsedTimer() {
		startTimes = new ConcurrentHashMap<String, Long>();
	}

	public static ElapsedTimer getInstance() {
		return instance;
	}

	public void start(String tag) {
		if (!LogFacade.isEnabled()) {
			return;
		}

		startTimes.put(tag, System.currentTimeMillis());
	}

	public long stop(String tag) {
		if (!LogFacade.isEnabled()) {
			return -1;
		}

		Long start = startTimes.remove(tag);
		if (start != null) {
			long timeSpan = System.currentTimeMillis() - start;
			return timeSpan;
		}
		// 0 means there was no matching start, or the tag was already stopped.
		return 0;
	}
}
