/*
 * Lazily builds one shared Singleton; getInstance locks on the class, so concurrent first calls
 * create a single instance.
 */
package app.media;

public final class Singleton {   
  public static Singleton getInstance () {   
    Singleton result;
    synchronized (Singleton.class) {   
      if (instance == null) {   
          instance = new Singleton ();   
      }   
      result = instance;
    }   
    return result;   
  }   

  public static Singleton instance;   
}
