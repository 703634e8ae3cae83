package com.dorrarex.components.mdm.utils.samsung;

/**
 * Versions of Samsung's enterprise (MDM) SDK on a device, oldest first: support checks compare
 * by order.
 */
public enum MdmVersionSamsung {
    SamsungMdm1_0,
    SamsungMdm2_0,
    SamsungMdm2_1,
    SamsungMdm2_2,
    SamsungMdm3_0,
    SamsungMdm4_0,
    SamsungMdm4_0_1,
    SamsungMdmAbove4_0_1
}
