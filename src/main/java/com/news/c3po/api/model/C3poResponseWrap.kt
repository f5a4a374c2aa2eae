package com.news.c3po.api.model

import yi.f_2

/**
 * Wraps a response: data is required, while errors may be null.
 */
data class C3poResponseWrap(val data: f_2, val errors: f_2?)
