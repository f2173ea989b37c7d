package app.media;


import java.io.DataOutputStream;

/**
 * The notch part (BaseNotchWindowHelper) and the roles its other subclasses fill.
 */
public abstract class NotchWindowHelper2 extends BaseNotchWindowHelper implements FetchCallback, EntryEncoder, Marker17 {
    public abstract boolean isEnabled();

    public abstract void encode(DataOutputStream out, EncodedEntry entry);



    public abstract boolean accepts(MatchTarget target);

    public abstract boolean isSupported();
}
