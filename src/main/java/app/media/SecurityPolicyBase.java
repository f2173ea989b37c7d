package app.media;

/**
 * Checks a target against its names and alternative names; AllowAllPolicy accepts every target.
 */
public abstract class SecurityPolicyBase {
    public abstract void check(String target, String[] names, String[] alternativeNames);
}
