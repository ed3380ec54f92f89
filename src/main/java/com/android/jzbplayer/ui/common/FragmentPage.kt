/*
 * Pages that FragmentContainerActivity can host. Enum values are Serializable, which lets one
 * travel as an Intent extra.
 */
package com.android.jzbplayer.ui.common

enum class FragmentPage {
    REQUEST_LOG
}
