package p4;

/**
 * The serializer type that w4.d.c registers for a subtype. No members are called on it.
 */
public interface b_2 {
}
