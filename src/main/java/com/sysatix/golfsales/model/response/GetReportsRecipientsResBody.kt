/*
 * Carries report recipients as two mutable ArrayLists of RangePerson, one for departments and one
 * for uids.
 */
package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.RangePerson
import com.sysatix.golfsales.model.base.Entity

data class GetReportsRecipientsResBody(
    var recipient_departments: ArrayList<RangePerson>,
    var recipient_uids: ArrayList<RangePerson>
) : Entity()
