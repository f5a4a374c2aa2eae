/*
 * Contract letting a component inject dependencies into a MyLocalEditActivity instance.
 */
package com.sylavel.handset;

public interface MyLocalEditInjector {

    void injectMyLocalEditActivity(MyLocalEditActivity activity);
}
