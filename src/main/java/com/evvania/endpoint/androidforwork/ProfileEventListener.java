/*
 * Callback interface whose single method receives a ProfileEvent.
 */
package com.evvania.endpoint.androidforwork;

public interface ProfileEventListener {
    void onProfileEvent(ProfileEvent event);
}
