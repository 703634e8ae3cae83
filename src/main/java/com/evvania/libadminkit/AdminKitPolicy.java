package com.evvania.libadminkit;

/** A part of the administration server's policy that the app keeps and applies on the device. */
public interface AdminKitPolicy {
}
