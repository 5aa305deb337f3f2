/*
 * Reports whether this app's task holds a number of activities other than one. It scans up to 100
 * running tasks, takes the first whose top activity belongs to this package, and keeps that task's
 * top activity names and counts in static fields shared between calls.
 */
package com.fenratro.quanwang.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class MyTasksActivityUtil {
public static ActivityManager activityManager;
private static int numActivities=1;
private static String topClassName;
private static String topShortClassName;
private static String topPackageName;
private static int numRunning=1;
/**
 * 判断本程序的任务中Activity数量是否不为1
 * @param cx 上下文
 * @return 本程序任务中的Activity数量不为1时返回true
 */
public static boolean hasOtherActivities(Context cx){
	boolean isRunningTask=true;
	// Reset on each call so that when no task matches, the result is false rather than the count
	// from an earlier call.
	numActivities=1;
	activityManager=(ActivityManager)cx.getSystemService(Context.ACTIVITY_SERVICE);
	List<ActivityManager.RunningTaskInfo> listTask= activityManager.getRunningTasks(1);
	// Only this list is scanned; the one-task list is used just for the log line.
	List<ActivityManager.RunningTaskInfo> list2=activityManager.getRunningTasks(100);
	Log.i("TaskCheck", "正在运行的程序    am.getRunningTasks(100)"+list2.size()+"am.getRunningTasks(1)"+listTask.size());
	if(!list2.isEmpty()){
		for(ActivityManager.RunningTaskInfo taskInfo:list2){
			ComponentName componentName = taskInfo.topActivity;  
			// Tasks whose top activity comes from another package are skipped, and the loop stops
			// at the first match.
			if(componentName.getPackageName().equals(cx.getPackageName())){//过滤非本程序
				
			 	topClassName=componentName.getClassName();
				topShortClassName=componentName.getShortClassName();
				topPackageName=componentName.getPackageName();
				numActivities=taskInfo.numActivities;
				numRunning=taskInfo.numRunning;
			   Log.i("TaskCheck", "正在运行的程序    isRunningTask===="+topShortClassName+componentName.toString()+topPackageName+numRunning+numActivities);
			   break;
			}
		}
	}
	// For example, a matching task with 2 activities returns true, and a task with 1 returns
	// false.
	if(numActivities!=1){
		isRunningTask=true;
	}else{
		isRunningTask=false;
	}
	return isRunningTask;
}

}
