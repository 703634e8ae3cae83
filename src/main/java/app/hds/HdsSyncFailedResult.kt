/*
 * Wraps an HdsSyncResult as a ConditionBase with the constant 5 and carries no payload.
 */
package app.hds

import com.evvania.endpoint.hds.HdsSyncResult
import conditions.ConditionBase

class HdsSyncFailedResult(hdsSyncResult: HdsSyncResult) : ConditionBase(hdsSyncResult, 5)
