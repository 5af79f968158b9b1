/*
 * Follows a chain of activities carried in the "activityNavigation" string-array extra. Each call
 * starts the first class named and passes on all extras with the rest of the array. For
 * ["A","B","C"], A starts with ["B","C"]. When A calls startNavigationFromIntent, B starts with
 * ["C"], and B then starts C with the extra removed.
 */
package com.ixriren.bizbox.next.common.helper.login;

import android.app.Activity;
import android.content.Intent;

public class NavigationHelper {

	public static boolean startNavigation(Activity context, Intent navigationIntent) {
		String[] nextNavigations = navigationIntent.getStringArrayExtra("activityNavigation");
		// A missing or empty chain returns false, so the caller picks its own next screen.
		if (nextNavigations == null || nextNavigations.length == 0)
			return false;
		
		Class<? extends Activity> nextActivity = null;
		try {
			// An unknown class name returns false without starting anything. The cast is
			// unchecked, so a name that resolves to a class that is not an Activity reaches
			// startActivity.
			nextActivity = (Class<? extends Activity>) Class.forName(nextNavigations[0]);
		} catch (ClassNotFoundException e) {
			return false;
		}
		
		Intent intent = new Intent(context, nextActivity);
		// add remaining navigations...
		if (nextNavigations.length > 1) {
			String[] remaining = new String[nextNavigations.length - 1];
			for (int i = 0; i < nextNavigations.length - 1; i++) {
				remaining[i] = nextNavigations[i + 1];
			}
			intent.putExtras(navigationIntent.getExtras());
			intent.putExtra("activityNavigation", remaining);
			// setFlags replaces any flags, so every middle hop opens with no animation.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		} else {
			intent.putExtras(navigationIntent.getExtras());
			intent.removeExtra("activityNavigation");
		}
		context.startActivity(intent);
		return true;
	}

	public static boolean startNavigationFromIntent(Activity context) {
		return startNavigation(context, context.getIntent());
	}

}
