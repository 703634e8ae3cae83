package taskinfo

/**
 * Where the custom tasks that the server gave are kept, by task id.
 */
interface CustomTaskInfoRepository
