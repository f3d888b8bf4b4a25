// SGJourney replacement (stubs/, not the real mod): how a cartouche or gate block is tilted.
package net.povstalec.sgjourney.common.blocks;

public enum Orientation {
    REGULAR, UPWARD, DOWNWARD;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
