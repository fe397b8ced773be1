/*
 * Keeps one process-wide ExApplication, built lazily through a registered ExApplicationCreator,
 * and tracks open activities in registration order so it can broadcast notifications to them or
 * finish them all. Termination and exit both finish every tracked activity and then pass the
 * instance to the internal and external cache cleaners; exit also ends the process.
 */
package telderex.exapplication;

import android.app.Activity;
import android.app.Application;

import telderex.selfmanageactivity.ISelfManage;

import java.util.LinkedList;
import java.util.List;

public abstract class ExApplication extends Application {
	protected static ExApplication instance = null ;
	protected static ExApplicationCreator creator = null;
	protected List<Activity> activityList = new LinkedList<Activity>() ;
	
	/**
	 * Returns the existing instance. A new one is built only when none is set and a creator is
	 * registered, so with no creator this returns null until an instance is assigned.
	 */
	public static ExApplication getInstance() {
		if (instance == null && creator != null)
		{
			instance = creator.createNewApplication();
		}
		return instance;
	}
	
    @Override
    public void onTerminate() {
    	// Finishing removes an activity from the list, so a copy is walked.
    	for (Activity activity : new LinkedList<Activity>(activityList)) {
    		activity.finish();
    	}
    	if (instance != null)
    	{
    		AppDataCleanManager.cleanInternalCache(instance);
    		AppDataCleanManager.cleanExternalCache(instance);
    	}
    	super.onTerminate();
    }
    
	/**
	 * Null and already tracked activities are ignored, so each activity appears at most once.
	 */
	public void addActivity(Activity activity) {
		if (activity != null && !activityList.contains(activity))
		{
			activityList.add(activity);
		}
	}
	
	/**
	 * Walks a copy of the list in registration order and casts each activity to ISelfManage, so
	 * every tracked activity must implement it or a ClassCastException is thrown. The first
	 * handler that returns true ends the broadcast, and later activities never receive it.
	 */
	public void fireActivityNotify(int notifyMessage,int param1,int param2,String paramString)
	{
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			ISelfManage selfManageActivity = (ISelfManage)activity;
			if (selfManageActivity.onSelfManageNotify(notifyMessage, param1, param2, paramString))
				break;
		}
	}
	
	public void removeActivity(Activity activity) {
		if (activity != null && activityList.contains(activity))
			activityList.remove(activity);
	}
	
	/**
	 * Finishes every tracked activity over a copy of the list, runs the cache cleaners, then ends
	 * the process with status 0, so no code after this call runs.
	 */
	public void exit() {
		List<Activity> copyActivityList = new LinkedList<Activity>();

		for (Activity activity : activityList) {
			copyActivityList.add(activity);
		}
		for (Activity activity : copyActivityList) {
			activity.finish();
		}
		
		copyActivityList.clear();
    	if (instance != null)
    	{
    		AppDataCleanManager.cleanInternalCache(instance);
    		AppDataCleanManager.cleanExternalCache(instance);
    	}
		System.exit(0);
	}
    
}
