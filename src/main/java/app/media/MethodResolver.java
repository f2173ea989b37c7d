/*
 * Builds reflective method signatures and invocation records from textual descriptions. loadClass
 * turns type names into Class objects: primitive keywords go through a static table, and other
 * names load through the class loader captured at construction. resolveMethod splits
 * colon-separated type lists and fills a MethodSignature from them. The newInvocation helpers wrap
 * zero, one or two arguments into an Invocation for a given site.
 */
package app.media;

import java.util.Hashtable;
import java.util.StringTokenizer;

public final class MethodResolver {
    /**
     * Set on the first unresolvable name and reused for every later failure.
     */
    public static Class classNotFoundClass;
    public static final Hashtable primitiveTypes;
    public final ClassLoader classLoader;
    public static final Object[] noArgs = new Object[0];

    static {
        Hashtable hashtable = new Hashtable();
        primitiveTypes = hashtable;
        hashtable.put("void", Void.TYPE);
        hashtable.put("boolean", Boolean.TYPE);
        hashtable.put("byte", Byte.TYPE);
        hashtable.put("char", Character.TYPE);
        hashtable.put("short", Short.TYPE);
        hashtable.put("int", Integer.TYPE);
        hashtable.put("long", Long.TYPE);
        hashtable.put("float", Float.TYPE);
        hashtable.put("double", Double.TYPE);
    }

    /**
     * Only the class's loader is kept; the string argument is not stored.
     */
    public MethodResolver(Class cls, String str) {
        this.classLoader = cls.getClassLoader();
    }

    public static Class loadClass(String name, ClassLoader classLoader) {
        Class cls;
        // "*" resolves to null. A null name throws NullPointerException here, before the table
        // lookup.
        if (name.equals("*")) {
            return null;
        }
        // Primitive keywords must be caught before Class.forName, which cannot load them by name.
        Class primitive = (Class) primitiveTypes.get(name);
        if (primitive != null) {
            return primitive;
        }
        try {
            // A null loader falls back to Class.forName(name). Otherwise the class is loaded
            // without being initialized.
            return classLoader == null ? Class.forName(name) : Class.forName(name, false, classLoader);
        } catch (ClassNotFoundException e) {
            // An unresolvable name yields the ClassNotFoundException class itself
            Class cached = classNotFoundClass;
            if (cached != null) {
                return cached;
            }
            try {
                cls = Class.forName("java.lang.ClassNotFoundException");
                classNotFoundClass = cls;
            } catch (ClassNotFoundException e2) {
                throw new NoClassDefFoundError(e2.getMessage());
            }
            return cls;
        }
    }

    public static Invocation newInvocation(Kinds.Site site, Object obj, Object obj2) {
        // Shares the single empty array rather than allocating one per call.
        return new Invocation(site, obj, obj2, noArgs);
    }

    public static Invocation newInvocationWithArg(Kinds.Site site, Object obj, Object obj2, Object obj3) {
        return new Invocation(site, obj, obj2, new Object[]{obj3});
    }

    public static Invocation newInvocationWithArgs(Kinds.Site site, Object obj, Object obj2, Object obj3, Object obj4) {
        return new Invocation(site, obj, obj2, new Object[]{obj3, obj4});
    }

    public final Invocation.InvocationDescriptor createMethodExecution(MethodSignature methodSignature) {
        Invocation.InvocationDescriptor invocationDescriptor = new Invocation.InvocationDescriptor();
        invocationDescriptor.name = "method-execution";
        invocationDescriptor.signature = methodSignature;
        return invocationDescriptor;
    }

    public final MethodSignature resolveMethod(String str, String str2, String str3, String str4, String str5, String str6) {
        // Parses to 1, which becomes the signature's slot.
        int parseInt = Integer.parseInt("1", 16);
        ClassLoader classLoader = this.classLoader;
        Class loadClass = loadClass(str2, classLoader);
        // StringTokenizer skips empty tokens, so "int::long" yields two types and an empty string
        // yields an empty array. For example, "int:java.lang.String" becomes int.class and
        // String.class.
        StringTokenizer stringTokenizer = new StringTokenizer(str3, ":");
        int countTokens = stringTokenizer.countTokens();
        Class[] clsArr = new Class[countTokens];
        for (int i = 0; i < countTokens; i++) {
            clsArr[i] = loadClass(stringTokenizer.nextToken(), classLoader);
        }
        StringTokenizer stringTokenizer2 = new StringTokenizer(str4, ":");
        int countTokens2 = stringTokenizer2.countTokens();
        String[] strArr = new String[countTokens2];
        for (int i2 = 0; i2 < countTokens2; i2++) {
            strArr[i2] = stringTokenizer2.nextToken();
        }
        StringTokenizer stringTokenizer3 = new StringTokenizer(str5, ":");
        int countTokens3 = stringTokenizer3.countTokens();
        Class[] clsArr2 = new Class[countTokens3];
        for (int i3 = 0; i3 < countTokens3; i3++) {
            clsArr2[i3] = loadClass(stringTokenizer3.nextToken(), classLoader);
        }
        // The last string names the return type. As with every other name, an unknown one resolves
        // to ClassNotFoundException's class instead of failing.
        Class loadClass2 = loadClass(str6, classLoader);
        MethodSignature methodSignature = new MethodSignature();
        methodSignature.slot = parseInt;
        methodSignature.cachedName = str;
        methodSignature.declaringClass = loadClass;
        methodSignature.parameterTypes = clsArr;
        methodSignature.exceptionTypes = clsArr2;
        methodSignature.type = loadClass2;
        return methodSignature;
    }
}
