package w4;

import java.util.Map;

/**
 * A serializers module that holds five lookup maps and a flag as given; e builds the empty one.
 */
public class a_2 extends b_2 {
    private final Map[] maps;
    private final boolean flag;

    public a_2(Map a, Map b, Map c, Map d, Map e, boolean flag) {
        this.maps = new Map[] {a, b, c, d, e};
        this.flag = flag;
    }
}
