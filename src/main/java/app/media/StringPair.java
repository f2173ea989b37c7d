/*
 * Mutable holder for two strings, both null until assigned.
 */
package app.media;

public final class StringPair {
   public String first;
   public String second;
}
