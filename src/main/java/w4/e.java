package w4;

import kotlin.collections.MapsKt;

public abstract class e {
    /**
     * Built once when the class loads. a() always returns this same instance.
     */
    private static final b_2   a = new a_2(
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            false);

    public static final b_2 a() {
        return a;
    }
}
