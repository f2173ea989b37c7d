/*
 * Maps AuthScopeKey scopes to credentials in a concurrent map. setCredentials stores under the
 * exact scope. handleHandler returns that exact entry, or else the entry of the registered scope
 * that scores highest against the requested one.
 */
package app.media;

import java.util.concurrent.ConcurrentHashMap;

public final class HandlerRegistry implements CredentialsStore {
    public final ConcurrentHashMap<AuthScopeKey, PrincipalCredentials> handlers =
            new ConcurrentHashMap<AuthScopeKey, PrincipalCredentials>();

    public HandlerRegistry() {
        super();
    }

    @Override
    public final void setCredentials(final AuthScopeKey scope, final UserCredentials handler) {
        handlers.put(scope, handler);
    }

    public final PrincipalCredentials handleHandler(final AuthScopeKey authscope) {
        // Find exact match first
        PrincipalCredentials handler = handlers.get(authscope);
        if(handler == null) {
            // Find best match
            int bestMatch = -1;
            AuthScopeKey bestScope = null;
            for(AuthScopeKey registeredScope : handlers.keySet()) {
                final int match = authscope.matchScore(registeredScope);
                // The strict comparison keeps the first of several equal scores, in the map's key
                // iteration order, which a ConcurrentHashMap does not fix. With an empty map the
                // result stays null.
                if(match > bestMatch) {
                    bestScope = registeredScope;
                    bestMatch = match;
                }
            }
            if(bestScope != null) {
                handler = handlers.get(bestScope);
            }
        }
        return handler;
    }

    @Override
    public final String toString() {
        return handlers.toString();
    }

}
