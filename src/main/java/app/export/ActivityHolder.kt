/*
 * Holds the Context that the start-up work reads its assets from.
 */
package app.export

import android.content.Context

class ActivityHolder(val context: Context)
