package taskcomponent

/**
 * The custom tasks feature's dependency component.
 */
interface CustomTaskComponent
