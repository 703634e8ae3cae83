package com.evvania.containers.aidl;

import codec.Base64Processor;

/**
 * Keeps the Base64Processor it is given; the final field is never reassigned.
 */
public class ParcelHelper {
    public final Base64Processor serializer;

    public ParcelHelper(Base64Processor base64Processor) {
        this.serializer = base64Processor;
    }
}
