/*
 * Shared ACTIVE instance of a Tagged marker that prints as "Active".
 */
package app.media;

public final class ActiveState implements Tagged {

    public static final ActiveState ACTIVE = new ActiveState();


    @Override
    public final String toString() {
        return "Active";
    }
}
