package w4;

import j3.l0;

public abstract class e {
    /**
     * Built once when the class loads. a() always returns this same instance.
     */
    private static final b_2   a = new a_2(
            l0.h(),
            l0.h(),
            l0.h(),
            l0.h(),
            l0.h(),
            false);

    public static final b_2 a() {
        return a;
    }
}
