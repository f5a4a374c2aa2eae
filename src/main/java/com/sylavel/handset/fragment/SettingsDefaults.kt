/*
 * Empty subclass of TeamStanding that adds no members or behavior.
 */
package com.sylavel.handset.fragment

public class SettingsDefaults : TeamStanding() {

}
