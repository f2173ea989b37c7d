/*
 * Gathers the constructors and factory methods that Jackson may use to build one bean type. Each
 * kind of creator has its own slot, indexed as in CREATOR_NAMES, and a bitmask records which slots
 * were filled by explicitly marked creators. setSingleArgCreator and addPropertyCreator route
 * creators through addCreator, which settles conflicts with any creator already in the slot; they
 * keep their property arrays only when the creator is accepted. resolveParameterType returns null
 * until some creator has been offered, because creatorsChecked is set only by addCreator.
 */
package app.media;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.introspect.AnnotatedParameter;
import com.fasterxml.jackson.databind.introspect.AnnotatedWithParams;
import com.fasterxml.jackson.databind.util.ClassUtil;

import com.fasterxml.jackson.databind.deser.CreatorProperty;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.cfg.MapperConfig;

import java.lang.reflect.Member;
import java.util.HashMap;

public final class CreatorCollector {
    public final boolean canFixAccess;
    public final BeanDescription config;
    public final AnnotatedWithParams[] creators;
    public final boolean overrideAccessModifiers;
    public CreatorProperty[] delegatingCreator;
    public CreatorProperty[] propertyBasedCreator;
    public CreatorProperty[] propertyCreator;
    /**
     * Bit n is set when slot n holds an explicitly marked creator. For example, an explicit
     * property-based creator (slot 7) sets bit 128.
     */
    public int creatorMask;
    public boolean creatorsChecked;

    public CreatorCollector(BeanDescription bean, MapperConfig config) {
        this.creatorMask = 0;
        this.creatorsChecked = false;
        this.config = bean;
        // Nine slots, one per entry of CREATOR_NAMES.
        this.creators = new AnnotatedWithParams[9];
        this.canFixAccess = config.canOverrideAccessModifiers();

        this.overrideAccessModifiers = config.isEnabled(MapperFeature
                .OVERRIDE_PUBLIC_ACCESS_MODIFIERS);
    }

    public final JavaType resolveParameterType(
            DeserializationContext ctxt, final AnnotatedWithParams creator, final CreatorProperty[] properties) throws JsonMappingException {
        if (!this.creatorsChecked || creator == null) {
            return null;
        }
        // ix becomes the index of the first null property, or 0 if there is none or properties is
        // null. For example, [a, null, c] gives 1.
        int ix = 0;
        if (properties != null) {
            for (int i = 0, len = properties.length; i < len; ++i) {
                if (properties[i] == null) {
                    ix = i;
                    break;
                }
            }
        }
        final DeserializationConfig config = ctxt.getConfig();
        JavaType resolvedType = creator.getParameterType(ix);
        final AnnotationIntrospector intr = config.getAnnotationIntrospector();
        if (intr != null) {
            final AnnotatedParameter param = creator.getParameter(ix);
            final Object deserDef = intr.findDeserializer(param);
            // A deserializer named by annotation is attached to the type as its value handler.
            // Without one, the introspector may narrow or widen the declared type instead.
            if (deserDef != null) {
                resolvedType = resolvedType.withValueHandler(ctxt.deserializerInstance(param, deserDef));
            }
            else {
                resolvedType = intr.refineDeserializationType(config, param, resolvedType);
            }
        }
        return resolvedType;
    }

    public final void setSingleArgCreator(final AnnotatedWithParams creator, final boolean explicit, final CreatorProperty[] properties, final int i) {
        final JavaType t = creator.getParameterType(i);
        // A collection-like parameter makes this a collection-like creator (slot 8) and fills
        // propertyBasedCreator. Any other type is treated as a delegate creator (slot 6) and fills
        // delegatingCreator.
        if (t.isCollectionLikeType()) {
            if (this.addCreator(creator, 8, explicit)) {
                this.propertyBasedCreator = properties;
            }
            return;
        }
        if (this.addCreator(creator, 6, explicit)) {
            this.delegatingCreator = properties;
        }
    }

