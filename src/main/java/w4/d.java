package w4;

import v3.l_2;

public interface d {
    void a(b4.c_2 type, l_2 function);
    void b(b4.c_2 type, l_2 function);
    /**
     * c takes a base type and a subtype. a and b each take one type and a function.
     */
    void c(b4.c_2 baseType, b4.c_2 subType, p4.b_2 target);
}
