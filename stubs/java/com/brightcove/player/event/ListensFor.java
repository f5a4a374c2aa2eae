/* Stand-in for the Brightcove player SDK: a marker annotation of its event listeners. */
package com.brightcove.player.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ListensFor {
    String[] events() default {};
}
