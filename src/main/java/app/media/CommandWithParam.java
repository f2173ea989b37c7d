/*
 * Command that carries one typed parameter and sets the inherited type to 1; toString shows only
 * the parameter.
 */
package app.media;

public class CommandWithParam<P extends BaseParam> extends CommandBase {
    public final P param;

    public CommandWithParam(int opCode, String name, P commonParam) {
        super(opCode, name);
        this.type = 1;
        this.param = commonParam;
    }

    @Override
    public final String toString() {
        return "CommandWithParam{param=" + this.param + "}";
    }
}
