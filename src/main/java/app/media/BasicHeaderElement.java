/*
 * Holds a header element made of a required name, an optional value and a parameter array.
 * Parameter lookup, equality, hashing and text output all walk that array in order, and
 * getParameters hands out a copy so callers cannot replace its entries.
 */
package app.media;

public final class BasicHeaderElement implements HeaderElement, Cloneable
{
    public final String name;
    public final String value;
    public final NamedValue[] parameters;

    public BasicHeaderElement(String name, String value, NamedValue parameters[])
    {
        Args.notNull(name, "Name");

        this.name = name;
        this.value = value;
        // Substituting an empty array for null lets the loops in getParameterByName, hashCode and
        // toString run without null checks.
        if (parameters != null)
            this.parameters = parameters;
        else
            this.parameters = new NamedValue[0];
    }

    @Override
    public final NamedValue getParameterByName(String parameterName)
    {
        NamedValue params[] = this.parameters;
        int i = params.length;
        for (int j = 0; j < i; j++)
        {
            NamedValue param = params[j];
            // Matching ignores case and returns the first hit, so with parameters "Q" then "q" the
            // earlier one wins; a null parameterName matches nothing and yields null.
            if (param.getName().equalsIgnoreCase(parameterName))
                return param;
        }

        return null;
    }

    @Override
    public final Object clone()
            throws CloneNotSupportedException
    {
        // Object.clone copies fields shallowly, so the clone shares this element's parameters
        // array.
        return super.clone();
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        } else if (!(obj instanceof BasicHeaderElement))
        {
            return false;
        } else
        {
            BasicHeaderElement basicheaderelement = (BasicHeaderElement) obj;
            // The name comparison is case-sensitive here, unlike parameter lookup, and parameters
            // must match position by position.
            if (!name.equals(basicheaderelement.name) || !Preconditions.objectsEqual(value, basicheaderelement.value))
                return false;
            NamedValue anamedvalue[] = parameters;
            NamedValue anamedvalue1[] = basicheaderelement.parameters;
            if (anamedvalue == null)
                return anamedvalue1 == null;
            if (anamedvalue1 == null || anamedvalue.length != anamedvalue1.length)
                return false;
            for (int i = 0; i < anamedvalue.length; i++)
                if (!Preconditions.objectsEqual(anamedvalue[i], anamedvalue1[i]))
                    return false;

            return true;
        }
    }

    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final NamedValue[] getParameters()
    {
        return parameters.clone();
    }

    @Override
    public final String getValue()
    {
        return value;
    }

    @Override
    public final int hashCode()
    {
        // Uses the same name, value and ordered parameters as equals, so equal elements hash
        // equally.
        int i = 17;
        i = Preconditions.combineHash(i, name);
        i = Preconditions.combineHash(i, value);
        for (int j = 0; j < parameters.length; j++)
            i = Preconditions.combineHash(i, parameters[j]);

        return i;
    }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        // For name "a", value "b" and parameters P1, P2 this builds "a=b; P1; P2", each parameter
        // rendered by its own toString; a null value drops the "=" part.
        stringbuilder.append(name);
        if (value != null)
        {
            stringbuilder.append("=");
            stringbuilder.append(value);
        }
        NamedValue anamedvalue[] = parameters;
        int i = anamedvalue.length;
        for (int j = 0; j < i; j++)
        {
            NamedValue namedvalue = anamedvalue[j];
            stringbuilder.append("; ");
            stringbuilder.append(namedvalue);
        }

        return stringbuilder.toString();
    }
}
