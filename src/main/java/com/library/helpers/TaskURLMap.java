package com.library.helpers;

import java.util.ArrayList;

/***
 * The urls requested for one task (activity/view) id
 */
public class TaskURLMap {

	private int mTaskId;
	private ArrayList<String> mArrLstUrl = new ArrayList<String>();

	public int getTaskId() {
		return mTaskId;
	}

	public void setTaskId(int taskId) {
		mTaskId = taskId;
	}

	public ArrayList<String> getArrLstUrl() {
		return mArrLstUrl;
	}
}
