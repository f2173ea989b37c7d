package app.media;

/**
 * A command without parameters that the gimbal answers (type 3); the answer is kept in response.
 */
public class FeatureBase<R> extends CommandBase {
    public R response;

    public FeatureBase(int opCode, String name) {
        super(opCode, name);
        this.type = 3;
    }
}
