/*
 * Three fit choices with no data or behavior of their own.
 */
package app.editor;

public enum FitMode {
   NONE,
   FIT_TO_SCREEN,
   FIT_IF_BIGGER;
}
