package unnamed;

/**
 * Single-method predicate over any type, usable as a lambda target.
 */
public interface Predicate2<T> {
	/**
	 * Evaluates this predicate on the given argument.
	 *
	 * @param t the input argument
	 * @return {@code true} if the input argument matches the predicate,
	 * otherwise {@code false}
	 */
	boolean test(T t);
}
