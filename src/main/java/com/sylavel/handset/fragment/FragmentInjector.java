/*
 * Member-injection hook that InjectableFragment gets from its generated component.
 */
package com.sylavel.handset.fragment;

public interface FragmentInjector {
    void inject(WatchFragment fragment);
}
