/*
 * Empty abstract class with no members, holding no state or behaviour.
 */
package app.webfilter;

public abstract class WebFilterModeMapping
{
}
