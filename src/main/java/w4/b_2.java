package w4;

/**
 * A serializers module: the type that c_2.a() and e.a() hand out.
 */
public abstract class b_2 {
}
