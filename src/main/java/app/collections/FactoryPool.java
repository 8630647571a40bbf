/*
 * newObject hands creation to the factory, while initialCapacity and max go unchanged to the Pool
 * constructor.
 */
package app.collections;

/** A pool whose new objects come from an {@link ObjectFactory}. */
public class FactoryPool extends Pool {
	public interface ObjectFactory {
		Object get ();
	}

	private final ObjectFactory factory;

	public FactoryPool (ObjectFactory factory, int initialCapacity, int max) {
		super(initialCapacity, max);
		this.factory = factory;
	}

	@Override
	protected Object newObject () {
		return factory.get();
	}
}
