/*
 * Collects the settable properties of one bean description and assembles a BeanDeserializer from
 * them. Callers add properties with addProperty and names to skip with addIgnored, and can set the
 * any-property, object id reader, injectables and unknown-property fields before calling build.
 * build first widens member access, then gathers aliases from the annotation introspector. It then
 * constructs and indexes a PropertyMap, appends an object id property when a reader is set, and
 * decides whether view filtering is needed. The properties map keeps insertion order, and that
 * order is what PropertyMap.construct receives.
 */
package app.media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BeanPropertyBuilder {
    /**
     * Keyed by property name; addProperty rejects a second, different property under the same
     * name.
     */
    public final LinkedHashMap<String, SettableProperty> properties = new LinkedHashMap<>();
    public final BeanDescription classDef;
    public final DeserializationContext context;
    public final DeserializationConfig config;
    public AnyProperty anyGetter;
    public ObjectIdReader objectIdWriter;
    public ValueInstantiator typeInfo;
    public AnnotatedMethod injectables;
    public boolean allowUnknown;
    public HashMap<String, SettableProperty> propertiesByName;
    /**
     * Created lazily by the first addIgnored call; stays null when nothing is ignored and is
     * passed to the deserializer as it stands.
     */
    public HashSet<String> ignoredProperties;
    public ArrayList creatorProperties;

    public BeanPropertyBuilder(DeserializationContext contx, BeanDescription def) {
        this.classDef = def;
        this.context = contx;
        this.config = this.context.getConfig();
    }

    /**
     * Maps each property name to its non-empty alias list. The HashMap is created only on the
     * first hit, so with no introspector or no aliases an immutable empty map comes back.
     */
    public final Map<String, List<FullName>> collectAliases(Collection<SettableProperty> properties) {
        Config acid = this.config.getAnnotationIntrospector();

        HashMap _aliasDefs = null;
        if (acid != null) {
            for (SettableProperty _property : properties) {
                List aliases = acid.findPropertyAliases(_property.getMember());
                if (aliases != null && !aliases.isEmpty()) {
                    if (_aliasDefs == null) {
                        _aliasDefs = new HashMap();
                    }
                    _aliasDefs.put(_property.getName(), aliases);
                }
            }
        }
        if (_aliasDefs == null) {
            return Collections.emptyMap();
        } else {
            return _aliasDefs;
        }
    }

    public final void fixAccess(Collection<SettableProperty> properties) {
        DeserializationConfig config = this.config;
        // Property access is widened only when the config allows overriding access modifiers; the
        // any-property and injectables below are handled whether or not this holds.
        if (config.canOverrideAccessModifiers()) {
            for (SettableProperty property : properties) {
                property.fixAccess(config);
            }
        }
        if (this.anyGetter != null) {
            this.anyGetter.fixAccess(config);
        }
        if (this.injectables != null) {
            // Injectables get a boolean from the public-access feature rather than the config
            // itself.
            this.injectables.fixAccess(config.isEnabled(MapperFeature.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
        }
    }

    public final void addIgnored(String name) {
        if (this.ignoredProperties == null) {
            this.ignoredProperties = new HashSet();
        }

        this.ignoredProperties.add(name);
    }

    public final void addProperty(SettableProperty property) {
        SettableProperty old = this.properties.put(property.getName(), property);
        // Re-adding the same instance is accepted. A different property under an existing name
        // throws, after put has already replaced the old entry.
        if (old != null && old != property) {
            throw new IllegalArgumentException("Duplicate property '" + property.getName() + "' for " + this.classDef.descriptor);
        }
    }

    public final BeanDeserializer build() {
        Collection _properties = this.properties.values();
        this.fixAccess(_properties);
        Map _aliasMapping = this.collectAliases(_properties);
        MapperConfig cfg = this.config;
        PropertyMap beanDesc = PropertyMap.construct(cfg, _properties, _aliasMapping);
        beanDesc.assignIndexes();
        if (this.objectIdWriter != null) {
            ObjectIdReader w = this.objectIdWriter;
            beanDesc = beanDesc.withProperty(new ObjectIdProperty(w, PropertyMetadata.STD_REQUIRED));
        }

        boolean usesViews;
        label52:
        {
            // Views are needed whenever default view inclusion is off. Otherwise the loop turns
            // them on only if some property has views; for example, with inclusion on and no
            // property having views, it breaks out with usesViews false.
            usesViews = !cfg.isEnabled(MapperFeature.DEFAULT_VIEW_INCLUSION);
            if (!usesViews) {
                Iterator it = _properties.iterator();

                do {
                    if (!it.hasNext()) {
                        break label52;
                    }
                } while (!((SettableProperty) it.next()).hasViews());

                usesViews = true;
            }
        }

        return new BeanDeserializer(this, this.classDef, beanDesc, this.propertiesByName, this.ignoredProperties, this.allowUnknown, usesViews);
    }
}
