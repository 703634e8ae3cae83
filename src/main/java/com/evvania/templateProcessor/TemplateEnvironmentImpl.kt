/*
 * Bundles the device-info, certificate and endpoint-state providers that template substitution
 * reads when it fills %tag% placeholders.
 */
package com.evvania.templateProcessor

import com.evvania.endpoint.EndpointServiceStateController
import com.evvania.endpoint.certificate.CertificateCallback
import app.device.DeviceInfo

class TemplateEnvironmentImpl(
    val deviceInfoProvider: DeviceInfo,
    val certificateDataProvider: CertificateCallback,
    val endpointService: EndpointServiceStateController
) : TemplateListener
