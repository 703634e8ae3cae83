/*
 * Names the step a permission request is showing, if any.
 */
package com.evvania.permissions;

enum PermissionsRequest$State {
    None,
    ShowingGoToSettingsSteps,
    ShowingSystemDialog
}
