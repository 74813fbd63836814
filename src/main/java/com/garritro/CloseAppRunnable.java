/*
 * Minimizes the app by calling OnCloseApplication on the activity held by the given application.
 */
package com.garritro;

final class CloseAppRunnable implements Runnable {
	
	final BaseApplication BaseApplication;
	
	CloseAppRunnable(BaseApplication application)	 {
		this.BaseApplication = application;
	}
		
	@Override
	public final void run() {

		BaseApplication.mBaseActivity.OnCloseApplication();
	}
}
