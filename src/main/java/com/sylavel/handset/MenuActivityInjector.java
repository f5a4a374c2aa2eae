/*
 * Contract for injecting dependencies into a MenuActivity through one method.
 */
package com.sylavel.handset;

public interface MenuActivityInjector {

   void injectMenuActivity(MenuActivity activity);
}
