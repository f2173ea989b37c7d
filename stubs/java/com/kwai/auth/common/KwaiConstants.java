// Stand-in for the Kwai open SDK's com.kwai.auth.common.KwaiConstants: the login types and platforms.
package com.kwai.auth.common;

public class KwaiConstants {
    /** how the login is made */
    public @interface LoginType {}

    /** which Kwai apps may take the login */
    public @interface Platform {}
}
