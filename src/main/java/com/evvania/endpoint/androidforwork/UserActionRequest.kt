/*
 * Pairs an optional detection with the kind of initiator for the user action.
 */
package com.evvania.endpoint.androidforwork

import com.evvania.antivirus.UserActionInitiatorType
import app.antivirus.DetectInfo

class UserActionRequest(val userAction: DetectInfo?, val initiatorType: UserActionInitiatorType)
