/*
 * Function whose behaviour is fixed by a selector chosen at construction: apply casts its input to
 * the type the chosen case expects and returns the result of one lookup, so one class serves many
 * mappings.
 */
package app.media;

import com.github.kwai.open.model.FragmentInfo;
import com.github.kwai.open.utils.HttpUtils;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.Map;
import java.util.function.Function;

public final class ColorSchemeFunction implements Function {
   /**
    * Picks the case in apply; 0 and 1 take a Map.Entry and a FragmentInfo, while 2 to 28 and every
    * other value take a DynamicScheme.
    */
   public final int selector;

   /**
    * The selector is stored as given and never range-checked.
    */
   public ColorSchemeFunction(int selector) {
      this.selector = selector;
   }

   @Override
   public final Object apply(Object input) {

      switch(selector) {
         case 0:
            // Selector 0 converts a map entry through HttpUtils.OooO0O0.
            return HttpUtils.OooO0O0((Map.Entry) input);
         case 1:
            // Selector 1 reads the id from a FragmentInfo.
            return ((FragmentInfo) input).getId();
         case 2:
            // Selectors 2 to 28 each call a different static MaterialDynamicColors method with the
            // scheme; for example, selector 3 calls OooOOO.
            return MaterialDynamicColors.o000o0Oo((DynamicScheme) input);
         case 3:
            return MaterialDynamicColors.OooOOO((DynamicScheme) input);
         case 4:
            return MaterialDynamicColors.OooO0o0((DynamicScheme) input);
         case 5:
            return MaterialDynamicColors.o000000o((DynamicScheme) input);
         case 6:
            return MaterialDynamicColors.o000oOoO((DynamicScheme) input);
         case 7:
            return MaterialDynamicColors.oo000o((DynamicScheme) input);
         case 8:
            return MaterialDynamicColors.o000Oo0((DynamicScheme) input);
         case 9:
            return MaterialDynamicColors.Oooooo0((DynamicScheme) input);
         case 10:
            return MaterialDynamicColors.o0000O((DynamicScheme) input);
         case 11:
            return MaterialDynamicColors.o000OOo0((DynamicScheme) input);
         case 12:
            return MaterialDynamicColors.o0000oO0((DynamicScheme) input);
         case 13:
            return MaterialDynamicColors.o000Oo0o((DynamicScheme) input);
         case 14:
            return MaterialDynamicColors.o0000Ooo((DynamicScheme) input);
         case 15:
            return MaterialDynamicColors.OooOoOO((DynamicScheme) input);
         case 16:
            return MaterialDynamicColors.o0000O0O((DynamicScheme) input);
         case 17:
            return MaterialDynamicColors.Oooo0oo((DynamicScheme) input);
         case 18:
            return MaterialDynamicColors.o000O0Oo((DynamicScheme) input);
         case 19:
            return MaterialDynamicColors.o0000Oo((DynamicScheme) input);
         case 20:
            return MaterialDynamicColors.OooOo0O((DynamicScheme) input);
         case 21:
            return MaterialDynamicColors.o000Ooo((DynamicScheme) input);
         case 22:
            return MaterialDynamicColors.OooOo00((DynamicScheme) input);
         case 23:
            return MaterialDynamicColors.o0000OoO((DynamicScheme) input);
         case 24:
            return MaterialDynamicColors.OooO0oO((DynamicScheme) input);
         case 25:
            return MaterialDynamicColors.o00000Oo((DynamicScheme) input);
         case 26:
            return MaterialDynamicColors.ooOO((DynamicScheme) input);
         case 27:
            return MaterialDynamicColors.o00oO0O((DynamicScheme) input);
         case 28:
            return MaterialDynamicColors.Oooo((DynamicScheme) input);

         // Any selector outside 0 to 28, negative ones included, lands here, so an unexpected
         // selector still returns a value instead of being rejected.
         default:
            return MaterialDynamicColors.o0000OO0((DynamicScheme) input);
      }
   }
}
