package w4;

/**
 * A serializers module: the type that SerializersModules.empty() and EmptySerializersModule.get()
 * hand out.
 */
public abstract class SerializersModule {
}
