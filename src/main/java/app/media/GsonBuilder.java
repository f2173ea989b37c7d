/*
 * Collects fixed JSON serialization settings and turns them into a JsonParser. The constructor
 * sets every setting, including empty collections for instance creators, factories and hierarchy
 * factories. create() builds the ordered factory list for the parser and may append date adapters.
 * It passes copies of the collections, so the parser and this builder do not share them.
 */
package app.media;

import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

public final class GsonBuilder {
    public final Excluder excluder;
    public final LongSerializationPolicy longSerializationPolicy;
    public final FieldNamingStrategy fieldNamingPolicy;
    public final HashMap instanceCreators;
    public final ArrayList factories;
    public final ArrayList hierarchyFactories;
    public final int dateStyle;
    public final int timeStyle;
    public final boolean serializeNulls;
    public final boolean complexMapKeySerialization;
    public final LinkedList<ReflectionFilter> reflectionFilters;
    public final ToNumberStrategy objectToNumberStrategy;
    public final ToNumberStrategy numberToNumberStrategy;

    public GsonBuilder() {
        excluder = Excluder.DEFAULT;
        longSerializationPolicy = LongSerializationPolicy.DEFAULT;
        fieldNamingPolicy = FieldNamingStrategy.IDENTITY;
        instanceCreators = new HashMap();
        factories = new ArrayList();
        hierarchyFactories = new ArrayList();
        FieldNamingStrategy defaultFieldNaming = JsonParser.DEFAULT_FIELD_NAMING;
        // Both styles start at 2, and create() adds date adapters only when both differ from 2.
        dateStyle = 2;
        timeStyle = 2;
        serializeNulls = true;
        complexMapKeySerialization = true;
        objectToNumberStrategy = JsonParser.DEFAULT_OBJECT_TO_NUMBER;
        numberToNumberStrategy = JsonParser.DEFAULT_NUMBER_TO_NUMBER;
        reflectionFilters = new LinkedList<>();
    }

    /**
     * Can be called more than once; each call builds fresh lists from the builder's current state.
     */
    public final JsonParser create() {
        TypeAdapterFactory dateFactory;
        TypeAdapterFactory sqlDateFactory;
        TypeAdapterFactory sqlTimestampFactory;

        ArrayList factoryList = this.factories;
        int size = factoryList.size();
        ArrayList hierarchyList = this.hierarchyFactories;
        // The capacity leaves room for the user factories, the hierarchy factories and up to three
        // date adapters.
        ArrayList allFactories = new ArrayList(hierarchyList.size() + size + 3);
        allFactories.addAll(factoryList);
        // Only the user factories are in the list at this point, so reversing puts the most
        // recently added one first. For example, factories [A, B] and hierarchy [H1, H2] end as
        // [B, A, H2, H1].
        Collections.reverse(allFactories);
        // The hierarchy factories are reversed in a separate copy, so the builder's own list keeps
        // its order.
        ArrayList reversedHierarchy = new ArrayList(hierarchyList);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);

        // The SQL date and timestamp adapters are added only when PlatformSupport.ENABLED is set.
        boolean sqlTypesSupported = PlatformSupport.ENABLED;
        DefaultDateTypeAdapter.DateType dateType = DefaultDateTypeAdapter.DateType.DATE;
        int dateStyle = this.dateStyle;
        if (dateStyle != 2) {
            int timeStyle = this.timeStyle;
            if (timeStyle != 2) {
                TypeAdapterFactory createdFactory = dateType.createAdapterFactory(dateStyle, timeStyle);
                if (sqlTypesSupported) {
                    sqlDateFactory = PlatformSupport.DATE_FACTORY.createAdapterFactory(dateStyle, timeStyle);
                    dateFactory = createdFactory;
                    sqlTimestampFactory = PlatformSupport.TIMESTAMP_FACTORY.createAdapterFactory(dateStyle, timeStyle);
                } else {
                    dateFactory = createdFactory;
                    sqlDateFactory = null;
                    sqlTimestampFactory = null;
                }

                // The date adapters follow every user and hierarchy factory in the list.
                allFactories.add(dateFactory);
                if (sqlTypesSupported) {
                    allFactories.add(sqlDateFactory);
                    allFactories.add(sqlTimestampFactory);
                }
            }
        }

        Object defaultFieldNaming = JsonParser.DEFAULT_FIELD_NAMING;
        // Return a properly configured JsonParser
        return new JsonParser(
                this.excluder,
                this.fieldNamingPolicy,
                new HashMap(this.instanceCreators),
                this.serializeNulls,
                this.complexMapKeySerialization,
                this.longSerializationPolicy,
                new ArrayList(factoryList),
                new ArrayList(hierarchyList),
                allFactories,
                this.objectToNumberStrategy,
                this.numberToNumberStrategy,
                new ArrayList(this.reflectionFilters)
        );
    }
}
