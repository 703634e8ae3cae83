/*
 * Queue contract: add events by int id, optionally with Serializable parameters; read, flush
 * (returns a Future), clear.
 */
package com.evvania.kmsshared.reports;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Future;

public interface ReportEventQueue {
  List getEvents(int value, boolean flag);

  void add(int i);

  Future flush();

  void addWithParams(int eventId, Serializable[] params);

  void clear();
}
