package com.sylavel.handset.fragment

/** One row of a fixture list: its name and its start, as the feed writes it (yyyy-MM-dd HH:mm:ss). */
class FixtureItem(val name: String, val date: String)
