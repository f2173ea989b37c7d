package app.media;

import org.apache.http.HttpHost;

import java.util.HashMap;
import java.util.Locale;
import java.util.Queue;

/**
 * Uses an {@link AuthState} to add authorization headers to requests and to track
 * the progress of an authentication from challenges and responses.
 */
public final class AuthHandler {

    public final Preconditions log = new Preconditions(AuthHandler.class);

  /**
   * Adds an authorization header to the request, depending on the state of the authentication.
   *
   * @param request the request to authorize
   * @param authState the state of the authentication
   * @param context HTTP context
   */
  public final void authenticate2(SessionSource request, AuthState authState, AttributeHolder context) {

      final AuthScheme authScheme = authState.authScheme;
      final PrincipalCredentials credentials = authState.credentials;
      final AuthProgress state = authState.state;


      // the cases are ordinals of AuthProgress
      switch (state.ordinal()) {
          case 1:
              {
                  final Queue<AuthOption> variants = authState.authCache;

                  if (    variants  !=   null) {

                      // Options are taken one at a time. Each option is stored in authState before
                      // it is tried, so after the loop authState holds the last option attempted.
                      while ( ! variants.isEmpty() ) {

                          AuthOption variant = variants.remove();

                          final AuthScheme bestScheme = variant.scheme;
                          Args.notNull(bestScheme, "Auth scheme");

                          final PrincipalCredentials bestCredentials = variant .credentials;

                          Args.notNull(bestCredentials, "Credentials");

                          authState.authScheme = bestScheme;
                          authState.credentials = bestCredentials;
                          // The queue is cleared here, so a later call skips this branch and uses
                          // the stored scheme.
                          authState.authCache = null;

                          // Try the options in turn until one of them yields a header.
                          try {
                              final ElementsSource authHeader;
                              if (bestScheme instanceof Authenticator ){
                                  Authenticator wrapper = ((Authenticator)bestScheme);
                                  authHeader = wrapper.authenticate(bestCredentials, request, context);
                              }else{
                                  authHeader = bestScheme .authenticate( bestCredentials , request );
                              }
                              request.addHeader(authHeader);

                          } catch (final AppException ex) {
                              // If this option fails, the next one is tried. If every option
                              // fails, the request has no authorization header.
                              continue;
                          }
                          break;
                      }
                      // This returns whether or not a header was added, so the generic path below
                      // is not reached here.
                      return;
                  }
                  // Without a queue of options, a scheme must already be set before the generic
                  // path adds its header.
                  DeviceProtocol.requireNotNull(authScheme, "Auth scheme");
                  break;
              }

          case 4:
              DeviceProtocol.requireNotNull(authScheme, "Auth scheme");
              // A connection-based scheme gets no new header in this state.
              if (authScheme.isConnectionBased()) {
                  return;
              }
              break;

          case 3:
              return;

          default:
              break;
      }
      // When no scheme is set, nothing is added.
      if (authScheme != null) {
          try {
              final ElementsSource  authHeader;
              if (authScheme instanceof Authenticator){
                  Authenticator wrapper = (Authenticator)authScheme;

                  authHeader =
                      wrapper.authenticate( credentials , request, context);
              } else {
                  authHeader = authScheme.authenticate( credentials , request);
              }
              request.addHeader(authHeader);
          } catch (final AppException ex) {
              // the request goes out without an authorization header
          }
      }
  }

