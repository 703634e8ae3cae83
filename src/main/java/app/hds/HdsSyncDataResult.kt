/*
 * Wraps an HdsSyncResult as a ConditionBase with the constant 5 and also carries an optional
 * VersionedRecord payload.
 */
package app.hds

import app.logging.VersionedRecord
import com.evvania.endpoint.hds.HdsSyncResult
import conditions.ConditionBase

class HdsSyncDataResult(hdsSyncResult: HdsSyncResult, val payload: VersionedRecord?) : ConditionBase(
    hdsSyncResult,
    5
)
