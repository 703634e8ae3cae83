package scanner;

/**
 * Something the scanner can hand its output to.
 */
public interface Writable {
}
