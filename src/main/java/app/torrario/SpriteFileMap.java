/*
 * Builds fixed lookup tables that map small integer slot numbers to PNG file names, with a type
 * code choosing the table. Each of the two constructors switches once on that code. It then fills
 * the map with consecutive Integer keys starting at 1, so a table's size equals its highest key.
 * Some slots map to null instead of a file name, and any code without its own case falls through
 * to that constructor's default table. The class adds no fields or methods, so after construction
 * all reads go through the inherited HashMap methods.
 */
package app.torrario;

import java.util.HashMap;

/**
 * The map is a raw HashMap, so get returns Object and callers must cast the value to String.
 * Because the class is final, the put calls made during construction always run HashMap's own put
 * and never a subclass override.
 */
public final class SpriteFileMap extends HashMap {
   // The second argument is not used.
   public SpriteFileMap(int type, int unused) {
      // One variable is reassigned before each put, and each int literal is autoboxed to Integer.
      // Lookups must therefore use an int or Integer key; a Long key such as 3L is never equal to
      // Integer 3, so get would find nothing.
      Integer key;
      switch(type) {
      // Code 27 fills keys 1 to 16, so get(17) returns null because the key is absent.
      case 27:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "2.png");
         key = 3;
         this.put(key, "86.png");
         key = 4;
         this.put(key, "87.png");
         key = 5;
         this.put(key, "10.png");
         key = 6;
         this.put(key, "11.png");
         key = 7;
         this.put(key, "14.png");
         key = 8;
         this.put(key, "16.png");
         key = 9;
         this.put(key, "21.png");
         key = 10;
         this.put(key, "47.png");
         key = 11;
         // The same file name sits at different slots in different tables: "43.png" is key 11
         // here, key 10 for code 28 and key 13 for code 29. Slot numbers therefore cannot be
         // carried from one type code to another.
         this.put(key, "43.png");
         key = 12;
         this.put(key, "3.png");
         key = 13;
         this.put(key, "41.png");
         key = 14;
         this.put(key, "40.png");
         key = 15;
         this.put(key, "48.png");
         key = 16;
         this.put(key, "30.png");
         break;
      // Code 28 fills keys 1 to 14, two fewer than codes 27 and 29.
      case 28:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "65.png");
         key = 3;
         this.put(key, "59.png");
         key = 4;
         this.put(key, "64.png");
         key = 5;
         this.put(key, "66.png");
         key = 6;
         this.put(key, "26.png");
         key = 7;
         this.put(key, "17.png");
         key = 8;
         this.put(key, "9.png");
         key = 9;
         this.put(key, "56.png");
         key = 10;
         this.put(key, "43.png");
         key = 11;
         this.put(key, "37.png");
         key = 12;
         this.put(key, "55.png");
         key = 13;
         this.put(key, "57.png");
         key = 14;
         this.put(key, "52.png");
         break;
      // Code 29 matches code 28 at keys 1 and 2 ("1.png", "65.png") but differs from key 3 on, and
      // it runs to key 16.
      case 29:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "65.png");
         key = 3;
         this.put(key, "62.png");
         key = 4;
         this.put(key, "59.png");
         key = 5;
         this.put(key, "63.png");
         key = 6;
         this.put(key, "12.png");
         key = 7;
         this.put(key, "13.png");
         key = 8;
         this.put(key, "17.png");
         key = 9;
         this.put(key, "67.png");
         key = 10;
         this.put(key, "69.png");
         key = 11;
         this.put(key, "68.png");
         key = 12;
         this.put(key, "64.png");
         key = 13;
         this.put(key, "43.png");
         key = 14;
         this.put(key, "26.png");
         key = 15;
         this.put(key, "37.png");
         key = 16;
         this.put(key, "42.png");
         break;
      // Any code other than 27–29 lands here, e.g. new SpriteFileMap(5, 0) gives size 11 and
      // get(9) returns "55.png".
      default:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "8.png");
         key = 3;
         this.put(key, "21.png");
         key = 4;
         this.put(key, "16.png");
         key = 5;
         this.put(key, "10.png");
         key = 6;
         this.put(key, "29.png");
         key = 7;
         this.put(key, "24.png");
         key = 8;
         this.put(key, "3.png");
         key = 9;
         this.put(key, "55.png");
         key = 10;
         this.put(key, "43.png");
         key = 11;
         this.put(key, "42.png");
      }

   }

   /**
    * Handles codes 1 to 25, each with its own table. Any other code, including 0, negatives and
    * 27–29, falls to a 21-entry default, the largest table in the file.
    */
   public SpriteFileMap(int type) {
      Integer key;
      switch(type) {
      // Code 1 fills keys 1 to 12 with no null slots.
      case 1:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "7.png");
         key = 3;
         this.put(key, "9.png");
         key = 4;
         this.put(key, "4.png");
         key = 5;
         this.put(key, "26.png");
         key = 6;
         this.put(key, "8.png");
         key = 7;
         this.put(key, "10.png");
         key = 8;
         this.put(key, "24.png");
         key = 9;
         this.put(key, "3.png");
         key = 10;
         this.put(key, "41.png");
         key = 11;
         this.put(key, "43.png");
         key = 12;
         this.put(key, "57.png");
         break;
      // Code 2 fills keys 1 to 15.
      case 2:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "7.png");
         key = 3;
         this.put(key, "48.png");
         key = 4;
         this.put(key, "9.png");
         key = 5;
         this.put(key, "11.png");
         key = 6;
         this.put(key, "14.png");
         key = 7;
         this.put(key, "15.png");
         key = 8;
         this.put(key, "29.png");
         key = 9;
         this.put(key, "27.png");
         key = 10;
         this.put(key, "26.png");
         key = 11;
         this.put(key, "4.png");
         key = 12;
         this.put(key, "53.png");
         key = 13;
         this.put(key, "38.png");
         key = 14;
         this.put(key, "43.png");
         key = 15;
         this.put(key, "54.png");
         break;
      // Code 3 fills keys 1 to 18, with key 13 holding null.
      case 3:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "37.png");
         key = 3;
         this.put(key, "7.png");
         key = 4;
         this.put(key, "9.png");
         key = 5;
         this.put(key, "15.png");
         key = 6;
         this.put(key, "4.png");
         key = 7;
         this.put(key, "26.png");
         key = 8;
         this.put(key, "8.png");
         key = 9;
         this.put(key, "10.png");
         key = 10;
         this.put(key, "29.png");
         key = 11;
         this.put(key, "24.png");
         key = 12;
         this.put(key, "16.png");
         key = 13;
         // With a null value, get(13) returns null just as get(19) does for a key that is absent.
         // containsKey(13) is still true and size() still counts the slot (18), so only
         // containsKey tells an empty slot from a missing one.
         this.put(key, null);
         key = 14;
         this.put(key, "3.png");
         key = 15;
         this.put(key, "57.png");
         key = 16;
         this.put(key, "43.png");
         key = 17;
         this.put(key, "49.png");
         key = 18;
         this.put(key, "48.png");
         break;
      // Code 4 fills keys 1 to 13, with key 2 null.
      case 4:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, null);
         key = 3;
         this.put(key, "65.png");
         key = 4;
         this.put(key, "9.png");
         key = 5;
         this.put(key, "17.png");
         key = 6;
         this.put(key, "66.png");
         key = 7;
         this.put(key, "64.png");
         key = 8;
         this.put(key, "46.png");
         key = 9;
         this.put(key, "69.png");
         key = 10;
         this.put(key, "70.png");
         key = 11;
         this.put(key, "56.png");
         key = 12;
         this.put(key, "37.png");
         key = 13;
         this.put(key, "57.png");
         break;
      // Code 5 fills keys 1 to 11 with no null slots.
      case 5:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "61.png");
         key = 3;
         this.put(key, "65.png");
         key = 4;
         this.put(key, "9.png");
         key = 5;
         this.put(key, "36.png");
         key = 6;
         this.put(key, "37.png");
         key = 7;
         this.put(key, "66.png");
         key = 8;
         this.put(key, "39.png");
         key = 9;
         this.put(key, "26.png");
         key = 10;
         this.put(key, "38.png");
         key = 11;
         this.put(key, "57.png");
         break;
      // Code 6 fills keys 1 to 20, but keys 2, 3, 6, 10 and 11 are null. That leaves 15 file
      // names, so code iterating values() or entrySet() must skip nulls before using a value as a
      // name.
      case 6:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, null);
         key = 3;
         this.put(key, null);
         key = 4;
         this.put(key, "72.png");
         key = 5;
         this.put(key, "73.png");
         key = 6;
         this.put(key, null);
         key = 7;
         this.put(key, "75.png");
         key = 8;
         this.put(key, "76.png");
         key = 9;
         this.put(key, "74.png");
         key = 10;
         this.put(key, null);
         key = 11;
         this.put(key, null);
         key = 12;
         this.put(key, "77.png");
         key = 13;
         this.put(key, "78.png");
         key = 14;
         this.put(key, "79.png");
         key = 15;
         this.put(key, "80.png");
         key = 16;
         this.put(key, "81.png");
         key = 17;
         this.put(key, "82.png");
         key = 18;
         this.put(key, "83.png");
         key = 19;
         this.put(key, "84.png");
         key = 20;
         this.put(key, "85.png");
         break;
      // Code 7 fills only keys 1 to 9, the smallest table in the file.
      case 7:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "64.png");
         key = 3;
         this.put(key, "65.png");
         key = 4;
         this.put(key, "17.png");
         key = 5;
         this.put(key, "9.png");
         key = 6;
         this.put(key, "66.png");
         key = 7;
         this.put(key, "37.png");
         key = 8;
         this.put(key, "55.png");
         key = 9;
         this.put(key, "57.png");
         break;
      // Code 8 fills keys 1 to 17 with no null slots.
      case 8:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "37.png");
         key = 3;
         this.put(key, "2.png");
         key = 4;
         this.put(key, "8.png");
         key = 5;
         this.put(key, "19.png");
         key = 6;
         this.put(key, "11.png");
         key = 7;
         this.put(key, "10.png");
         key = 8;
         this.put(key, "14.png");
         key = 9;
         this.put(key, "16.png");
         key = 10;
         this.put(key, "27.png");
         key = 11;
         this.put(key, "47.png");
         key = 12;
         this.put(key, "29.png");
         key = 13;
         this.put(key, "21.png");
         key = 14;
         this.put(key, "3.png");
         key = 15;
         this.put(key, "57.png");
         key = 16;
         this.put(key, "41.png");
         key = 17;
         this.put(key, "43.png");
         break;
      // Code 9 fills keys 1 to 18, with keys 2 and 3 null, so the first file name after "1.png" is
      // at key 4.
      case 9:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, null);
         key = 3;
         this.put(key, null);
         key = 4;
         this.put(key, "6.png");
         key = 5;
         this.put(key, "5.png");
         key = 6;
         this.put(key, "9.png");
         key = 7;
         this.put(key, "14.png");
         key = 8;
         this.put(key, "26.png");
         key = 9;
         this.put(key, "15.png");
         key = 10;
         this.put(key, "4.png");
         key = 11;
         this.put(key, "30.png");
         key = 12;
         this.put(key, "88.png");
         key = 13;
         this.put(key, "48.png");
         key = 14;
         this.put(key, "38.png");
         key = 15;
         this.put(key, "89.png");
         key = 16;
         this.put(key, "90.png");
         key = 17;
         this.put(key, "92.png");
         key = 18;
         this.put(key, "91.png");
         break;
      // Code 10 fills keys 1 to 14, with key 4 null.
      case 10:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "37.png");
         key = 3;
         this.put(key, "7.png");
         key = 4;
         this.put(key, null);
         key = 5;
         this.put(key, "20.png");
         key = 6;
         this.put(key, "10.png");
         key = 7;
         this.put(key, "11.png");
         key = 8;
         this.put(key, "14.png");
         key = 9;
         this.put(key, "15.png");
         key = 10;
         this.put(key, "3.png");
         key = 11;
         this.put(key, "47.png");
         key = 12;
         this.put(key, "57.png");
         key = 13;
         this.put(key, "38.png");
         key = 14;
         this.put(key, "48.png");
         break;
      // Code 11 fills keys 1 to 12.
      case 11:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "65.png");
         key = 3;
         this.put(key, "3.png");
         key = 4;
         this.put(key, "13.png");
         key = 5;
         this.put(key, "15.png");
         key = 6;
         this.put(key, "66.png");
         key = 7;
         this.put(key, "64.png");
         key = 8;
         this.put(key, "55.png");
         key = 9;
         this.put(key, "43.png");
         key = 10;
         this.put(key, "29.png");
         key = 11;
         this.put(key, "26.png");
         key = 12;
         this.put(key, "37.png");
         break;
      // Code 12 holds all nine of code 7's file names plus "43.png", but at different keys. For
      // example, "64.png" is key 2 for code 7 and key 6 here, and "57.png" moves from key 9 to key
      // 10.
      case 12:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "65.png");
         key = 3;
         this.put(key, "17.png");
         key = 4;
         this.put(key, "9.png");
         key = 5;
         this.put(key, "66.png");
         key = 6;
         this.put(key, "64.png");
         key = 7;
         this.put(key, "37.png");
         key = 8;
         this.put(key, "55.png");
         key = 9;
         this.put(key, "43.png");
         key = 10;
         this.put(key, "57.png");
         break;
      // Code 13 fills keys 1 to 10.
      case 13:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "7.png");
         key = 3;
         this.put(key, "15.png");
         key = 4;
         this.put(key, "9.png");
         key = 5;
         this.put(key, "25.png");
         key = 6;
         this.put(key, "4.png");
         key = 7;
         this.put(key, "40.png");
         key = 8;
         this.put(key, "52.png");
         key = 9;
         this.put(key, "53.png");
         key = 10;
         this.put(key, "57.png");
         break;
      // Code 14 fills keys 1 to 16 with no null slots.
      case 14:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "2.png");
         key = 3;
         this.put(key, "8.png");
         key = 4;
         this.put(key, "86.png");
         key = 5;
         this.put(key, "10.png");
         key = 6;
         this.put(key, "11.png");
         key = 7;
         this.put(key, "14.png");
         key = 8;
         this.put(key, "16.png");
         key = 9;
         this.put(key, "18.png");
         key = 10;
         this.put(key, "47.png");
         key = 11;
         this.put(key, "3.png");
         key = 12;
         this.put(key, "94.png");
         key = 13;
         this.put(key, "43.png");
         key = 14;
         this.put(key, "55.png");
         key = 15;
         this.put(key, "45.png");
         key = 16;
         this.put(key, "57.png");
         break;
      // Code 15 fills keys 1 to 17.
      case 15:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "64.png");
         key = 3;
         this.put(key, "37.png");
         key = 4;
         this.put(key, "65.png");
         key = 5;
         this.put(key, "61.png");
         key = 6;
         this.put(key, "48.png");
         key = 7;
         this.put(key, "17.png");
         key = 8;
         this.put(key, "11.png");
         key = 9;
         this.put(key, "9.png");
         key = 10;
         this.put(key, "66.png");
         key = 11;
         this.put(key, "69.png");
         key = 12;
         this.put(key, "63.png");
         key = 13;
         this.put(key, "26.png");
         key = 14;
         this.put(key, "62.png");
         key = 15;
         this.put(key, "43.png");
         key = 16;
         this.put(key, "38.png");
         key = 17;
         this.put(key, "57.png");
         break;
      // Code 16 fills keys 1 to 19, the longest table among codes 1–25 that has no null slots.
      case 16:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "65.png");
         key = 3;
         this.put(key, "61.png");
         key = 4;
         this.put(key, "59.png");
         key = 5;
         this.put(key, "22.png");
         key = 6;
         this.put(key, "12.png");
         key = 7;
         this.put(key, "13.png");
         key = 8;
         this.put(key, "11.png");
         key = 9;
         this.put(key, "14.png");
         key = 10;
         this.put(key, "16.png");
         key = 11;
         this.put(key, "46.png");
         key = 12;
         this.put(key, "29.png");
         key = 13;
         this.put(key, "24.png");
         key = 14;
         this.put(key, "64.png");
         key = 15;
         this.put(key, "37.png");
         key = 16;
         this.put(key, "69.png");
         key = 17;
         this.put(key, "66.png");
         key = 18;
         this.put(key, "38.png");
         key = 19;
         this.put(key, "58.png");
         break;
      // Code 17 fills keys 1 to 16.
      case 17:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "2.png");
         key = 3;
         this.put(key, "8.png");
         key = 4;
         this.put(key, "86.png");
         key = 5;
         this.put(key, "10.png");
         key = 6;
         this.put(key, "16.png");
         key = 7;
         this.put(key, "11.png");
         key = 8;
         this.put(key, "14.png");
         key = 9;
         this.put(key, "43.png");
         key = 10;
         this.put(key, "29.png");
         key = 11;
         this.put(key, "24.png");
         key = 12;
         this.put(key, "47.png");
         key = 13;
         this.put(key, "93.png");
         key = 14;
         this.put(key, "3.png");
         key = 15;
         this.put(key, "55.png");
         key = 16;
         this.put(key, "42.png");
         break;
      // Code 18 fills keys 1 to 18 with no null slots.
      case 18:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "37.png");
         key = 3;
         this.put(key, "64.png");
         key = 4;
         this.put(key, "65.png");
         key = 5;
         this.put(key, "95.png");
         key = 6;
         this.put(key, "63.png");
         key = 7;
         this.put(key, "26.png");
         key = 8;
         this.put(key, "96.png");
         key = 9;
         this.put(key, "92.png");
         key = 10;
         this.put(key, "97.png");
         key = 11;
         this.put(key, "66.png");
         key = 12;
         this.put(key, "61.png");
         key = 13;
         this.put(key, "9.png");
         key = 14;
         this.put(key, "15.png");
         key = 15;
         this.put(key, "17.png");
         key = 16;
         this.put(key, "38.png");
         key = 17;
         this.put(key, "40.png");
         key = 18;
         this.put(key, "42.png");
         break;
      // Code 19 fills keys 1 to 15.
      case 19:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "7.png");
         key = 3;
         this.put(key, "11.png");
         key = 4;
         this.put(key, "9.png");
         key = 5;
         this.put(key, "14.png");
         key = 6;
         this.put(key, "27.png");
         key = 7;
         this.put(key, "26.png");
         key = 8;
         this.put(key, "44.png");
         key = 9;
         this.put(key, "15.png");
         key = 10;
         this.put(key, "40.png");
         key = 11;
         this.put(key, "29.png");
         key = 12;
         this.put(key, "4.png");
         key = 13;
         this.put(key, "51.png");
         key = 14;
         this.put(key, "57.png");
         key = 15;
         this.put(key, "38.png");
         break;
      // Code 20 fills keys 1 to 15, but the last key is null. size() reports 15 even though the
      // highest key with a file name is 14.
      case 20:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "7.png");
         key = 3;
         this.put(key, "9.png");
         key = 4;
         this.put(key, "11.png");
         key = 5;
         this.put(key, "15.png");
         key = 6;
         this.put(key, "14.png");
         key = 7;
         this.put(key, "4.png");
         key = 8;
         this.put(key, "26.png");
         key = 9;
         this.put(key, "27.png");
         key = 10;
         this.put(key, "29.png");
         key = 11;
         this.put(key, "57.png");
         key = 12;
         this.put(key, "43.png");
         key = 13;
         this.put(key, "50.png");
         key = 14;
         this.put(key, "51.png");
         key = 15;
         // The null here still occupies key 15, so put(15, ...) later replaces it rather than
         // adding a sixteenth entry.
         this.put(key, null);
         break;
      // Code 21 fills keys 1 to 11.
      case 21:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "7.png");
         key = 3;
         this.put(key, "9.png");
         key = 4;
         this.put(key, "15.png");
         key = 5;
         this.put(key, "27.png");
         key = 6;
         this.put(key, "26.png");
         key = 7;
         this.put(key, "23.png");
         key = 8;
         this.put(key, "29.png");
         key = 9;
         this.put(key, "4.png");
         key = 10;
         this.put(key, "42.png");
         key = 11;
         this.put(key, "57.png");
         break;
      // Code 22 fills keys 1 to 14.
      case 22:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "86.png");
         key = 3;
         this.put(key, "10.png");
         key = 4;
         this.put(key, "16.png");
         key = 5;
         this.put(key, "11.png");
         key = 6;
         this.put(key, "3.png");
         key = 7;
         this.put(key, "14.png");
         key = 8;
         this.put(key, "20.png");
         key = 9;
         this.put(key, "43.png");
         key = 10;
         this.put(key, "41.png");
         key = 11;
         this.put(key, "40.png");
         key = 12;
         this.put(key, "31.png");
         key = 13;
         this.put(key, "32.png");
         key = 14;
         this.put(key, "58.png");
         break;
      // Code 23 fills keys 1 to 11.
      case 23:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "2.png");
         key = 3;
         this.put(key, "8.png");
         key = 4;
         this.put(key, "10.png");
         key = 5;
         this.put(key, "11.png");
         key = 6;
         this.put(key, "16.png");
         key = 7;
         this.put(key, "24.png");
         key = 8;
         this.put(key, "43.png");
         key = 9;
         this.put(key, "3.png");
         key = 10;
         this.put(key, "38.png");
         key = 11;
         this.put(key, "57.png");
         break;
      // Code 24 fills keys 1 to 20, with key 2 null; it ties code 6 for the most slots among codes
      // 1–25.
      case 24:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, null);
         key = 3;
         this.put(key, "18.png");
         key = 4;
         this.put(key, "8.png");
         key = 5;
         this.put(key, "21.png");
         key = 6;
         this.put(key, "43.png");
         key = 7;
         this.put(key, "14.png");
         key = 8;
         this.put(key, "15.png");
         key = 9;
         this.put(key, "10.png");
         key = 10;
         this.put(key, "11.png");
         key = 11;
         this.put(key, "87.png");
         key = 12;
         this.put(key, "98.png");
         key = 13;
         this.put(key, "60.png");
         key = 14;
         this.put(key, "26.png");
         key = 15;
         this.put(key, "3.png");
         key = 16;
         this.put(key, "39.png");
         key = 17;
         this.put(key, "41.png");
         key = 18;
         this.put(key, "40.png");
         key = 19;
         this.put(key, "38.png");
         key = 20;
         this.put(key, "30.png");
         break;
      // Code 25 fills keys 1 to 12, the last explicit case.
      case 25:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "2.png");
         key = 3;
         this.put(key, "8.png");
         key = 4;
         this.put(key, "16.png");
         key = 5;
         this.put(key, "10.png");
         key = 6;
         this.put(key, "29.png");
         key = 7;
         this.put(key, "27.png");
         key = 8;
         this.put(key, "26.png");
         key = 9;
         this.put(key, "24.png");
         key = 10;
         this.put(key, "3.png");
         key = 11;
         this.put(key, "57.png");
         key = 12;
         this.put(key, "42.png");
         break;
      // For example, new SpriteFileMap(0) lands here: size() is 21, get(21) returns "42.png" and
      // get(22) returns null because that key is absent.
      default:
         key = 1;
         this.put(key, "1.png");
         key = 2;
         this.put(key, "2.png");
         key = 3;
         this.put(key, "8.png");
         key = 4;
         this.put(key, "10.png");
         key = 5;
         this.put(key, "16.png");
         key = 6;
         this.put(key, "11.png");
         key = 7;
         this.put(key, "14.png");
         key = 8;
         this.put(key, "87.png");
         key = 9;
         this.put(key, "21.png");
         key = 10;
         this.put(key, "40.png");
         key = 11;
         this.put(key, "28.png");
         key = 12;
         this.put(key, "29.png");
         key = 13;
         this.put(key, "27.png");
         key = 14;
         this.put(key, "47.png");
         key = 15;
         this.put(key, "24.png");
         key = 16;
         this.put(key, "25.png");
         key = 17;
         this.put(key, "3.png");
         key = 18;
         this.put(key, "41.png");
         key = 19;
         this.put(key, "66.png");
         key = 20;
         this.put(key, "38.png");
         key = 21;
         this.put(key, "42.png");
      }

   }
}
