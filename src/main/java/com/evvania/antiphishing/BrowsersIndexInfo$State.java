/*
 * Lists the outcomes of checking which browser is installed and set as default.
 */
package com.evvania.antiphishing;

public enum BrowsersIndexInfo$State
{
  Ok,  NoDefaultBrowser,  IncorrectDefaultBrowser,  NoBrowser;
  
  private BrowsersIndexInfo$State() {}
}
