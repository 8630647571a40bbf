package w4;

public abstract class c_2 {

    /**
     * Returns the single instance held by e, so every call returns the same object.
     */
    public static final b_2 a() {
        return e.a();
    }
}
