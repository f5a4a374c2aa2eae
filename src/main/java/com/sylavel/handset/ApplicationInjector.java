/*
 * Cast target that lets the application component inject a BaseApplication during onCreate.
 */
package com.sylavel.handset;

public interface ApplicationInjector {
	void inject(BaseApplication application);
}