    public final void addPropertyCreator(final AnnotatedWithParams creator, final boolean explicit, final CreatorProperty[] properties) {
        if (this.addCreator(creator, 7, explicit)) {
            // Names are checked only when there are at least two properties. An empty-named
            // property is skipped only if it has an injectable id, so two empty names without ids
            // collide on "".
            if (properties.length > 1) {
                final HashMap<String, Integer> names = new HashMap<String, Integer>();
                for (int i = 0, len = properties.length; i < len; ++i) {
                    final String name = properties[i].getName();
                    if (name.isEmpty()) {
                        if (properties[i].getInjectableValueId() != null) {
                            continue;
                        }
                    }
                    // put returns the earlier index for a repeated name. For example, names a, b,
                    // a fail at i=2 with "index 0 vs 2".
                    final Integer old = names.put(name, i);
                    if (old != null) {
                        throw new IllegalArgumentException(String.format("Duplicate creator property \"%s\" (index %s vs %d) for type %s ", name, old, i, ClassUtil.nameOf(this.config.getType().getRawClass())));
                    }
                }
            }
            this.propertyCreator = properties;
        }
    }

    public final boolean addCreator(final AnnotatedWithParams creator, final int ctype, final boolean explicit) {
        final int mask = 1 << ctype;
        // Set even if the creator is then rejected, which enables resolveParameterType.
        this.creatorsChecked = true;
        final AnnotatedWithParams oldOne = this.creators[ctype];
        if (oldOne != null) {
            boolean verify;
            if ((this.creatorMask & mask) != 0) {
                // an explicit creator is only replaced by another explicit one
                if (!explicit) {
                    return false;
                }
                verify = true;
            }
            else {
                // an explicit creator replaces an implicit one without checks
                verify = !explicit;
            }
            // Conflicts are checked only when both creators have the same AnnotatedWithParams class, and
            // only on the first parameter's raw type.
            if (verify && oldOne.getClass() == creator.getClass()) {
                // Only the first parameter's raw type is compared. If the new type is narrower
                // than the old one, or unrelated to it, neither branch applies and the new creator
                // replaces the old.
                final Class<?> oldType = oldOne.getRawParameterType(0);
                final Class<?> newType = creator.getRawParameterType(0);
                if (oldType == newType) {
                    // an enum's valueOf() gives way to any other creator
                    if (Enum.class.isAssignableFrom(creator.getDeclaringClass()) && "valueOf".equals(creator.getName())) {
                        return false;
                    }
                    // When the old creator is an enum valueOf and the new one is not, the new one
                    // replaces it. Equal types on any other pair throw, naming the slot from
                    // CREATOR_NAMES.
                    if (!(Enum.class.isAssignableFrom(oldOne.getDeclaringClass()) && "valueOf".equals(oldOne.getName()))) {
                        throw new IllegalArgumentException(String.format(
                                "Conflicting %s creators: already had %s creator %s, encountered another: %s",
                                CreatorCollector.CREATOR_NAMES[ctype],
                                explicit ? "explicitly marked" : "implicitly discovered",
                                oldOne, creator));
                    }
                }
                else if (newType.isAssignableFrom(oldType)) {
                    // the existing creator takes the more specific type
                    return false;
                }
            }
        }
        // An implicit replacement leaves the slot's explicit bit as it was.
        if (explicit) {
            this.creatorMask |= mask;
        }
        // Access fixing runs only when the mapper config allows overriding access modifiers. The
        // OVERRIDE_PUBLIC_ACCESS_MODIFIERS setting is passed through as the second argument.
        if (creator != null && this.canFixAccess) {
            ClassUtil.checkAndFixAccess((Member)creator.getAnnotated(), this.overrideAccessModifiers);
        }
        this.creators[ctype] = creator;
        return true;
    }

    /**
     * The order matches the slot index ctype; for example, 6 is delegate, 7 is property-based and
     * 8 is collection-like. It is used only in the conflict message.
     */
    public static final String[] CREATOR_NAMES = new String[]{
            "default", "from-String", "from-int", "from-long", "from-double", "from-boolean",
            "delegate", "property-based", "collection-like" };
}
