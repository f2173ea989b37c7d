/*
 * Builds a linked chain of classes through parent, where each node may hold a list of StackEntry
 * items. toString walks this chain from the current node up to the root.
 */
package app.media;

import java.util.ArrayList;

public final class ClassStack {
    public ArrayList<StackEntry> entries;
    public final ClassStack parent;
    public final Class<?> type;

    public ClassStack(ClassStack classStack, Class<?> cls) {
        this.parent = classStack;
        this.type = cls;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ClassStack (self-refs: ");
        ArrayList<StackEntry> arrayList = this.entries;
        sb.append(arrayList == null ? "0" : String.valueOf(arrayList.size()));
        sb.append(')');
        ClassStack classStack = this;
        while (classStack != null) {
            sb.append(' ');
            sb.append(classStack.type.getName());
            classStack = classStack.parent;
        }
        sb.append(']');
        return sb.toString();
    }
}
