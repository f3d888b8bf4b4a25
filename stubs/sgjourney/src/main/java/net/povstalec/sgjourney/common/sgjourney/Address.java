// SGJourney replacement (stubs/, not the real mod): a stargate address, a list of symbols; a trailing 0 is the point of origin and is not kept.
package net.povstalec.sgjourney.common.sgjourney;

import java.util.Arrays;

public abstract class Address {
    protected final int[] symbols;

    protected Address(int[] symbols) {
        int length = symbols.length > 0 && symbols[symbols.length - 1] == 0 ? symbols.length - 1 : symbols.length;
        this.symbols = Arrays.copyOf(symbols, length);
    }

    public int[] toArray() {
        return symbols.clone();
    }

    public Type getType() {
        return switch (symbols.length) {
            case 6 -> Type.ADDRESS_7_CHEVRON;
            case 7 -> Type.ADDRESS_8_CHEVRON;
            case 8 -> Type.ADDRESS_9_CHEVRON;
            default -> Type.ADDRESS_INVALID;
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Address other && Arrays.equals(symbols, other.symbols);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(symbols);
    }

    /** The dash form, -1-2-3-4-5-6-; an empty address is blank. */
    @Override
    public String toString() {
        if (symbols.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder("-");
        for (int symbol : symbols) {
            sb.append(symbol).append('-');
        }
        return sb.toString();
    }

    public enum Type {
        ADDRESS_INVALID, ADDRESS_7_CHEVRON, ADDRESS_8_CHEVRON, ADDRESS_9_CHEVRON
    }

    public static class Immutable extends Address {
        public Immutable(int[] symbols) {
            super(symbols);
        }
    }
}
