/*
 * Single-method callback interface that hands a MyNewsFragment instance to its implementer.
 */
package com.sylavel.handset.fragment;

public interface MyNewsAttachListener {

    void onMyNewsAttached(MyNewsFragment fragment);

}
