/*
 * Turns bills into sectioned list rows: either a header row with a string or one BillList item.
 */
package com.android.jzbplayer.vo

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * 账单实体类考虑隔开两个组
 */
class BillSectionEntity : SectionEntity<BillList> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    //构造
    constructor(bill: BillList) : super(bill)
}
