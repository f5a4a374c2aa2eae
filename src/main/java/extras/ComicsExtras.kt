package extras

/**
 * Intent extras of the comics screens.
 */
object ComicsExtras {
    /**
     * The screen that writes an extra and the one that reads it must use the same key.
     */
    const val EXTRA_COMICS_SECTION = "extra_comics_section"
    const val EXTRA_PAGE_TITLE_ID = "extra_page_title_id"
    const val EXTRA_AVATAR_RES_ID = "extra_avatar_res_id"
    const val EXTRA_COMICS_INDEX = "extra_comics_index"
}
