package com.library.managers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.library.helpers.ExclusiveThreadPoolExecutor;

/***
 * Runs each job's background part on a worker of the pool,
 * then its completion on the main thread.
 */
public class TaskManager {

	private static final String TAG = "TaskManager";
	private static TaskManager mInstance = null;
	private ExclusiveThreadPoolExecutor mExecutor = new ExclusiveThreadPoolExecutor();

	private TaskManager() {
		// idle workers end, so that nothing keeps the process alive
		mExecutor.allowCoreThreadTimeOut(true);
	}

	public static synchronized TaskManager getInstanse() {
		if (mInstance == null) {
			mInstance = new TaskManager();
		}
		return mInstance;
	}

	public void queueJob(final TaskListner taskListner) {
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					taskListner.doBackGroundTask();
				} catch (RuntimeException e) {
					Log.e(TAG, "Background task failed", e);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						taskListner.onBackGroundTaskCompleted();
					}
				});
			}
		});
	}

	public interface TaskListner {
		public void doBackGroundTask();

		public void onBackGroundTaskCompleted();
	}
}
