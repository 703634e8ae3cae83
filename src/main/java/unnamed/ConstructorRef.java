/*
 * Argument builder for a constructor of declaringClass, named with the JVM's "<init>" method name.
 */
package unnamed;

public final class ConstructorRef extends ArgumentBuilder<ConstructorRef>
{
	public final Class<?> declaringClass;

	ConstructorRef(Class<?> declaringClass)
	{
		super("<init>");
		this.declaringClass = declaringClass;
	}
}
