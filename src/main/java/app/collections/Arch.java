/*
 * Names CPU architectures and bit widths and maps each to a name suffix: x86 and 32-bit map to an
 * empty string, and the other constants map to text taken from their names.
 */
package app.collections;

public enum Arch {
    x86,
    ARM,
    RISCV,
    LOONGARCH;

    public String toSuffix() {
        if (this == Arch.x86) {
            return "";
        } else {
            // For example, RISCV gives "riscv" and LOONGARCH gives "loongarch".
            return this.name().toLowerCase();
        }
    }

    public enum BitWidth {
        _32,
        _64,
        _128;

        // the suffix is the constant's name without its leading underscore
        public String toSuffix() {
            // _32 is handled separately and yields an empty string, while _64 yields "64".
            if (this == BitWidth._32) {
                return "";
            } else {
                return this.name().substring(1);
            }
        }

    }
}
