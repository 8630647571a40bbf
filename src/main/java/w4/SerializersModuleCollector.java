/*
 * Declares a collector interface whose three callbacks receive registrations keyed by KClass;
 * polymorphic also passes a p4.KSerializer for its pair of types.
 */
package w4;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public interface SerializersModuleCollector {
    void contextual(KClass type, Function1 function);
    void polymorphicDefault(KClass type, Function1 function);
    /**
     * polymorphic takes a base type and a subtype. contextual and polymorphicDefault each take one
     * type and a function.
     */
    void polymorphic(KClass baseType, KClass subType, p4.KSerializer target);
}
