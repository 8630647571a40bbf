package w4;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public interface d {
    void a(KClass type, Function1 function);
    void b(KClass type, Function1 function);
    /**
     * c takes a base type and a subtype. a and b each take one type and a function.
     */
    void c(KClass baseType, KClass subType, p4.b_2 target);
}
