package com.evvania.device

class DeviceOwnerSystemUpdatePolicyController {

    /**
     * Thrown for system update policy settings that cannot be used; built from a message, a cause,
     * or both.
     */
    class InvalidSystemUpdatePolicySettings : Exception {

        public constructor(message: String, ex: Exception) : super(message, ex)

        public constructor(message: String) : super(message)

        public constructor(ex: Exception) : super(ex)
    }
}
