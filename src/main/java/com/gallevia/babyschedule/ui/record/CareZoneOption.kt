/*
 * Pairs each repository care zone with the string resource used as its label, giving the records
 * page three grouping choices, ALL included.
 */
package com.gallevia.babyschedule.ui.record

import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.repository.CareRecordHelper

/** 记录页的栏目分组选项。 */
enum class CareZoneOption(
    val zone: CareRecordHelper.CareZone,
    val labelRes: Int
) {
    ALL(CareRecordHelper.CareZone.ALL, R.string.records_zone_all),
    FEED_SLEEP(CareRecordHelper.CareZone.FEED_SLEEP, R.string.records_zone_feed_sleep),
    HEALTH_VACCINE(CareRecordHelper.CareZone.HEALTH_VACCINE, R.string.records_zone_health_vaccine)
}
