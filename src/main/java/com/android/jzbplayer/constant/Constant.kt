/*
 * Distinct integer request codes 1 to 5, plus one string key name.
 */
package com.android.jzbplayer.constant

const val REQUEST_CODE_IMAGE = 1
const val REQUEST_CODE_CAMERA = 2
const val REQUEST_CODE_VIDEO = 3
const val REQUEST_CODE_DISCOVERY_TYPE = 4
const val REQUEST_CODE_WITHDRAW_ACCOUNT = 5
const val IS_FIRST_OPEN="is_first_open"
