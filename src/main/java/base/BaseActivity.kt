package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the comics screens.
 */
open class BaseActivity : AppCompatActivity()
