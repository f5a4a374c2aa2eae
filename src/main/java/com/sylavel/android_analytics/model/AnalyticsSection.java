/*
 * Holds up to five section levels for analytics, each lowercased when constructed; the class is
 * Serializable and its fields are public and mutable.
 */
package com.sylavel.android_analytics.model;

import java.io.Serializable;

public class AnalyticsSection implements Serializable {

    public String mSectionOne = "";
    public String mSectionTwo = "";
    public String mSectionThree = "";
    public String mSectionFour = "";
    public String mSectionFive = "";

    /**
     * Every argument must be non-null, because each is lowercased with the default locale.
     */
    public AnalyticsSection(final String sectionOne, final String sectionTwo,
                                final String sectionThree, final String sectionFour,
                                final String sectionFive) {
        mSectionOne = sectionOne.toLowerCase();
        mSectionTwo = sectionTwo.toLowerCase();
        mSectionThree = sectionThree.toLowerCase();
        mSectionFour = sectionFour.toLowerCase();
        mSectionFive = sectionFive.toLowerCase();
    }

    /**
     * Only the first two levels are set here; levels three to five keep the empty strings from
     * their field initializers.
     */
    public AnalyticsSection(final String sectionOne, final String sectionTwo) {
        mSectionOne = sectionOne.toLowerCase();
        mSectionTwo = sectionTwo.toLowerCase();
    }
}
