/*
 * Defines two lazily built lookup tables keyed by Manifest permission strings, which
 * PermissionItemAdapter reads. One maps each permission to the Chinese display name of its group,
 * and the other maps it to that group's drawable. Both tables list the same permissions, so any
 * key found in permissionNames also resolves to an icon. Permissions that share a name also share
 * a drawable.
 */
package com.android.commonlibs.permission

import com.android.commonlibs.R

/**
 * PermissionItemAdapter uses these group names as its deduplication key, so permissions given the
 * same string here appear as a single cell. For example, READ_CALL_LOG, CALL_PHONE and the five
 * other phone permissions collapse to one 电话 entry. A permission not listed here is not shown in
 * the dialog grid at all.
 */
val permissionNames: Map<String, String> by lazy {
    // Built once on first access, using lazy's default synchronized mode; mapOf keeps the last
    // value if a key is ever repeated.
    mapOf(
            android.Manifest.permission.READ_CONTACTS to "通讯录",
            android.Manifest.permission.WRITE_CONTACTS to "通讯录",
            android.Manifest.permission.GET_ACCOUNTS to "通讯录",

            android.Manifest.permission.READ_CALL_LOG to "电话",
            android.Manifest.permission.READ_PHONE_STATE to "电话",
            android.Manifest.permission.CALL_PHONE to "电话",
            android.Manifest.permission.WRITE_CALL_LOG to "电话",
            android.Manifest.permission.USE_SIP to "电话",
            android.Manifest.permission.PROCESS_OUTGOING_CALLS to "电话",
            android.Manifest.permission.ADD_VOICEMAIL to "电话",

            android.Manifest.permission.READ_CALENDAR to "日历",
            android.Manifest.permission.WRITE_CALENDAR to "日历",

            android.Manifest.permission.CAMERA to "相机",
            android.Manifest.permission.BODY_SENSORS to "传感器",
            android.Manifest.permission.ACCESS_FINE_LOCATION to "位置",
            android.Manifest.permission.ACCESS_COARSE_LOCATION to "位置",
            android.Manifest.permission.READ_EXTERNAL_STORAGE to "存储",
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储",
            android.Manifest.permission.RECORD_AUDIO to "麦克风",

            android.Manifest.permission.READ_SMS to "短信",
            android.Manifest.permission.RECEIVE_WAP_PUSH to "短信",
            android.Manifest.permission.RECEIVE_MMS to "短信",
            android.Manifest.permission.RECEIVE_SMS to "短信",
            android.Manifest.permission.SEND_SMS to "短信",
            android.Manifest.permission.BROADCAST_SMS to "短信")
}
/**
 * Values are drawable resource ids passed to ImageView.setImageResource, and the adapter falls
 * back to 0 for a key missing here. The key set must stay in step with permissionNames, since a
 * name entry without an icon would show a label above an empty image.
 */
val permissionIcons: Map<String, Int> by lazy {
    mapOf(
            android.Manifest.permission.READ_CONTACTS to R.drawable.permission_ic_contacts,
            android.Manifest.permission.WRITE_CONTACTS to R.drawable.permission_ic_contacts,
            android.Manifest.permission.GET_ACCOUNTS to R.drawable.permission_ic_contacts,

            android.Manifest.permission.READ_CALL_LOG to R.drawable.permission_ic_phone,
            android.Manifest.permission.READ_PHONE_STATE to R.drawable.permission_ic_phone,
            android.Manifest.permission.CALL_PHONE to R.drawable.permission_ic_phone,
            android.Manifest.permission.WRITE_CALL_LOG to R.drawable.permission_ic_phone,
            android.Manifest.permission.USE_SIP to R.drawable.permission_ic_phone,
            android.Manifest.permission.PROCESS_OUTGOING_CALLS to R.drawable.permission_ic_phone,
            android.Manifest.permission.ADD_VOICEMAIL to R.drawable.permission_ic_phone,

            android.Manifest.permission.READ_CALENDAR to R.drawable.permission_ic_calendar,
            android.Manifest.permission.WRITE_CALENDAR to R.drawable.permission_ic_calendar,

            android.Manifest.permission.CAMERA to R.drawable.permission_ic_camera,
            android.Manifest.permission.BODY_SENSORS to R.drawable.permission_ic_sensors,
            android.Manifest.permission.ACCESS_FINE_LOCATION to R.drawable.permission_ic_location,
            android.Manifest.permission.ACCESS_COARSE_LOCATION to R.drawable.permission_ic_location,
            android.Manifest.permission.READ_EXTERNAL_STORAGE to R.drawable.permission_ic_storage,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE to R.drawable.permission_ic_storage,
            android.Manifest.permission.RECORD_AUDIO to R.drawable.permission_ic_micro_phone,

            android.Manifest.permission.READ_SMS to R.drawable.permission_ic_sms,
            android.Manifest.permission.RECEIVE_WAP_PUSH to R.drawable.permission_ic_sms,
            android.Manifest.permission.RECEIVE_MMS to R.drawable.permission_ic_sms,
            android.Manifest.permission.RECEIVE_SMS to R.drawable.permission_ic_sms,
            android.Manifest.permission.SEND_SMS to R.drawable.permission_ic_sms,
            android.Manifest.permission.BROADCAST_SMS to R.drawable.permission_ic_sms)
}
