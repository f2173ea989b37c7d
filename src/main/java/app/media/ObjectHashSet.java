/*
 * Open-addressing hash set with linear probing: add skips elements already present and doubles the
 * table at three-quarter load, and shiftDelete closes the gap a removal leaves. mask must equal
 * the table length minus one, a power of two.
 */
package app.media;

public final class ObjectHashSet<T> {
   public T[] table;
   public int size;
   public int threshold;
   public int mask;

   public final void add(Object obj) {
      T[] tab = this.table;
      int mask = this.mask;
      // The high 16 bits are folded into the low ones so the mask sees the whole product.
      int h = obj.hashCode() * -1640531527;
      h ^= h >>> 16;
      int i = h & mask;
      Object old = tab[i];
      if (old != obj) {
         if (old != null) {
            if (!old.equals(obj)) {
               do {
                  ++i;
                  i &= mask;
               } while ((old = tab[i]) != null && !old.equals(obj));
               if (old != null) {
                  return;
               }
            } else {
               return;
            }
         }
         tab[i] = (T) obj;
         this.size = ++this.size;
         // Example: with 16 slots and threshold 12, the 12th add grows the table to 32 slots with
         // threshold 24.
         if (this.size >= this.threshold) {
            T[] oldTab = this.table;
            int len = oldTab.length;

            int newTabLen = (len << 1);
            mask = newTabLen - 1;
            Object[] newTab = new Object[newTabLen];

            for(int k = this.size; k-- != 0; ) {
               Object currObj;
               do {
                  currObj = oldTab[--len];
               } while (currObj == null);

               i = currObj.hashCode() * -1640531527;
               i ^= i >>> 16;

               for(i &= mask; newTab[i] != null; i &= mask) {
                  ++i;
               }

               newTab[i] = oldTab[len];
            }

            this.mask = mask;
            this.threshold = (int) ((float) newTabLen * 0.75F);
            this.table = (T[]) newTab;
         }
      }
   }

   public final void shiftDelete(int pos, int mask, Object[] tab) {
      --this.size;

      int last;
      label21:
      while (true) {
         last = pos;

         Object key;
         int slot;
         // Keys whose home slot lies cyclically in (last, pos] stay put; any other key moves back
         // into the gap at last, and the gap moves to pos.
         do {
            if ((key = tab[pos = pos + 1 & mask]) == null) {
               break label21;
            }

            slot = key.hashCode() * -1640531527;
            slot = (slot ^ slot >>> 16);
            slot &= mask;
         } while(!(last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos));

         tab[last] = key;
      }

      tab[last] = null;
   }
}
