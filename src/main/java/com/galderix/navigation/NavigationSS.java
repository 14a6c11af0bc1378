/*
 * Web navigation screen that opens on an empty about:blank page.
 */
package com.galderix.navigation;

public class NavigationSS extends WebNavigationActivity {
	@Override
	public String getStartUrl() {
		return "about:blank";
	}
}
