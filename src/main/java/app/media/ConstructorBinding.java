/*
 * Binds an executable to per-parameter metadata. create() walks each parameter index and pairs the
 * parameter info with the config's injectable value and, when a property array is given, the bean
 * property at the same index. The pairs go into a Parameter array that getParameterName() reads by
 * index.
 */
package app.media;

/**
 * 构造函数及其参数信息的包装类。
 */
public final class ConstructorBinding {
    /**
     * 构建此对象的配置对象。
     */
    public final Config owner;

    /**
     * 被包装的构造函数。
     */
    public final Executable member;
    /**
     * One entry per parameter, in declaration order; create() fills every slot with a new
     * Parameter.
     */
    public final Parameter[] parameters;
    /**
     * create() sets this to member.getParameterCount(), which equals parameters.length; the public
     * constructor does not check that the two agree.
     */
    public final int parameterCount;


    public ConstructorBinding(Config config, Executable member, Parameter[] parameters, int length) {
        this.owner = config;
        this.member = member;
        this.parameters = parameters;
        this.parameterCount = length;
    }

    public static ConstructorBinding create(Config config, Executable member, BaseBeanProperty[] properties) {
        int parameterCount = member.getParameterCount();
        Parameter[] parameters = new Parameter[parameterCount];

        for (int i = 0; i < parameterCount; i++) {
            ParameterInfo parameter = member.getParameter(i);
            InjectSpec.Value injectable = config.findInjectableValue(parameter);
            // A non-null properties array is read at the parameter's index, so it needs at least
            // parameterCount entries; a null array leaves every name null.
            parameters[i] = new Parameter(parameter, properties == null ? null : properties[i], injectable);
        }

        return new ConstructorBinding(config, member, parameters, parameterCount);
    }

    public final FullName getParameterName(int index) {
        BaseBeanProperty name = this.parameters[index].name;
        // Null when no property was bound at this index, for example when create() got a null
        // properties array.
        return name != null ? name.getFullName() : null;
    }

    @Override
    public final String toString() {
        return this.member.toString();
    }

    public static final class Parameter {
        public final ParameterInfo parameter;
        public final BaseBeanProperty name;
        public final InjectSpec.Value injectable;

        public Parameter(ParameterInfo parameter, BaseBeanProperty name, InjectSpec.Value injectable) {
            this.parameter = parameter;
            this.name = name;
            this.injectable = injectable;
        }
    }
}
