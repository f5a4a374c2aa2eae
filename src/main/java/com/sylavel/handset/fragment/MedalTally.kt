/*
 * Declares an empty class with no members, so its instances compare by identity.
 */
package com.sylavel.handset.fragment

class MedalTally
