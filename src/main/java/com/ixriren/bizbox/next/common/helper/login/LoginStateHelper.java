/*
 * Static helpers that send the user back to a given login activity with the "logout" extra set to
 * true. checkLogin does this only when the application has no session context or no token. logout
 * always drops the context and then finishes the calling activity. Both use CLEAR_TOP, SINGLE_TOP
 * and NEW_TASK, so an existing login activity in the stack is brought forward rather than stacked
 * again.
 */
package com.ixriren.bizbox.next.common.helper.login;

import android.app.Activity;
import android.content.Intent;

import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

public class LoginStateHelper {
	private static final String TAG = "LoginStateHelper";

	/**
	 * Returns true when a token is present. On false it has already started the login activity, so
	 * the caller should stop its own work.
	 */
	public static boolean checkLogin(Activity context, Class<?> loginActivityClass) {
		NextSContext nextSContext = ((NextApplication) context.getApplication()).getNextSContext();
		if (nextSContext == null || nextSContext.getToken() == null) {
			NextLog.info(TAG, "NextSContext is gone!!");

			Intent intent = new Intent(context, loginActivityClass);
			intent.putExtra("logout", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			
			return false;
		}
		
		return true;
	}

	public static void logout(Activity context, Class<?> loginActivityClass) {
		NextLog.debug(TAG, context.getLocalClassName() + " called logout");
		((NextApplication) context.getApplication()).setNextSContext((NextSContext) null);
		Intent intent = new Intent(context, loginActivityClass);
		intent.putExtra("logout", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		// close activity
		context.finish();
	}

}
