/*
 * Maps slot numbers from 1 upward to PNG file names using just two tables: code 1 gets 11 slots
 * with key 2 null, and any other code gets a 13-slot default.
 */
package app.torrario;

import java.util.HashMap;

/**
 * As a raw HashMap, get returns Object, which callers must cast to String.
 */
public final class SpriteFileMapSimple extends HashMap {
   public SpriteFileMapSimple(int type) {
      Integer key;
      switch(type) {
      case 1:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, null);
         key = 3;
         this.put(key, "8.png");
         key = 4;
         this.put(key, "10.png");
         key = 5;
         this.put(key, "15.png");
         key = 6;
         this.put(key, "21.png");
         key = 7;
         this.put(key, "3.png");
         key = 8;
         this.put(key, "25.png");
         key = 9;
         this.put(key, "48.png");
         key = 10;
         this.put(key, "41.png");
         key = 11;
         this.put(key, "57.png");
         break;
      default:
         // Every code other than 1 reaches this table, with keys 1 to 13 and no null slots.
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "2.png");
         key = 3;
         this.put(key, "8.png");
         key = 4;
         this.put(key, "21.png");
         key = 5;
         this.put(key, "22.png");
         key = 6;
         this.put(key, "16.png");
         key = 7;
         this.put(key, "3.png");
         key = 8;
         this.put(key, "24.png");
         key = 9;
         this.put(key, "27.png");
         key = 10;
         this.put(key, "47.png");
         key = 11;
         this.put(key, "29.png");
         key = 12;
         this.put(key, "57.png");
         key = 13;
         this.put(key, "41.png");
      }

   }
}