  /**
   * Processes the challenges of a response and updates the authentication state.
   *
   * @param host The host which requested the authentication
   * @param response The last response received from the server
   * @param source The handler of the challenges
   * @param authState the client state for a specific authentication scope
   * @param context HTTP context
   *
   * @return true if the challenge was processed and the authentication can go on, otherwise false
   */
  public final boolean handleChallenge(
      final HttpHost host, final BodyOwner response, final ChallengeSource source, final AuthState authState,
      final AttributeHolder context) {

    try {
      final HashMap<String, ElementsSource> challenges =
          ((ChallengeHandler)source).parseChallenges( response);

      if (challenges.isEmpty()) {
        return false;
      }

      final AuthScheme currentAuthScheme = authState.authScheme;
      switch (authState.state) {
        case FAILURE:
          return false;

        case HANDSHAKE:
        case CHALLENGED:
            // Being challenged again mid-handshake with no scheme chosen counts as failure. The
            // cache is cleared so it is not reused.
            if (currentAuthScheme == null) {
                // Authentication failed
                ((ChallengeHandler)source).invalidateCache( host, context);
                authState.reset();
                authState.setState(AuthProgress.FAILURE);
                return false;
            }


        // HANDSHAKE and CHALLENGED fall through here once a scheme is set.
        case UNCHALLENGED:
            {
                if (currentAuthScheme == null) {
                    break;
                }
                // The lookup uses the lower-case scheme name, so the challenge map must hold
                // lower-case keys. Locale.ROOT keeps the case mapping the same in every locale.
                final ElementsSource challenge = challenges.get( currentAuthScheme
                 .getSchemeName( ) .toLowerCase(Locale.ROOT));

                if (challenge != null) {
                    currentAuthScheme.processChallenge(challenge);
                    // A scheme that reports complete and is still challenged has been rejected, so
                    // the handshake ends in FAILURE.
                    if (currentAuthScheme.isComplete()) {
                        ((ChallengeHandler)source).invalidateCache( host, context);
                        authState.reset();
                        authState.setState(AuthProgress.FAILURE);
                        return false;
                    } else {
                        authState.setState(AuthProgress.HANDSHAKE);
                        return true;
                    }
                }
            }
            // no challenge for the current scheme: reset and select new options
        case SUCCESS:
            authState.reset();
            break;

        default:
            break;
    }



      final Queue<AuthOption> authOptions = ((ChallengeHandler)source).selectOptions( challenges, host, response, context);
      // A non-empty queue switches the state to CHALLENGED and clears the current scheme and
      // credentials. The next authenticate2 call then works through the options.
      if (!authOptions.isEmpty()) {
        authState.setState(AuthProgress.CHALLENGED);
        Args.notEmpty(authOptions, "Queue of auth options");
        authState.authCache = authOptions;
        authState.authScheme = null;
        authState.credentials = null;

        return true;
      }
      return false;

    } catch (final AppException2 ex) {

      // A parse or selection error resets the state. The caller sees false, the same as no
      // challenge.
      authState.reset();
      return false;

    }
  }

  /**
   * Updates the authentication state after a response was received. A completed Basic scheme
   * is put into the auth cache of the context.
   *
   * @param host The host from which the response was received
   * @param response The last response received from the server
   * @param source The handler of the challenges
   * @param authState the client state for a specific authentication scope
   * @param context HTTP context
   * @return true if the response carries the challenge status code, otherwise false
   */
  public final boolean updateAuthCache(
      final HttpHost host, final BodyOwner response, final ChallengeSource source,
      final AuthState authState, final AttributeHolder context) {

      final ChallengeHandler handler = (ChallengeHandler) source;
      final int  sshdStat = response.getSettings().getStatusCode();
      // Only the challenge status returns true. A challenge in SUCCESS state means the cached
      // credentials stopped working, so the cache is invalidated.
      if  (sshdStat == handler.challengeCode) {
          if (authState.state == AuthProgress.SUCCESS) {
              handler.invalidateCache(host, context);
          }
          return true;
      } else {

          switch (authState.state) {
              case CHALLENGED:
              case HANDSHAKE:
                    // Any non-challenge response after CHALLENGED or HANDSHAKE marks the
                    // authentication as succeeded.
                    authState.setState( AuthProgress.SUCCESS);

                    AuthScheme  authScheme  =   authState.authScheme;

                    final HttpHost    authHost    = host;


                    Args.notNull(authHost, "Host");
                    Args.notNull( authScheme,   "Auth scheme");
                    final AttributeHolder2  attribs  = ChainUtils.adapt(context);
                    // Only a completed Basic scheme is cached per host. Other schemes are not
                    // stored.
                    if ( (authScheme .isComplete() && "Basic".equalsIgnoreCase( authScheme.getSchemeName()))) {

                        ValueStore authCache =
                            (ValueStore) attribs
                           .getAttributeAs(ValueStore.class,
                           "http.auth.auth-cache");
                        // The cache is created once and stored in the context, so later requests
                        // share it.
                        if (authCache  == null) {
                            authCache   = new HostCache();
                            attribs.setAttribute(
                                authCache , "http.auth.auth-cache");
                        }

                        authCache
                       . put( authHost,   authScheme);

                    }
                    break;
              case SUCCESS:

                    break;

              // The remaining states go back to UNCHALLENGED. SUCCESS stays as it is.
              default:

                    authState.setState( AuthProgress.UNCHALLENGED);
                    break;
          }

      }
      return false;
  }

}
