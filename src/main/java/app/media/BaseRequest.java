package app.media;

/**
 * A command with parameters that the gimbal answers (type 2); the answer is kept in response.
 */
public class BaseRequest<P extends BaseParam, R> extends CommandWithParam<P> {
    public R response;

    public BaseRequest(int opCode, String name, P param) {
        super(opCode, name, param);
        this.type = 2;
    }
}
