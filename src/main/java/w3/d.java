package w3;

public interface d extends w3.a_2 {
    
    /**
     * The full name points to the package-level a_2. A simple name here would mean this nested
     * type itself.
     */
    public interface a_2 extends w3.a_2 {
    }
}
