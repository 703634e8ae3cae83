/*
 * Input kinds that KMSEnterDataActivity accepts: free text, a port number or an email address.
 */
package com.evvania.gui;

public enum KMSEnterDataActivity$InputFieldType {
    Text,
    Port,
    Email
}
