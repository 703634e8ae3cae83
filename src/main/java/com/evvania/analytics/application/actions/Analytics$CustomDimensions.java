package com.evvania.analytics.application.actions;

import unnamed.FieldBinding;

/**
 * The numbers are attached to each constant, not taken from its position.
 */
enum Analytics$CustomDimensions {
  @FieldBinding(1) License,
  @FieldBinding(2) BasesUpdateInterval,
  @FieldBinding(3) SynchronisationInterval,
  @FieldBinding(4) InstallChannel,
  @FieldBinding(5) ProductId,
}
