/*
 * Contract used by InjectableNewsEditActivity to inject its MyNewsEditActivity subclass.
 */
package com.sylavel.handset;

public interface MyNewsEditInjector {

    void injectMyNewsEditActivity(MyNewsEditActivity  activity);
}
