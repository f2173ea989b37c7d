/*
 * Gives access to seven result slots, each through its own getter.
 */
package app.media;

public interface ResultProvider {
    ResultSlot getFirstSlot();

    ResultSlot getFifthSlot();

    ResultSlot getFourthSlot();

    ResultSlot getSecondSlot();

    ResultSlot getSeventhSlot();

    ResultSlot getSixthSlot();

    ResultSlot getThirdSlot();
}
