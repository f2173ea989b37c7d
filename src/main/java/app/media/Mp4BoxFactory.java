/*
 * Creates MP4 box objects by looking up a class name for the box type in boxTypeProperties and
 * instantiating that class reflectively. A property value is either a bare class name, built with
 * its no-arg constructor, or "Class(p1,p2)", matched by the constructor pattern, whose parameter
 * names are userType, type or parent. These names map to the byte array, type and parent
 * arguments. The class name and parameter list pass through per-thread slots between parsing and
 * construction. The properties, concat, constructor and both ThreadLocal fields must all be set
 * before createBox is called.
 */
package app.media;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Mp4BoxFactory extends BoxParserBase {
    public static final String[] noParamNames;
    public Properties boxTypeProperties;
    public StringBuilder concat;
    /**
     * Group 1 must capture the class name and group 2 the comma-separated parameter names,
     * possibly empty.
     */
    public Pattern constructor;
    public ThreadLocal<String> currentClassName;
    public ThreadLocal<String[]> currentParamNames;
    
    static {
        // Shared empty array that stands for "no constructor parameters", so the no-arg path needs
        // no allocation.
        noParamNames = new String[0];
    }
    
    @Override
    public final Box createBox(final String s, final byte[] array, final String parent) {
        String property;
        if (array != null) {
            // A user type is only valid on a "uuid" box, and any other type with a user type fails
            // immediately.
            if (!"uuid".equals(s)) {
                throw new RuntimeException("we have a userType but no uuid box type. Something's wrong");
            }
            // Lookup falls back from "uuid[HEX]" to "parent-uuid[HEX]" and then to plain "uuid",
            // so under parent "moov" the second key is "moov-uuid[HEX]".
            final String s2 = "uuid[" + ByteStringUtils.toHexString(0, array).toUpperCase() + "]";
            final String property2 = this.boxTypeProperties.getProperty(s2);

            String property3 = property2;
            if (property2 == null) {
                property3 = this.boxTypeProperties.getProperty(parent + "-" + s2);
            }
            property = property3;
            if (property3 == null) {
                property = this.boxTypeProperties.getProperty("uuid");
            }
        }
        else {
            property = this.boxTypeProperties.getProperty(s);
            if (property == null) {
                final String string;
                // concat is one builder shared by every caller, so it is locked and cleared after
                // use to keep each key from carrying the previous caller's text.
                synchronized (this.concat) {
                    this.concat.append(parent);
                    this.concat.append('-');
                    this.concat.append(s);
                    string = this.concat.toString();
                    this.concat.setLength(0);
                }
                property = this.boxTypeProperties.getProperty(string);
            }
        }
        String property5 = property;
        if (property == null) {
            // If neither the type nor the parent-qualified key is mapped, the "default" entry is
            // used, and only when that is also missing does the method throw below.
            property5 = this.boxTypeProperties.getProperty("default");
        }
        if (property5 != null) {
            // A trailing ")" alone selects constructor syntax, and a value that ends in ")" but
            // fails the pattern throws.
            final boolean endsWith = property5.endsWith(")");
            final ThreadLocal<String> currentClassName = this.currentClassName;
            final String[] noParamNames = Mp4BoxFactory.noParamNames;
            if (!endsWith) {
                this.currentParamNames.set(noParamNames);
                currentClassName.set(property5);
            }
            else {
                final Matcher matcher = this.constructor.matcher(property5);
                if (!matcher.matches()) {
                    throw new RuntimeException("Cannot work with that constructor: " + property5);
                }
                currentClassName.set(matcher.group(1));
                if (matcher.group(2).length() == 0) {
                    this.currentParamNames.set(noParamNames);
                }
                else {
                    String[] split;
                    if (matcher.group(2).length() > 0) {
                        split = matcher.group(2).split(",");
                    }
                    else {
                        split = new String[0];
                    }
                    this.currentParamNames.set(split);
                }
            }
            final String[] array2 = this.currentParamNames.get();

            try {
                final Class<?> forName = Class.forName(this.currentClassName.get());
                // For "a.b.C(type,parent)", this looks up C(String, String) and passes the box
                // type and the parent in that order.
                if (array2.length > 0) {
                    Class[] types = new Class[array2.length];
                    final Object[] objects = new Object[array2.length];
                    for (int j = 0; j < array2.length; ++j) {
                        if ("userType".equals(array2[j])) {
                            objects[j] = array;
                            types[j] = byte[].class;
                        }
                        else if ("type".equals(array2[j])) {
                            objects[j] = s;
                            types[j] = String.class;
                        }
                        else {
                            if (!"parent".equals(array2[j])) {
                                // Any parameter name other than userType, type or parent is
                                // rejected with InternalError.
                                throw new InternalError("No such param: " + array2[j]);
                            }
                            objects[j] = parent;
                            types[j] = String.class;
                        }
                    }
                    return (Box)forName.getConstructor((Class<?>[])types).newInstance(objects);
                }
                // With no parameter names, the class is built through its public no-arg
                // constructor.
                return (Box)forName.newInstance();

            }
            catch (ClassNotFoundException t) {
                // Each reflection failure is rethrown unchecked, with the original exception as
                // its cause.
                throw new RuntimeException((Throwable)t);
            }
            catch (InstantiationException t2) {
                throw new RuntimeException((Throwable)t2);
            }
            catch (IllegalAccessException t3) {
                throw new RuntimeException((Throwable)t3);
            }
            catch (InvocationTargetException t4) {
                throw new RuntimeException((Throwable)t4);
            }
            catch (NoSuchMethodException ex) {
                throw new RuntimeException(ex);
            }
        }
        throw new RuntimeException("No box object found for " + s);
    }
}
