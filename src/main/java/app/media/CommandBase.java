/*
 * Holds a command's opcode and name, fixed at construction, plus mutable sequence number, type and
 * status. toString prints all five fields.
 */
package app.media;

public class CommandBase {
    public int opCodeSn;
    public final int opCode;
    public final String name;
    public int type;
    public int status;

    public CommandBase(int opCode, String name) {
        this.opCode = opCode;
        this.name = name;
        // Only type is set here; opCodeSn and status keep Java's default of 0.
        type = 0;
    }

    @Override
    public String toString() {
        return "CommandBase{" +
                "OpCodeSn=" + opCodeSn +
                ", opCode=" + opCode +
                ", name='" + name + "'" +
                ", type=" + type +
                ", status=" + status +
                '}';
    }
}
